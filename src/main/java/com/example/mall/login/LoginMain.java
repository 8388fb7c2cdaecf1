/*
 * Shows a welcome carousel fetched from the server, with one page dot per image and, once the last
 * page is reached, buttons that open the main screen or the experience-account screen. initWidget
 * sets the layout, then init wires the widgets, and only then does getHeadImage request the
 * images; the reply comes back through getMapDataBack under getHeadImageCode, which builds
 * MyPagerAdapter and the dots. NavigationPageChangeListener keeps the dots and the button bar in
 * step with the current page. A separate login path runs on a worker thread, stores the reply in
 * mapData and signals handler, which reads mapData on the main thread according to the message
 * code.
 */
package com.example.mall.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.GetHttpData;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @描述: 分为两部分，第一部分是获取欢迎界面，
 * 第二部分是提供选择登录和体验
 */
public class LoginMain extends MyBaseActivity implements View.OnClickListener,
		GetHttpData {
	private final String TAG = "LoginMain";
	/**
	 * Endpoint for registering the push registration ID; getHeadImage and login each declare a
	 * local url that shadows this field inside them.
	 */
	String url = MyApplication.IPCONFIG + "MessageSend/RegID.ashx";
	int tag = 110;
	private Context context;
	private Bundle extraBundle;
	private TypeChange typeChange;
	/**
	 * Written by the worker thread in login() and read only by handler after sendMessage, so the
	 * reply is already assigned when handleMessage reads it.
	 */
	private HashMap<String, Object> mapData;  //保存map
	private MyPagerAdapter pagerAdapter;
	/**
	 * One dot per carousel image; null until the image reply arrives, which is why onPageSelected
	 * checks it first.
	 */
	private ImageView[] dotsImages;
	/**
	 * Filled only by isLogined, and only when both stored values are non-empty; login() sends them
	 * as the credentials.
	 */
	private String userName;   //用户名
	private String userPswd;   //用户密码
	/** 查看图片布局，图片对应的画点数组，体验按钮，登录按钮 */
	private LinearLayout dotsLayout;
	private TextView tv_tiyan, tv_login;
	private RelativeLayout layout_login;
	private ViewPager viewPager;

	/**
	 * Passed to getMapData as the request tag and matched again in the getMapDataBack switch to
	 * recognise the welcome-image reply.
	 */
	private final int getHeadImageCode = 1; /** 得到首页图片的查询码 */

	@Override
	public void initWidget() {
		setContentView(R.layout.login_main);// 设置布局
		context = this;
		typeChange = TypeChange.getInstance();
		// May be null; when present it is forwarded unchanged to MainActivity.
		extraBundle = this.getIntent().getExtras();  //获取bundle对象		
		// init must run first, because the image callback uses viewPager, dotsLayout and
		// layout_login.
		init();
		getHeadImage();
	}

	/** 控件初始化 */
	private void init() {
		/** 获取控件 */
		viewPager = (ViewPager) findViewById(R.id.viewPager_login);
		dotsLayout = (LinearLayout) findViewById(R.id.viewGroup_login);
		tv_tiyan = (TextView) findViewById(R.id.tv_tiyan);
		tv_login = (TextView) findViewById(R.id.tv_login);
		setLayoutBackgroundColor(tv_login, Color.rgb(255, 173, 63));
		setLayoutBackgroundColor(tv_tiyan, Color.rgb(149, 173, 42));
		layout_login = (RelativeLayout) findViewById(R.id.layout_login);
		// The button bar stays hidden until the last page is selected, or until the image reply
		// shows there is nothing to swipe through.
		layout_login.setVisibility(View.INVISIBLE);
		/** 设置监听 */
		tv_tiyan.setOnClickListener(this);
		tv_login.setOnClickListener(this);
	}

	/** 得到JPush请求所需要的参数 */
	private List<NameValuePair> getParams_2() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// UserID is the currently stored user's ID, so user info must already be set before this
		// is built.
		params.add(new BasicNameValuePair("UserID", UserInfoUtils.getInstance()
				.getUserInfo().getUSERID()));
		params.add(new BasicNameValuePair("RegID", JPushInterface.getRegistrationID(context)));
		params.add(new BasicNameValuePair("PhoneType", "android"));
		return params;
	}
	
	/**
	 * 得到首页图片
	 */
	private void getHeadImage() {
		String url = MyApplication.IPCONFIG + "HomePage/Welcome.ashx";
		// Sent with no parameters; the reply arrives in getMapDataBack tagged with
		// getHeadImageCode.
		getMapData(url, null, getHeadImageCode);
	}

	/** 判断是否登录 */
	private boolean isLogined() {
		// Returns true only when the "Login" preferences hold out equal to Boolean false and
		// non-empty userName and userPswd, and copies both into the fields; equals(false) compares
		// against a boxed Boolean, so a stored string "false" does not count.
		boolean microMallLogin = false;
		Map<String, ?> map = SharedPreferenceUtils.getInstance()
				.getSharePreference(context, "Login");
		if (map != null) {
			if (map.get("out") != null && map.get("out").equals(false)) {
				if (map.get("userName") != null && !"".equals(map.get("userName"))
						&& map.get("userPswd") != null
						&& !"".equals(map.get("userPswd"))) {
					microMallLogin = true;
					userName = map.get("userName").toString();
					userPswd = map.get("userPswd").toString();
				} 
			}
		}
		return microMallLogin;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * the UI; message codes are 1 for success, 0 for a server refusal and -1 when no usable reply
	 * came back.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {   //登录成功
				// On success the user record sits under DATA and replaces the stored user info
				// before MainActivity starts.
				HashMap<String, Object> map = (HashMap<String, Object>) mapData.get("DATA");
				UserInfoUtils.getInstance().setUserInfo(map);  //保存到userinfo		
				Intent intent = new Intent(context, MainActivity.class);
				if (extraBundle != null) {
					intent.putExtras(extraBundle);
				}		
				// NEW_TASK with CLEAR_TASK replaces the existing task, so Back from MainActivity
				// does not return to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				LoginMain.this.finish();
			} else if (msg.what == 0) {   //登录失败
				// On refusal the server's MESSAGE is shown, then the plain Login screen takes
				// over.
				Toast.makeText(context, typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT).show(); 	
				/**登录失败，只能重新登录*/
				Intent intent = new Intent(context, Login.class);
				startActivity(intent);
				LoginMain.this.finish();
			}  else if(msg.what == -1) {   //网络错误
				Toast.makeText(context, "未获取到数据", Toast.LENGTH_SHORT).show();
				LoginMain.this.finish();   //不再操作界面了，直接finish掉
			}
		}
	};
	
    /** 登录操作 */
	private void login() {
		// The POST runs on its own thread; its result reaches the UI only through handler.
		new Thread() {
			@Override
			public void run() {
				Message message = Message.obtain(); // 消息对象
				String url = MyApplication.IPCONFIG + "UserInfo/LogIn.ashx";
				mapData = new HashMap<String, Object>();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UserID", userName));
				params.add(new BasicNameValuePair("PWD", userPswd));
				params.add(new BasicNameValuePair("REGID", JPushInterface.getRegistrationID(context)));
				params.add(new BasicNameValuePair("PhoneType", "android"));
				// Example: a null reply or one without SUCCESS gives -1; {"SUCCESS":"T"} gives 1;
				// {"SUCCESS":"F","MESSAGE":...} gives 0.
				mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				if (mapData != null && mapData.containsKey("SUCCESS")){  //不为空，并且包含Success字段
					if(mapData.get("SUCCESS").equals("T")){
						message.what = 1;
					}else {
						message.what = 0;
					}
				}else {
					message.what = -1;    //网络问题
				}
				handler.sendMessage(message);
			};
		}.start();
	}

	/** 界面响应事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens MainActivity with the same extras and task flags as a successful login.
			case R.id.tv_login:{
				Intent intent = new Intent(this, MainActivity.class);
				if (extraBundle != null) {
					intent.putExtras(extraBundle);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			}
			// Started without flags, so this screen stays on the back stack and Back returns to
			// the carousel.
			case R.id.tv_tiyan:{
				Intent intent = new Intent(this, Login_tiyanActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	/** 数据回调 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> data, Integer tag) {
		// No list request is made from this screen, so this callback does nothing.
		if(data != null && data.size() < 1) {
			//无需判断
		}
	}

	// 界面直接回调的mapData
	@Override
	public void getMapDataBack(HashMap<String, Object> data, Integer tag) {
		// Only the welcome-image tag is handled; any other tag is ignored.
		switch (tag) {
			case getHeadImageCode: {  //获取首页图片
				if (data != null && data.containsKey("IMAGES")) {  //数据不为空并且包含IMAGES
					// IMAGES is expected to be a list of image URL strings.
					List<String> viewList = (List<String>) data.get("IMAGES");
					// onPageSelected does not fire for the starting page 0, so with zero or one
					// image the last page is never selected; the buttons are therefore shown at
					// once.
					if (viewList.size() <= 1) {
						layout_login.setVisibility(View.VISIBLE);
					}
					/** 展示图片 */
					pagerAdapter = new MyPagerAdapter(viewList);
					viewPager.setAdapter(pagerAdapter);
					viewPager.setOnPageChangeListener(new NavigationPageChangeListener());
					/** 对应图片的画点 */
					dotsImages = new ImageView[viewList.size()];
					for (int i = 0; i < viewList.size(); i++) {
						ImageView pageDotImage = new ImageView(context);
						pageDotImage = new ImageView(context);
						// Each dot is 25 by 25 pixels, with 5 pixels of padding left and right.
						pageDotImage.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
						pageDotImage.setPadding(5, 0, 5, 0);
						dotsImages[i] = pageDotImage;
						/** 默认第一张图的图片为选中状态 */
						if (i == 0) {
							dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
						} else {
							dotsImages[i].setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
						}
						dotsLayout.addView(dotsImages[i]);   //将画点加入linearLayout
					}
				} else {
					// With a null reply or no IMAGES key, the buttons are shown straight away so
					// the user is not left on an empty pager.
					layout_login.setVisibility(View.VISIBLE);
				}
			}	
		}
	}

	// pagerAdapter
	private class MyPagerAdapter extends PagerAdapter {
		List<String> list;
		List<ImageView> viewList;
		Map<Integer, View> mViewMap;
	
		private MyPagerAdapter(List<String> list) {
			this.list = list;
			viewList = new ArrayList<ImageView>();
			mViewMap = new HashMap<Integer, View>();
			initImageView(this.list);
		}

		private void initImageView(List<String> list) {
			if (list != null && list.size() >= 1) {
				for (int i = 0; i < list.size(); i++) {
					ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  //在viewpager的页面中央对齐
					viewList.add(imageView);
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup container,final int position) {
			// A position whose bitmap has already loaded is re-added without starting another
			// download.
			if (mViewMap.containsKey(position)) {
				container.addView(mViewMap.get(position));
			} else {
				final String imgURL = typeChange.object2String(list.get(position));
				// Only URLs longer than one character start a load; the tag records the URL this
				// view expects.
				if (imgURL != null && imgURL.length() > 1) {
					viewList.get(position).setTag(imgURL);
					container.addView(viewList.get(position));
					// Decodes to about 480x800 in RGB_565, which uses 2 bytes per pixel instead of
					// ARGB_8888's 4, and caches in memory and on disk.
					ImageSize mImageSize = new ImageSize(480, 800);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().loadImage(imgURL, mImageSize,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									// The tag check makes sure the bitmap still matches this
									// view's URL before setting it; only then is the position
									// cached in mViewMap.
									if (loadedImage != null
											&& imgURL.equals(viewList.get(
													position).getTag())) {
										viewList.get(position).setImageBitmap(
												loadedImage);
										mViewMap.put(position,
												viewList.get(position));
									}
								};
							});
				}
			}
			// The returned key is the view itself, which is why isViewFromObject compares by
			// identity.
			return viewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in viewList and mViewMap so it can be added
			// again later.
			container.removeView(viewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	// 对应图片切换的监听器
	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Example with 3 images: at positions 0 and 1 the dots show and the buttons are hidden; at
		 * position 2, which equals length - 1 and gives 2 + 1 == 3, the dots hide and layout_login
		 * appears.
		 */
		@Override
		public void onPageSelected(int position) {
			/** 实现小圆点 */
			if (dotsImages != null) {
				for (int i = 0; i < dotsImages.length; i++) {
					if (position == i) {
						dotsImages[i].setImageDrawable(getResources()
								.getDrawable(R.drawable.page_focused));
						if (position == dotsImages.length - 1) {
							dotsLayout.setVisibility(View.GONE);
						} else {
							dotsLayout.setVisibility(View.VISIBLE);
						}
					} else {
						dotsImages[i]
								.setImageDrawable(getResources().getDrawable(
										R.drawable.page_unfocused));
					}
				}
			}
			if (pagerAdapter != null) {
				if (position + 1 == pagerAdapter.getCount()) {
					layout_login.setVisibility(View.VISIBLE);
				} else {
					layout_login.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
