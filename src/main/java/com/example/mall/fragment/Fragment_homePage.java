/*
 * Builds the mall home screen by inflating the layout, binding its views and requesting the home
 * page data under GoodsInfoCode. getMapDataBack then fills two ad carousels, six listing sections
 * and six "more" links. Pull-to-refresh reissues that request. onClick serves the module headers,
 * navigation menu, city picker, search and sign-in, and it reads the link fields that the response
 * wrote, so those links mean something only after a response has arrived. Sign-in posts a request
 * under CODE_SING, and getMapDataBackFromSend turns the header to its signed state when that reply
 * succeeds.
 */
package com.example.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.activity.SearchActivity;
import com.example.mall.citylist.CityListActivity;
import com.example.mall.custom_view.CircleFlowIndicator;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.custom_view.MyListViewForScrollView;
import com.example.mall.custom_view.ViewFlow;
import com.example.mall.dao.DataConvert;
import com.example.mall.homepage.CirculateAdapter;
import com.example.mall.homepage.GridViewAdapter_fengqiang;
import com.example.mall.homepage.GridViewAdapter_lingshou;
import com.example.mall.homepage.GridViewAdapter_pifa;
import com.example.mall.homepage.GridViewItemClick_chanpin;
import com.example.mall.homepage.GridViewItemClick_lingshou;
import com.example.mall.homepage.GridViewItemClick_pifa;
import com.example.mall.homepage.ListViewAdapter_buy;
import com.example.mall.homepage.ListViewAdapter_huoyuan;
import com.example.mall.homepage.ListViewAdapter_shop;
import com.example.mall.homepage.ListViewItemClick_buy;
import com.example.mall.homepage.ListViewItemClick_huoyuan;
import com.example.mall.homepage.ListViewItemClick_shop;
import com.example.mall.homepage.ModuleHeadView;
import com.example.mall.homepage.activity.BuyActivity;
import com.example.mall.homepage.activity.ChanpinActivity;
import com.example.mall.homepage.activity.FengqiangActivity;
import com.example.mall.homepage.activity.HuoyuanActivity;
import com.example.mall.homepage.activity.ShopListActivity;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.BuyInfo;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.modle.ShopInfo;
import com.example.mall.modle.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves every view registered with this, dispatching on the view id, so a registered
 * view's id needs a case there for its click to do anything.
 */
public class Fragment_homePage extends MyBaseFragment implements
		View.OnClickListener {

	/**
	 * Tag of the sign-in request. Its reply comes back through getMapDataBackFromSend, which
	 * switches on this value.
	 */
	private final int CODE_SING = 3;

	/**
	 * Used by adapters, item listeners, toasts and intents. It is assigned in initWidget from
	 * getActivity().
	 */
	private Context context;

	private LinearLayout line_city, line_sign, line_search;

	private TextView tv_city, tv_sign1, tv_sign2;

	private ModuleHeadView moduleHead_fengqiang, moduleHead_pifa,
			moduleHead_lingshou, moduleHead_huoyuan, moduleHead_buy,
			moduleHead_shop;

	private MyListViewForScrollView lv_huoyuan, lv_buy, lv_shop;

	private GridViewForListView gv_fengqiang, gv_pifa, gv_lingshou;

	private View mainView;

	private ViewFlow viewFlow;
	private CircleFlowIndicator CFIndic;

	private ViewFlow viewFlow_middle;
	private CircleFlowIndicator CFIndic_middle;

	private PullToRefreshScrollView mPullToRefreshScrollView;

	/**
	 * Tag of the home page request, matched both by the null-response check and by the switch in
	 * getMapDataBack. As a final int with a constant initializer it can serve as a case label.
	 */
	private final int GoodsInfoCode = 2;

	private UserInfo userInfo;

	// 更多链接. 从接口中获取到
	private String fengqiang_more_url, pifa_more_url, lingshou_more_url,
			huoyuan_more_url, buy_more_url, shop_more_url;

	/**
	 * Request code for the city list. onActivityResult accepts a result only when it pairs with
	 * this value and RESULT_CITYLIST.
	 */
	private final int REQUEST_CITYLIST = 100;
	// 选择城市列表的返回码
	private final int RESULT_CITYLIST = 1;

	public Fragment_homePage() {
	}

	@Override
	public void initWidget() {
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_homepage, null);
		// Views are bound before getData issues the request, so the response handler finds the
		// sections, carousels and refresh view assigned. initData runs after initView because it
		// writes to the sign views bound there.
		initView();
		getData();
		initNavigationView();
		initData();
		return mainView;
	}

	/**
	 * First load and every pull both go through here, so anything added to this method also runs
	 * on each refresh.
	 */
	private void getData() {
		getGoodsInfoData();
	}

	private void getGoodsInfoData() {
		// The request carries no parameters, and its reply is delivered to getMapDataBack with
		// GoodsInfoCode.
		String url = MyApplication.IPCONFIG + "HomePage/Index.ashx";
		getMapData(url, null, GoodsInfoCode);
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		// The carousels are bound here, but their adapters are set only later, when a response
		// carries AD_TOP or AD_MIDDLE.
		initCircleView();

		mPullToRefreshScrollView = (PullToRefreshScrollView) mainView
				.findViewById(R.id.mPullToRefreshScrollView);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull reissues the same home page request. The indicator is cleared
						// when any response arrives under GoodsInfoCode.
						getData();
					}
				});

		lv_huoyuan = (MyListViewForScrollView) mainView
				.findViewById(R.id.lv_huoyuan);

		gv_fengqiang = (GridViewForListView) mainView
				.findViewById(R.id.gv_fengqiang);
		gv_lingshou = (GridViewForListView) mainView
				.findViewById(R.id.gv_lingshou);
		gv_pifa = (GridViewForListView) mainView.findViewById(R.id.gv_pifa);

		lv_shop = (MyListViewForScrollView) mainView.findViewById(R.id.lv_shop);
		lv_buy = (MyListViewForScrollView) mainView.findViewById(R.id.lv_buy);

		moduleHead_fengqiang = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_fengqiang);
		moduleHead_fengqiang.setOnClickListener(this);
		moduleHead_pifa = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_pifa);
		moduleHead_pifa.setOnClickListener(this);
		moduleHead_buy = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_buy);
		moduleHead_buy.setOnClickListener(this);
		moduleHead_huoyuan = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_huoyuan);
		moduleHead_huoyuan.setOnClickListener(this);
		moduleHead_lingshou = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_lingshou);
		moduleHead_lingshou.setOnClickListener(this);
		moduleHead_shop = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_shop);
		moduleHead_shop.setOnClickListener(this);

		View homepage_head = mainView.findViewById(R.id.homepage_head);

		tv_sign1 = (TextView) homepage_head.findViewById(R.id.tv_sign1);
		tv_sign2 = (TextView) homepage_head.findViewById(R.id.tv_sign2);
		tv_city = (TextView) homepage_head.findViewById(R.id.tv_city);

		line_city = (LinearLayout) homepage_head.findViewById(R.id.line_city);
		line_city.setOnClickListener(this);
		line_sign = (LinearLayout) homepage_head.findViewById(R.id.line_sign);
		line_sign.setOnClickListener(this);
		line_search = (LinearLayout) homepage_head
				.findViewById(R.id.line_search);
		line_search.setOnClickListener(this);

	}

	/*
	 * 初始化轮播控件
	 */
	private void initCircleView() {
		viewFlow = (ViewFlow) mainView.findViewById(R.id.viewflow);
		CFIndic = (CircleFlowIndicator) mainView.findViewById(R.id.viewflowindic);
		// Both indicators get the same fill and stroke colours, so the top and middle carousels
		// look alike.
		CFIndic.setFillColor(Color.rgb(250, 92, 13));
		CFIndic.setStrokeColor(Color.rgb(218, 218, 218));

		viewFlow_middle = (ViewFlow) mainView.findViewById(R.id.viewflow_middle);
		CFIndic_middle = (CircleFlowIndicator) mainView
				.findViewById(R.id.viewflowindic_middle);
		CFIndic_middle.setFillColor(Color.rgb(250, 92, 13));
		CFIndic_middle.setStrokeColor(Color.rgb(218, 218, 218));

	}

	/*
	 * 导航菜单点击事件
	 */
	private void initNavigationView() {
		View view = mainView.findViewById(R.id.homepage_navigation);

		LinearLayout line_fengqiang = (LinearLayout) view
				.findViewById(R.id.line_fengqiang);
		line_fengqiang.setOnClickListener(this);

		LinearLayout line_pifa = (LinearLayout) view
				.findViewById(R.id.line_pifa);
		line_pifa.setOnClickListener(this);

		LinearLayout line_lingshou = (LinearLayout) view
				.findViewById(R.id.line_lingshou);
		line_lingshou.setOnClickListener(this);

		LinearLayout line_huoyuan = (LinearLayout) view
				.findViewById(R.id.line_huoyuan);
		line_huoyuan.setOnClickListener(this);

		LinearLayout line_buy = (LinearLayout) view.findViewById(R.id.line_buy);
		line_buy.setOnClickListener(this);

		LinearLayout line_shop = (LinearLayout) view
				.findViewById(R.id.line_shop);
		line_shop.setOnClickListener(this);

	}

	/**
	 * Only the signed case changes the header. With no user, or with SIGNED other than "1", the
	 * layout's initial sign state stays.
	 */
	private void initData() {
		// 判断是否已经签到
		userInfo = UserInfoUtils.getInstance().getUserInfo();
		if (userInfo != null) {
			// Calling equals on the literal tolerates a null SIGNED, which counts as not signed.
			if ("1".equals(userInfo.getSIGNED())) {
				tv_sign1.setText("已签到");
				tv_sign2.setVisibility(View.GONE);
				// Dropping the listener stops a second sign request from the header.
				// getMapDataBackFromSend does the same after a successful sign.
				line_sign.setOnClickListener(null);
			}
		}
	}

	/*
	 * 给轮播设置数据
	 */
	private void initCircleViewData(List<HashMap<String, Object>> list) {
		// Each call builds a new adapter over the given list, so a refresh that brings ads
		// replaces the slides and calls startAutoFlowTimer again.
		viewFlow.setAdapter(new CirculateAdapter(context, list));// 设置适配器
		viewFlow.setFlowIndicator(CFIndic);// 小圆点
		viewFlow.setTimeSpan(5000);
		viewFlow.startAutoFlowTimer(); // 启动自动播放
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {

			}
		});
	}

	/*
	 * 给轮播设置数据
	 */
	private void initCircleViewMiddleData(List<HashMap<String, Object>> list) {
		// Same setup as initCircleViewData, applied to the middle carousel and its own indicator.
		viewFlow_middle.setAdapter(new CirculateAdapter(context, list));// 设置适配器
		viewFlow_middle.setFlowIndicator(CFIndic_middle);// 小圆点
		viewFlow_middle.setTimeSpan(5000);
		viewFlow_middle.startAutoFlowTimer(); // 启动自动播放
		viewFlow_middle.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {

			}
		});

	}

	private void sign() {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "UserInfo/Sign.ashx";
		// No parameters are sent, and the reply arrives in getMapDataBackFromSend under CODE_SING.
		sendDataToServier(url, null, CODE_SING);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: returning from the picker with request code 100, result code 1 and an intent
		// sets the city label to its "name" extra. Result code 0, or a missing intent, leaves the
		// label unchanged.
		if (requestCode == REQUEST_CITYLIST && resultCode == RESULT_CITYLIST
				&& data != null) {
			tv_city.setText(data.getStringExtra("name")); 
		}
	}

	/*
	 * 获取从网络返回的信息
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {

		// A null response leaves every section and link as they were.
		if (map == null && Integer.valueOf(GoodsInfoCode).equals(tag)) {
			// A failed load still resets the pull indicator, so it does not keep spinning.
			// Comparing through equals accepts a null tag here, whereas the switch below unboxes
			// tag and needs it non-null.
			mPullToRefreshScrollView.onRefreshComplete();
		}
		if (map != null) {
			switch (tag) {
			case GoodsInfoCode:
				// The six link fields are rewritten on each non-null home page response and read
				// later by onClick, where an empty link suppresses navigation.
				fengqiang_more_url = typeChange.object2String(map
						.get("FENGQIANG_MOREINFO"));
				lingshou_more_url = typeChange.object2String(map
						.get("LINGSHOU_MOREINFO"));
				pifa_more_url = typeChange
						.object2String(map.get("PIFA_MOREINFO"));
				buy_more_url = typeChange.object2String(map.get("BUY_MOREINFO"));
				shop_more_url = typeChange
						.object2String(map.get("SHOP_MOREINFO"));
				huoyuan_more_url = typeChange.object2String(map
						.get("HUOYUAN_MOREINFO"));

				// 上方轮播
				if (map.containsKey("AD_TOP")) {
					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map
							.get("AD_TOP");
					// An absent, null or empty ad list leaves the carousel as it was, so a refresh
					// without ads keeps the previous slides.
					if (list != null && list.size() > 0) {
						initCircleViewData(list);
					}
				}

				// 中间轮播
				if (map.containsKey("AD_MIDDLE")) {
					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map
							.get("AD_MIDDLE");
					if (list != null && list.size() > 0) {
						initCircleViewMiddleData(list);
					}
				}

				// The pull indicator is cleared here, after the carousels are set and before the
				// six sections are converted.
				mPullToRefreshScrollView.onRefreshComplete();

				// 求购信息
				List<BuyInfo> buyInfos = DataConvert.getInstance()
						.getBuyInfos(
								(List<HashMap<String, Object>>) map.get("BUY"));
				// Each section follows one rule: a null converted list keeps the old adapter and
				// listener, while a non-null list replaces both. The value under each key is cast
				// to a list of maps, so a value of another type fails with ClassCastException at
				// that cast.
				if (buyInfos != null) {
					lv_buy.setAdapter(new ListViewAdapter_buy(context,
							buyInfos));
					lv_buy.setOnItemClickListener(new ListViewItemClick_buy(
							context));
				}
				// 疯抢商品
				List<ChanpinSimpleModle> fengqiangInfo = DataConvert
						.getInstance().getChanpinSimpleInfos(
								(List<HashMap<String, Object>>) map
										.get("FENGQIANG"));
				if (fengqiangInfo != null) {
					// The rush-sale grid uses the general product item listener, while the retail
					// and wholesale grids below get their own listener classes.
					gv_fengqiang.setAdapter(new GridViewAdapter_fengqiang(
							context, fengqiangInfo));
					gv_fengqiang.setOnItemClickListener(new GridViewItemClick_chanpin(
							context));
				}
				// 零售商品
				List<ChanpinSimpleModle> lingshouInfo = DataConvert
						.getInstance().getChanpinSimpleInfos(
								(List<HashMap<String, Object>>) map
										.get("LINGSHOU"));
				if (lingshouInfo != null) {
					gv_lingshou.setAdapter(new GridViewAdapter_lingshou(
							context, lingshouInfo));
					gv_lingshou
							.setOnItemClickListener(new GridViewItemClick_lingshou(
									context));
				}
				// 批发商品
				List<ChanpinSimpleModle> pifaInfo = DataConvert.getInstance()
						.getChanpinSimpleInfos(
								(List<HashMap<String, Object>>) map.get("PIFA"));
				if (pifaInfo != null) {
					gv_pifa.setAdapter(new GridViewAdapter_pifa(context,
							pifaInfo));
					gv_pifa.setOnItemClickListener(new GridViewItemClick_pifa(
							context));
				}
				// 货源信息
				List<HuoyuanInfo> mHuoyuanInfo = DataConvert.getInstance()
						.getHuoyuanInfos(
								(List<HashMap<String, Object>>) map
										.get("HUOYUAN"));
				if (mHuoyuanInfo != null) {
					lv_huoyuan.setAdapter(new ListViewAdapter_huoyuan(context,
							mHuoyuanInfo));
					lv_huoyuan
							.setOnItemClickListener(new ListViewItemClick_huoyuan(
									context));
				}
				// 商家信息
				List<ShopInfo> mShopInfo = DataConvert.getInstance()
						.getShopInfos(
								(List<HashMap<String, Object>>) map.get("SHOP"));
				if (mShopInfo != null) {
					lv_shop.setAdapter(new ListViewAdapter_shop(context,
							mShopInfo));
					lv_shop.setOnItemClickListener(new ListViewItemClick_shop(
							context));
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Replies to sent requests arrive here, apart from getMapDataBack. Only CODE_SING has a case,
	 * so other tags are ignored, and the switch unboxes tag.
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

		switch (tag) {
		case CODE_SING:
			if (map != null) {
				// A reply without MESSAGE does nothing, even when SUCCESS is "T".
				if (map.containsKey("MESSAGE")) {
					// Example: MESSAGE "x" with SUCCESS "T" marks the header signed. MESSAGE "x"
					// with SUCCESS "F", or with no SUCCESS key, shows "x" in a short toast
					// instead.
					if (map.containsKey("SUCCESS")
							&& "T".equals(map.get("SUCCESS"))) {
						tv_sign1.setText("已签到");
						tv_sign2.setVisibility(View.GONE);
						line_sign.setOnClickListener(null);
					} else {
						Toast.makeText(context,
								typeChange.object2String(map.get("MESSAGE")),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each module header shares its case with the matching navigation entry, so both open the same
	 * screen with the same link and title.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.moduleHead_fengqiang: // 疯抢模块头部
		case R.id.line_fengqiang: // 疯抢菜单
			// An empty link from the response leaves this click without effect.
			if (!"".equals(fengqiang_more_url)) {
				intent = new Intent(context, FengqiangActivity.class).putExtra(
						"url", fengqiang_more_url).putExtra("title", "最后疯抢");
				intent.putExtra("role", "fengqiang");
				startActivity(intent);
			}
			break;
		case R.id.moduleHead_pifa: // 批发模块头
		case R.id.line_pifa: // 批发菜单
			if (!"".equals(pifa_more_url)) {
				// Wholesale and retail both open ChanpinActivity and differ only in link, title
				// and role extra. The rush-sale screen also receives a role extra.
				intent = new Intent(context, ChanpinActivity.class).putExtra(
						"url", pifa_more_url).putExtra("title", "在线批发");
				intent.putExtra("role", "pifa");
				startActivity(intent);
			}
			break;
		case R.id.moduleHead_lingshou: // 零售
		case R.id.line_lingshou: // 零售
			if (!"".equals(lingshou_more_url)) {
				intent = new Intent(context, ChanpinActivity.class).putExtra(
						"url", lingshou_more_url).putExtra("title", "零售卖场");
				intent.putExtra("role", "lingshou");
				startActivity(intent);
			}
			break;
		case R.id.moduleHead_huoyuan: // 货源信息
		case R.id.line_huoyuan: // 货源信息
			// The goods-source, purchase and shop screens receive only url and title, with no role
			// extra.
			if (!"".equals(huoyuan_more_url)) {
				intent = new Intent(context, HuoyuanActivity.class).putExtra(
						"url", huoyuan_more_url).putExtra("title", "货源信息");
				startActivity(intent);
			}
			break;

		case R.id.moduleHead_buy: // 求购信息
		case R.id.line_buy: // 求购信息
			if (!"".equals(buy_more_url)) {
				intent = new Intent(context, BuyActivity.class).putExtra("url",
						buy_more_url).putExtra("title", "求购信息");
				startActivity(intent);
			}
			break;
		case R.id.moduleHead_shop: // 商家信息
		case R.id.line_shop: // 商家信息
			if (!"".equals(shop_more_url)) {
				intent = new Intent(context, ShopListActivity.class).putExtra(
						"url", shop_more_url).putExtra("title", "商家信息");
				startActivity(intent);
			}
			break;
		case R.id.line_city: // 选择城市
			// Mode 1 is passed to the picker, and the chosen city comes back through
			// onActivityResult under REQUEST_CITYLIST.
			intent = new Intent(context, CityListActivity.class).putExtra(
					"mode", 1);
			startActivityForResult(intent, REQUEST_CITYLIST); 
			break;
		case R.id.line_sign: // 点击签到

			// Reached only while the header is unsigned, because the signed state removes this
			// listener.
			sign();
			break;
		case R.id.line_search:
			intent = new Intent(context, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

}
