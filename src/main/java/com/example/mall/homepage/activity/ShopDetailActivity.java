/*
 * Shows one shop's header (name, sales text, credit level, logo and background image) above a grid
 * of its products. The user can re-sort or filter the grid, share, and add or remove the shop as a
 * favorite. The shop number comes from the launching intent, and every product query sends it to
 * Mall/Query.ashx through filterData. onClick and onActivityResult change the shared sort flags,
 * sort directions and filter values, then call filterData, which turns them into request
 * parameters and highlight colors. Replies arrive in getMapDataBack, which fills the grid and can
 * replace the header info with the server's copy.
 */
package com.example.mall.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.FilterActivity;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.dao.DataConvert;
import com.example.mall.homepage.GridViewAdapter_chanpin;
import com.example.mall.homepage.GridViewItemClick_chanpin;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.ShopInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//店铺详情
public class ShopDetailActivity extends MyBaseActivity implements View.OnClickListener{
	
	private Context context;
	
	/**
	 * Request code for FilterActivity; onActivityResult acts only on a reply carrying both this
	 * code and FILTERACTIVITYRESULTCODE.
	 */
	private final int FILTERACTIVITYREQUESTCODE = 100;
	private final int FILTERACTIVITYRESULTCODE = 101;
	/**
	 * Tag sent with the product query so getMapDataBack can pick out its reply; CODE_COLLECT tags
	 * the favorite add and remove requests.
	 */
	private final int DATA = 1;
	private final int CODE_COLLECT = 5;
	
	private String url;
	
	/**
	 * Shop number sent as ShopNo in queries and as TypeNo in favorite requests; set in initData.
	 */
	private String DetailNO="";
	/**
	 * Header data; it may come from the intent and is replaced by the BASE_INFO block of a product
	 * reply.
	 */
	private ShopInfo dataInfo;
	
	private LinearLayout line_default;
	private LinearLayout line_filter;
	private LinearLayout line_price;
	private LinearLayout line_validity;
	private LinearLayout line_collect;
	private LinearLayout line_share;
	
	private TextView tv_name;
	private TextView tv_content;
	private TextView tv_default;
	private TextView tv_price;
	private TextView tv_validity;
	private TextView tv_filter;
	private TextView tv_collect;
	
	private ImageView img_price_up;
	private ImageView img_price_down;
	private ImageView img_validity_up;
	private ImageView img_validity_down;
	private ImageView img_filter;
	private ImageView img_collect;
	
	private ImageView img_logo;
	private ImageView img_bg;
	
	private GridView gridView;
	
	private CreditLevelView mCreditLevelView;
	
	/**
	 * Sort mode flags: onClick clears them and then sets exactly one, so isDefault, isPrice and
	 * isValidity are never true together. isPriceUp and isValidityUp hold each mode's direction
	 * and are not reset when the mode changes, so a mode resumes from its last direction.
	 */
	private boolean isDefault = true;
	private boolean isPrice;
	private boolean isValidity;
	private boolean isPriceUp;
	private boolean isValidityUp;
	/**
	 * Set after the first accepted FilterActivity result and never cleared in this class, so later
	 * sorts keep the filter.
	 */
	private boolean isFilter;
	/**
	 * Starts false on each launch and is flipped in onClick before the favorite request goes out.
	 */
	private boolean isCollected;
	
	/**
	 * Values returned by FilterActivity; the query built in filterData includes TITLE and
	 * PRODUCTTYPE from them.
	 */
	private String filter_EXPRESS;
	private String filter_OrderBy2;
	private String filter_PRODUCTTYPE;
	private String filter_PIDS;
	private String filter_TITLE;
	private String filter_PRICE1;
	private String filter_PRICE2;

	@Override
	public void initWidget() {
		setContentView(R.layout.shop);
		context = this;
		initData();
		initHeadView();
		initView();
		initShopImageData();
		getData();
	}
	
	//初始化头部
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		((TextView) headView.findViewById(R.id.tv_title)).setText("店铺详情");
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//初始化布局
	private void initView() {

		img_logo = (ImageView) findViewById(R.id.img_logo);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		
		gridView = (GridView) findViewById(R.id.gridView);

		tv_name  = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		mCreditLevelView = (CreditLevelView) findViewById(R.id.mCreditLevelView);
		
		line_default = (LinearLayout) findViewById(R.id.line_default);
		line_default.setOnClickListener(this);
		line_filter = (LinearLayout) findViewById(R.id.line_filter);
		line_filter.setOnClickListener(this);
		line_validity = (LinearLayout) findViewById(R.id.line_validity);
		line_validity.setOnClickListener(this);
		line_price = (LinearLayout) findViewById(R.id.line_price);
		line_price.setOnClickListener(this);
		
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		
		img_price_up = (ImageView) findViewById(R.id.img_price_up);
		img_price_down = (ImageView) findViewById(R.id.img_price_down);
		img_validity_up = (ImageView) findViewById(R.id.img_validity_up);
		img_validity_down = (ImageView) findViewById(R.id.img_validity_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
		
		line_collect = (LinearLayout) findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		
		line_share = (LinearLayout) findViewById(R.id.line_share);
		line_share.setOnClickListener(this);
	
	}
	
	//初始化数据
	private void initData() {
		// A passed ShopInfo wins: if the "info" extra is present, its shop number overwrites the
		// DetailNO extra.
		DetailNO = getIntent().getStringExtra("DetailNO");
		dataInfo  = getIntent().getParcelableExtra("info");
		if (null != dataInfo)		
		DetailNO = dataInfo.getSHOPNO();
	
	}
	
	//初始化店铺logo、背景图
	private void initShopImageData() {
		// Without a ShopInfo from the intent, the header stays empty until a reply with BASE_INFO
		// calls this method again.
		if (dataInfo != null) {
			tv_name.setText(dataInfo.getSHOPNAME());
			tv_content.setText(dataInfo.getSALENUMNAME());
			mCreditLevelView.setLevel(dataInfo.getCREDITLEVEL());
			ImageLoader.getInstance().displayImage(
					dataInfo.getLOGONAME(), img_logo,
					ImageLoaderUtils.getInstance().getCustomOptions());
			ImageLoader.getInstance().displayImage(
					dataInfo.getSHOPIMAGENAME(), img_bg,
					ImageLoaderUtils.getInstance().getCustomOptions());
		} 
	}

	//获取数据
	private void getData(){
		// Kept in the field so every later filterData call reuses it.
		url = MyApplication.IPCONFIG+"Mall/Query.ashx";
		
	
		filterData();
	}
	/**
	 * Clears only the mode flags; the direction flags and isFilter keep their values.
	 */
	private void clearFilterStatus(){
		
		
		isValidity = false;
		isDefault = false;
		isPrice = false;
	}
	//筛选
	private void filterData(){
		// Every label and arrow is first reset to the inactive look, so only the branch taken
		// below highlights the current mode.
		tv_default.setTextColor(Color.BLACK);
		tv_price.setTextColor(Color.BLACK);
		tv_validity.setTextColor(Color.BLACK);
		tv_filter.setTextColor(Color.BLACK);
		
		img_filter.setImageResource(R.drawable.arrow_bottom);
		
		img_price_down.setImageResource(R.drawable.filter_triangle_deep);
		img_price_up.setImageResource(R.drawable.filter_triangle_deep);
		img_validity_down.setImageResource(R.drawable.filter_triangle_deep);
		img_validity_up.setImageResource(R.drawable.filter_triangle_deep);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "Shop"));
		params.add(new BasicNameValuePair("ShopNo", DetailNO));
		
		// The order of these checks picks the mode, and exactly one OrderBy value is added because
		// exactly one mode flag is set.
		if (isDefault) {
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "ZH"));
		} else if (isPrice) {
			tv_price.setTextColor(Color.RED);
			// Example: the first tap on the price row flips isPriceUp from false to true, so this
			// sends JGA and lights the up arrow; a second tap sends JGD.
			if (isPriceUp) {
				img_price_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "JGA"));
			} else {
				img_price_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "JGD"));
			}
		} else if (isValidity) {
			tv_validity.setTextColor(Color.RED);
			if (isValidityUp) {
				img_validity_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "YXQA"));
			} else {
				img_validity_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "YXQD"));
			}
		}

		// Once a filter has been applied, its keyword and product type go with every sort request
		// as well.
		if (isFilter) {
			tv_filter.setTextColor(Color.RED);
			img_filter.setImageResource(R.drawable.arrow_bottom_red);
			params.add(new BasicNameValuePair("TITLE", filter_TITLE));
			params.add(new BasicNameValuePair("PRODUCTTYPE", filter_PRODUCTTYPE));
		}
		showLoadingDialog(context);
		// The reply is handled in getMapDataBack under tag DATA.
		getMapData(url, params, DATA);
	}
	
	//判断是否登陆
	private boolean isLogin(){
		// When the user is not logged in, this opens the Login screen and returns false so the
		// caller drops the action; the action is not rerun after login.
		if (!LoginUtils.getInstance().isLogin) {
			Intent intent2 = new Intent(context, Login.class);
			startActivity(intent2);
			return false;
		}
		return true;
	}
	
	//收藏店铺
	private void collect(){
		// OperType 1 adds the favorite, and removeCollect sends 2 to remove it; both use CartType
		// Shop and the same endpoint.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CartType", "Shop"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}
	
	//取消收藏
	private void removeCollect(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", DetailNO));
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CartType", "Shop"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}


	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (null != map) {
			switch (tag) {
			case DATA:
				if (map.containsKey("DETAIL")) {
					List<ChanpinSimpleModle> infos = DataConvert
							.getInstance().getChanpinSimpleInfos(
									(List<HashMap<String, Object>>) map
											.get("DETAIL"));
					// The old adapter and click listener are removed first, so a DETAIL list that
					// converts to null leaves an empty grid rather than stale products.
					gridView.setAdapter(null);
					gridView.setOnItemClickListener(null);
					if (infos != null) {
						gridView.setAdapter(new GridViewAdapter_chanpin(context, infos));
						gridView.setOnItemClickListener(new GridViewItemClick_chanpin(context));
					}
				}
				// The server's BASE_INFO replaces any ShopInfo from the intent and redraws the
				// header; this is how a launch with only DetailNO gets its name and images.
				if (map.containsKey("BASE_INFO")) {
					dataInfo = DataConvert
							.getInstance().getShopInfo(
									((HashMap<String, Object>) map
											.get("BASE_INFO")));
					initShopImageData();
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other results are ignored, so the current filter stays as it was.
		if (requestCode == FILTERACTIVITYREQUESTCODE && resultCode == FILTERACTIVITYRESULTCODE && data != null) {
			filter_EXPRESS = data.getStringExtra("EXPRESS");//配送地区
			filter_OrderBy2 = data.getStringExtra("OrderBy2");//筛选条件
			filter_PRODUCTTYPE = data.getStringExtra("PRODUCTTYPE");//产品类型
			filter_PIDS = data.getStringExtra("PIDS");//父级id
			filter_TITLE = data.getStringExtra("TITLE");//关键词
			filter_PRICE1 = data.getStringExtra("PRICE1");//低价
			filter_PRICE2 = data.getStringExtra("PRICE2");//高价
			//开始筛选
			isFilter = true;
			filterData();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_default:
			clearFilterStatus();
			isDefault = true;
			filterData();
			break;
		case R.id.line_validity:
			clearFilterStatus();
			isValidity = true;
			// Flipped before filterData, so the direction alternates on each tap of the same row.
			isValidityUp = !isValidityUp;
			filterData();
			break;
		case R.id.line_filter:
			// FilterActivity is opened with role shop; the query reruns only when it returns
			// through onActivityResult.
			Intent intent = new Intent(context,FilterActivity.class).putExtra("role", "shop");
			startActivityForResult(intent, FILTERACTIVITYREQUESTCODE);
			break;
		case R.id.line_price:
			clearFilterStatus();
			isPrice = true;
			isPriceUp = !isPriceUp;
			filterData();
			break;
		case R.id.line_share:
			if (isLogin()) {
				ShareUtils shareUtils = new ShareUtils(context);
				shareUtils.share();
			}
			break;
		case R.id.line_collect:
			if (isLogin()) {
				// The icon, label and isCollected change before the request is sent; this class
				// does not change them back based on the reply.
				if (isCollected) {
					isCollected = false;
					img_collect.setImageResource(R.drawable.shoucang_n);
					tv_collect.setText("收藏");
					removeCollect();
				} else {
					isCollected = true;
					img_collect.setImageResource(R.drawable.shoucang);
					tv_collect.setText("取消收藏");
					collect();
				}
			}
			break;
		default:
			break;
		}	
	}

}
