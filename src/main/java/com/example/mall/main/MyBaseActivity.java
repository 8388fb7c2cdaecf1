/*
 * Base screen that subclasses extend to get a fixed portrait layout, push lifecycle hooks,
 * background HTTP requests, a shared loading dialog, a bottom list picker and a one-shot location
 * fix. Each request method runs its POST on a new thread, turns the reply into a Message whose
 * what code encodes the outcome and whose arg1 carries the caller's tag, and sends it to handler.
 * The handler closes the loading dialog and calls the matching overridable callback on the thread
 * that created the activity. Subclasses implement initWidget, which onCreate calls last, and set
 * selection listeners to hear list picks.
 */
package com.example.mall.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.mall.R;
import com.example.mall.utils.GetHttpData;
import com.example.mall.utils.GetLocationData;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.MyAppManager;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public abstract class MyBaseActivity extends FragmentActivity implements GetHttpData, GetLocationData {

	private Context context;
	private HttpUtils httpUtils;
	private ListView listViewForDialog;
	private AlertDialog listDialog;
	/**
	 * Static and reassigned to the same singleton on every onCreate; the handler, the dialog
	 * adapter and the item click listener all read it to turn map values into strings.
	 */
	public static TypeChange typeChange;
	private final String TAG = "MyBaseActivity";
	/**
	 * Read only inside onCreate, so setAllowFullScreen must be called before super.onCreate runs
	 * to have any effect.
	 */
	private boolean mAllowFullScreen = true;// 标志是否全屏

	/**
	 * Both listeners may be set at once; a pick notifies each one that is non-null.
	 */
	private ListDialogSelect mListDialogSelect;// 选择接口对象
	private ListDialogSelectForAllData mListDialogSelectForAllData;// 选择接口对象

	/** 设置选择接口对象 **/
	public void setListDialogSelect(ListDialogSelect listDialogSelect) {
		this.mListDialogSelect = listDialogSelect;
	}

	/** 设置选择接口对象 **/
	public void setListDialogSelectForAllData(
			ListDialogSelectForAllData listDialogSelectForAllData) {
		this.mListDialogSelectForAllData = listDialogSelectForAllData;
	}

	/** 是否全屏 **/
	public void setAllowFullScreen(boolean allowFullScreen) {
		this.mAllowFullScreen = allowFullScreen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制为竖屏
		//全屏//
		if (this.mAllowFullScreen) {
			// initWidget runs after this call, so a subclass can call setContentView inside
			// initWidget and still meet the rule that window features are requested first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title Bar(如果设置了全屏,这条休要写在setContentView前)
		}
		// Registration is paired with finishActivity in onDestroy.
		MyAppManager.getAppManager().addActivity(this);
		context = this;
		httpUtils = HttpUtils.getInstance();
		typeChange = TypeChange.getInstance();
		//初始化控件//
		initWidget();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog's context wraps the screen that showed it.
		if (loadingDialog != null && ((ContextWrapper) loadingDialog.getContext()).getBaseContext() == this) {
			dismissLoadingDialog();
		}
		MyAppManager.getAppManager().finishActivity(this);
	}

	// 消息处理Handler//
	private Handler handler = new Handler() {

		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// this runs on the main thread and may touch views. The what codes are 0 for no or
		// unusable reply, -1 for SUCCESS "F", 1 for a data map, 2 for a data list, and 3 for any
		// reply to a send.
		public void handleMessage(Message msg) {

			// Every reply closes the shared loading dialog, whichever screen opened it.
			dismissLoadingDialog();

			// 发现异常情况（网络访问异常）(服务端没数据)
			// 因此需要将 getMapDataBack getListBack 统一处理为空
			if (msg.what == 0) {
				// Subclasses cannot tell which request type failed, so all three callbacks receive
				// null and each should check the tag.
				getMapDataBack(null, msg.arg1);
				getListDataBack(null, msg.arg1);
				getMapDataBackFromSend(null, msg.arg1);
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
			// 发现正常情况（服务端有返回信息）
			else if (msg.what == -1) {
				// Send requests never produce -1, so only the map and list callbacks get null
				// here, and the server's MESSAGE text is shown to the user.
				getMapDataBack(null, msg.arg1);
				getListDataBack(null, msg.arg1);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			}
			// 发现正常情况（服务端有返回Map）//
			else if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// For a reply {"SUCCESS":"T","DATA":{...}} from getMapData, msg.obj holds only the
				// inner DATA map, not the whole reply.
				getMapDataBack(map, msg.arg1);
			}
			// 发现正常情况（服务端有返回List）//
			else if (msg.what == 2) {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;
				getListDataBack(list, msg.arg1);
			}
			// 发送异常-返回值都为Map(可能是异常)//
			else if (msg.what == 3) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				getMapDataBackFromSend(map, msg.arg1);
			}
		};
	};
	
	// 给dialog一个固定的ITEM，显示数据用//
	private class ViewHolderForDialog {
		TextView tv_content;
	}

	// 给dialog显示数据用的CLICKLISTENR//
	private class ListDialogItemClick implements AdapterView.OnItemClickListener {
		String tag;

		public ListDialogItemClick(String tag) {
			this.tag = tag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog is closed before the callbacks run, so a callback that opens another list
			// dialog is not dismissed by this call.
			dismissListDialog();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			if (mListDialogSelect != null && map != null) {
				// CODENO and CODENAME are converted with object2String before being passed on; the
				// full-data listener below receives the unconverted map.
				mListDialogSelect.listDialogSelect(tag, typeChange.object2String(map.get("CODENO")), typeChange.object2String(map.get("CODENAME")));
			}
			if (mListDialogSelectForAllData != null && map != null) {
				mListDialogSelectForAllData.listDialogSelectForAllData(tag, map);
			}
		}
	}
	// List(DIALOG)---adapter//
	public class ListAdapterForDialog extends BaseAdapter {

		/**
		 * The constructor replaces this initial list with its argument, so the list passed in must
		 * not be null or getCount fails.
		 */
		List<HashMap<String, Object>> list = new ArrayList<>();
		Context context;

		public ListAdapterForDialog(Context context, List<HashMap<String, Object>> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderForDialog holder;
			// Rows are inflated once and recycled; the holder stored as the tag saves repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolderForDialog();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog, null);

				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_contentForDialog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForDialog) convertView.getTag();
			}
			// Each row shows only the CODENAME value of its map.
			holder.tv_content.setText(typeChange.object2String(list.get(position).get("CODENAME")));
			return convertView;
		}

	}
	
	/*************************接口**************************/
	
	// 获得选择类型 接口（ListDialog）//
	
	public interface ListDialogSelect {
		void listDialogSelect(String tag, String codeNo, String codeName);
	}
	public interface ListDialogSelectForAllData {
		void listDialogSelectForAllData(String tag, HashMap<String, Object> map);
	}

	
	/**************************Activity事件接受差的范围*******************************/
	
	/** 根据服务端信息获得map信息 **/
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	}

	/** 根据发送后返回获得map信息 **/
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

	}

	/** 根据服务端信息获得list信息  解析过后的的数据**/
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
	}
	
	@Override
	public void getLocationDataBack(BDLocation location) {
		
	}

	/**************************Show*********************/

	/** 抽象化,初始化控件 **/
	public abstract void initWidget();

	/** 网络请求后弹出的加载中的DIALOG **/
	private static Dialog loadingDialog;

	/**
	 * The loading dialog is static, so one instance at most is tracked across all screens; it
	 * stays up until the handler receives any reply or dismissLoadingDialog is called.
	 */
	public static void showLoadingDialog(final Context context) {
		final View v = LayoutInflater.from(context).inflate(R.layout.custom_loading_dialog,
				null);
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		final ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		final TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.custom_loading_animation);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		tipTextView.setText("请稍后");
		// Any earlier dialog is closed first so the static field never loses track of a dialog
		// that is still showing.
		dismissLoadingDialog();
		loadingDialog = new Dialog(context, R.style.custom_loading_dialog);
		// Back can cancel it, but a touch outside cannot.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		loadingDialog.show();

	}

	public static void dismissLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/*********************Http*********************/
	
	/** 网络请求接口访问Map格式 **/
	public void getMapData(final String url, final List<NameValuePair> params, final int tag) {

		// Example: {"SUCCESS":"T","DATA":m} gives what 1 with m, {"SUCCESS":"F",...} gives what -1
		// with the whole map, and a null reply or a SUCCESS that is missing or has any other value
		// gives what 0.
		final Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				final Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if (map == null) {
					msg.what = 0;
				} else if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))) {
					msg.what = 1;
					msg.obj = map.get("DATA");
				} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS"))) {
					msg.what = -1;
					msg.obj = map;
				} else {
					msg.what = 0;
				}
				// The tag travels in arg1 so callers running several requests at once can tell the
				// replies apart in the callbacks.
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}

		});
		mThread.start();

	}

	/** 网络请求接口访问List格式 **/
	public void getListData(final String url, final List<NameValuePair> params, final Integer tag) {

		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				if (map == null) {
					msg.what = 0;
					// 发现正常状况（服务端有返回信息）//
				} else if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS"))) {
					@SuppressWarnings("unchecked")
					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map.get("DATA");
					msg.what = 2;
					msg.obj = list;
				} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS"))) {
					msg.what = -1;
					msg.obj = map;
				} else {
					msg.what = 0;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}
		});
		mThread.start();
	}

	/** 上传信息到服务器 **/
	public void sendDataToServier(final String url, final List<NameValuePair> params, final int tag) {

		final Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = Message.obtain();
				HashMap<String, Object> map = httpUtils.getMapResultByPost(url, params);
				// Unlike the getters, any non-null reply becomes what 3 whatever its SUCCESS
				// value, leaving the subclass to read the outcome from the map.
				if (map == null) {
					msg.what = 0;
				} else {
					msg.what = 3;
					msg.obj = map;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}

		});
		mThread.start();
	}
	
	public void sendFileToServer(final String url, final MultipartEntity entity, final int tag) {

		final Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				final Message msg = Message.obtain();
				// Same routing as sendDataToServier: any non-null reply is what 3, a null one is
				// what 0.
				HashMap<String, Object> map = httpUtils.sendFilesToServer(url, entity);
				if (map != null) {
					msg.what = 3;
					msg.obj = map;
				} else {
					msg.what = 0;
				}
				msg.arg1 = tag;
				handler.sendMessage(msg);
			}

		});
		mThread.start();

	}
	
	// Locate

	/** 获得单位地址信息 百度 **/
	
	public void getLocationData() {
		// A new client is made on each call, so repeated calls run independent location requests.
		final LocationClient mLocClient = new LocationClient(this.context);
		mLocClient.requestLocation();

		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null fixes are ignored; the first non-null fix is delivered once, and then the
				// listener is removed and the client stopped.
				if (location != null) {
					getLocationDataBack(location);
					mLocClient.unRegisterLocationListener(this);
					mLocClient.stop();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes are requested every 1000 ms until the first non-null one stops the client.
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/*************************View************************/
	/** 获得屏幕宽度// */
	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	// 改变布局的背景颜色//
	public void setLayoutBackgroundColor(View view, int color) {
		// The view's background must be a GradientDrawable, such as a shape resource, or this cast
		// throws ClassCastException.
		GradientDrawable v = (GradientDrawable) view.getBackground();
		v.setColor(color);
	}
	
	// listdialog//
	public ListView showListDialog(Context context, List<HashMap<String, Object>> list,
			String tag) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.select_dialog_listview,
				null);
		// A new dialog is built on every call and the field keeps only the latest one, which is
		// all dismissListDialog can close.
		listDialog = new AlertDialog.Builder(context).create();
		// The content is replaced after show, because AlertDialog installs its own layout when it
		// is first shown and would otherwise overwrite dialogView.
		listDialog.show();
		listDialog.getWindow().setContentView(dialogView);
		listDialog.getWindow().setGravity(Gravity.BOTTOM);
		listDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		listViewForDialog = (ListView) dialogView.findViewById(R.id.lvForDialog);
		listViewForDialog.setAdapter(new ListAdapterForDialog(context, list));
		listViewForDialog.setOnItemClickListener(new ListDialogItemClick(tag));

		TextView tv_cancelForDialogView = (TextView) dialogView
				.findViewById(R.id.tv_cancelForListDialog);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});

		// The returned ListView already has its adapter and its click listener, so callers only
		// need to have set a selection listener.
		return listViewForDialog;
	}

	public void dismissListDialog() {
		if (listDialog != null) {
			listDialog.dismiss();
		}
	}
	

}
