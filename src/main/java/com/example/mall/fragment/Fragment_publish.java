/*
 * Builds the publish screen: a header, a shop card or create-shop prompt filled from a server
 * reply, four publish entry buttons, and a tab bar that switches among four child fragments held
 * by the child FragmentManager. onCreateView wires the views in a fixed order, selects tab 1 and
 * requests shop data; the reply comes back through getMapDataBack, which converts the map and
 * hands it to initShopData. Entry buttons start editor activities for a result, and
 * onActivityResult matches request/result pairs so that refreshData reloads the matching child
 * fragment or asks for the shop data again. The navigation_top bar is re-laid out on every scroll
 * and global layout so it pins to the top once scrolled past the inline navigation bar.
 */
package com.example.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.custom_view.CustomRefreshScrollView;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.dao.DataConvert;
import com.example.mall.homepage.ModuleHeadView;
import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.ShopGoodsInfo;
import com.example.mall.modle.ShopInfo;
import com.example.mall.publish.Fragment_buy;
import com.example.mall.publish.Fragment_chanpin;
import com.example.mall.publish.Fragment_huoyuan;
import com.example.mall.publish.WriteBuy;
import com.example.mall.publish.WriteHuoyuan;
import com.example.mall.publish.WriteLingshou;
import com.example.mall.publish.WritePifa;
import com.example.mall.publish.activity.CreateShopActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * 发布
 */
public class Fragment_publish extends MyBaseFragment implements View.OnClickListener,CustomRefreshScrollView.OnScrollListener{
	private Context context;
	/**
	 * Only assigned in initWidget, yet selectNavigation(1) in onCreateView uses it, so initWidget
	 * must already have run by then.
	 */
	private FragmentManager fragmentManager;
	private View mainView;
	private LinearLayout navigation;// 导航栏
	private LinearLayout navigation_top;// 导航栏
	private TextView tv_pifa, tv_lingshou, tv_huoyuan, tv_qiugou,// 导航
			tv_pifa_line, tv_lingshou_line, tv_huoyuan_line, tv_qiugou_line;// 导航
	private RelativeLayout rela_pifa, rela_lingshou, rela_huoyuan, rela_qiugou;// 导航
	/**
	 * Null means not yet added; each is either found by tag in initWidget or created lazily in
	 * hideFragments.
	 */
	private Fragment_chanpin fragment_chanpin_pifa, fragment_chanpin_lingshou;
	private Fragment_huoyuan fragment_huoyuan;
	private Fragment_buy fragment_buy;
	private FrameLayout frame_createShop;
	private TextView tv_createShop;
	private CustomRefreshScrollView mPullToRefreshScrollView;
	
	private ModuleHeadView shopHeadView;
	private View shopView;
	private TextView shop_tv_name, shop_tv_sales, shop_tv_goodsAmount,
			shop_tv_update;
	private GridViewForListView shop_gridView;
	private ImageView shop_img_shop;
	
	private CreditLevelView shop_creditLevelView;
	
	/**
	 * Last shop info from the server, null until the first reply; read by the shop card click and
	 * by the tv_go edit click.
	 */
	private ShopInfo mShopInfo;
	
	/**
	 * Tag passed to getMapData and matched again in getMapDataBack to route the reply.
	 */
	private final int CODE_SHOPDATA = 1;
	
	@Override
	public void initWidget() {
		context = this.getActivity();
		fragmentManager = getChildFragmentManager();
		// Looking up the same tags that hideFragments uses when adding means fragments the manager
		// kept across recreation are reused rather than added a second time on top.
		fragment_chanpin_pifa = (Fragment_chanpin) fragmentManager.findFragmentByTag("fragment_chanpin_pifa");
		fragment_chanpin_lingshou = (Fragment_chanpin) fragmentManager.findFragmentByTag("fragment_chanpin_lingshou");
		fragment_huoyuan = (Fragment_huoyuan) fragmentManager.findFragmentByTag("fragment_huoyuan");
		fragment_buy = (Fragment_buy) fragmentManager.findFragmentByTag("fragment_buy");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_publish, null);
		initHeadView();
		init();
		initNavigationView();
		initShopHeadView();
		initShopView();
		// Besides highlighting tab 1, this first call creates and adds all four child fragments,
		// because hideFragments adds any that are still null.
		selectNavigation(1);
		getShopData();
		return mainView;
	}

	/**
	 * Sets the title and hides both header icons; the back icon gets a listener that does nothing.
	 */
	private void initHeadView(){
		View headView = mainView.findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.INVISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		((TextView) headView.findViewById(R.id.tv_title)).setText("发布");
	}
	/**
	 * onActivityResult needs both values of a pair to match, so each editor must finish with its
	 * RESULT_ code for the list to refresh.
	 */
	private final int REQUEST_LINGSHOU = 100, RESULT_LINGSHOU = 101;
	private final int REQUEST_PIFA = 200, RESULT_PIFA = 201;
	private final int REQUEST_HUOYUAN = 300, RESULT_HUOYUAN = 301;
	private final int REQUEST_BUY = 400, RESULT_BUY = 401;
	private final int REQUEST_SHOP = 500, RESULT_SHOP = 501;
	private void init() {
		frame_createShop = (FrameLayout) mainView.findViewById(R.id.frame_createShop);
		tv_createShop = (TextView) mainView.findViewById(R.id.tv_createShop);
		// The cast needs the layout to give tv_createShop a shape background; any other drawable
		// type throws ClassCastException here.
		GradientDrawable v = (GradientDrawable)tv_createShop.getBackground();  
		v.setColor(Color.rgb(0x2d,0xa8,0xdf));
		rela_pifa = (RelativeLayout) mainView.findViewById(R.id.rela_pifa);
		rela_lingshou = (RelativeLayout) mainView
				.findViewById(R.id.rela_lingshou);
		rela_huoyuan = (RelativeLayout) mainView.findViewById(R.id.rela_huoyuan);
		rela_qiugou = (RelativeLayout) mainView.findViewById(R.id.rela_qiugou);
		rela_pifa.setOnClickListener(this);
		rela_lingshou.setOnClickListener(this);
		rela_huoyuan.setOnClickListener(this);
		rela_qiugou.setOnClickListener(this);
		navigation = (LinearLayout) mainView.findViewById(R.id.navigation);
		navigation_top = (LinearLayout) mainView
				.findViewById(R.id.navigation_top);
		mPullToRefreshScrollView = (CustomRefreshScrollView) mainView.findViewById(R.id.mPullToRefreshScrollView);
		// Scroll events feed onScroll, which repositions navigation_top on each scroll step.
		mPullToRefreshScrollView.setOnScrollListener(this);
		// 每次布局后按当前滚动位置重新摆放顶部导航栏
		mainView.findViewById(R.id.parent_layout).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScroll(mPullToRefreshScrollView
								.getScrollY());
					}
				});
	}

	private void initNavigationView() {
		tv_pifa = (TextView) navigation_top.findViewById(R.id.tv_pifa);
		tv_pifa_line = (TextView) navigation_top.findViewById(R.id.tv_pifa_line);
		tv_pifa.setOnClickListener(this);
		tv_lingshou = (TextView) navigation_top.findViewById(R.id.tv_lingshou);
		tv_lingshou_line = (TextView) navigation_top
				.findViewById(R.id.tv_lingshou_line);
		tv_lingshou.setOnClickListener(this);
		tv_huoyuan = (TextView) navigation_top.findViewById(R.id.tv_huoyuan);
		tv_huoyuan_line = (TextView) navigation_top
				.findViewById(R.id.tv_huoyuan_line);
		tv_huoyuan.setOnClickListener(this);
		tv_qiugou = (TextView) navigation_top.findViewById(R.id.tv_qiugou);
		tv_qiugou_line = (TextView) navigation_top
				.findViewById(R.id.tv_qiugou_line);
		tv_qiugou.setOnClickListener(this);
	}

	private void initShopHeadView() {
		shopHeadView = (ModuleHeadView) mainView
				.findViewById(R.id.moduleHead_publish);
		shopHeadView.setMoreTextVisible(false);
	}

	private void initShopView() {
		shopView = mainView.findViewById(R.id.shop);
		shop_img_shop = (ImageView) shopView.findViewById(R.id.img_shop);
		shop_creditLevelView = (CreditLevelView) shopView.findViewById(R.id.mCreditLevelView);
		shop_tv_name = (TextView) shopView.findViewById(R.id.tv_name);
		shop_tv_sales = (TextView) shopView.findViewById(R.id.tv_sales);
		shop_tv_goodsAmount = (TextView) shopView
				.findViewById(R.id.tv_goodsAmount);
		shop_tv_update = (TextView) shopView.findViewById(R.id.tv_go);
		shop_tv_update.setOnClickListener(this);
		shop_gridView = (GridViewForListView) shopView.findViewById(R.id.gridView);
		// The goods grid stays hidden; initShopData does not show it again.
		shop_gridView.setVisibility(View.GONE);
		shopView.setOnClickListener(this);
	}

	/**
	 * A null shopInfo returns early and keeps whatever the card showed before. An empty CREATETIME
	 * means no shop exists, so the create prompt is shown and wired; otherwise the card is filled
	 * and its button reads as an edit action.
	 */
	private void initShopData(ShopInfo shopInfo,List<ShopGoodsInfo> goodsList) {
		if (null == shopInfo) {
			return;
		}
		if("".equals(shopInfo.getCREATETIME())){
			shopView.setVisibility(View.GONE);
			frame_createShop.setVisibility(View.VISIBLE);
			tv_createShop.setOnClickListener(this);
		}else{
			shopView.setVisibility(View.VISIBLE);
			frame_createShop.setVisibility(View.GONE);
			shop_tv_update.setText("修改店铺");
			shop_tv_name.setText(typeChange.object2String(shopInfo.getSHOPNAME()));
			shop_tv_sales.setText(typeChange.object2String(shopInfo.getPRODUCTNUMNAME()));
			shop_tv_goodsAmount.setText(typeChange.object2String(shopInfo.getSALENUMNAME()));
			shop_creditLevelView.setLevel(shopInfo.getCREDITLEVEL());
			// The logo is only requested when LOGONAME is non-empty; on completion the listener
			// sets the bitmap again, and a null bitmap leaves the view as it was.
			if (!"".equals(shopInfo.getLOGONAME())) {
				ImageLoader.getInstance().displayImage(shopInfo.getLOGONAME(), shop_img_shop,
						ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (null != loadedImage) {
									shop_img_shop.setImageBitmap(loadedImage);
								}
							}
						});
			}
		}
		
	}
	
	private void getShopData(){
		// Request is built from MyApplication.IPCONFIG with OperType=Shop and sent with no
		// parameters; the reply arrives in getMapDataBack under CODE_SHOPDATA.
		String url = MyApplication.IPCONFIG +"Mall/Publish.ashx?OperType=Shop";
		getMapData(url, null, CODE_SHOPDATA);
	}
	
	/**
	 * 各个分页点击发布之后回调刷新数据
	 * @param status
	 */
	private void refreshData(String status){
		// Any status not listed is ignored, and a child fragment that is still null is skipped, so
		// a refresh before the tabs exist does nothing.
		if ("lingshou".equals(status)) {
			if (null != fragment_chanpin_lingshou) {
				fragment_chanpin_lingshou.refreshData();
			}
		}else if("pifa".equals(status)){
			if (null != fragment_chanpin_pifa) {
				fragment_chanpin_pifa.refreshData();
			}
		}else if("huoyuan".equals(status)){
			if (null != fragment_huoyuan) {
				fragment_huoyuan.refreshData();
			}
		}else if("buy".equals(status)){
			if (null != fragment_buy) {
				fragment_buy.refreshData();
			}
		}else if("shop".equals(status)){//修改店铺
			getShopData();
		}
	}

	/*************************************************************** fragment start ***************************************************************************/
	/**
	 * 清空导航按钮状态
	 */
	private void clearNavigationStatus() {
		// Resets all four tabs to white text and hidden underlines, so selectNavigation only has
		// to highlight the one it selects.
		tv_lingshou_line.setVisibility(View.INVISIBLE);
		tv_pifa_line.setVisibility(View.INVISIBLE);
		tv_huoyuan_line.setVisibility(View.INVISIBLE);
		tv_qiugou_line.setVisibility(View.INVISIBLE);
		tv_lingshou.setTextColor(Color.parseColor("#ffffff"));
		tv_pifa.setTextColor(Color.parseColor("#ffffff"));
		tv_huoyuan.setTextColor(Color.parseColor("#ffffff"));
		tv_qiugou.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 批发 1，零售 2，货源 3，求购 4
	 * 
	 * @param i
	 */
	private void selectNavigation(int i) {
		// Order matters: clear every highlight, then hide (and create if missing) all children in
		// one transaction, then show one. For i = 3 the huoyuan text turns #faf000, its line shows
		// and only fragment_huoyuan is shown. A value outside 1 to 4 leaves every tab plain and
		// every child hidden, and still commits.
		clearNavigationStatus();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (i) {
		case 1:
			tv_pifa.setTextColor(Color.parseColor("#faf000"));
			tv_pifa_line.setVisibility(View.VISIBLE);
			transaction.show(fragment_chanpin_pifa);
			break;
		case 2:
			tv_lingshou.setTextColor(Color.parseColor("#faf000"));
			tv_lingshou_line.setVisibility(View.VISIBLE);
			transaction.show(fragment_chanpin_lingshou);
			break;
		case 3:
			tv_huoyuan.setTextColor(Color.parseColor("#faf000"));
			tv_huoyuan_line.setVisibility(View.VISIBLE);
			transaction.show(fragment_huoyuan);
			break;
		case 4:
			tv_qiugou.setTextColor(Color.parseColor("#faf000"));
			tv_qiugou_line.setVisibility(View.VISIBLE);
			transaction.show(fragment_buy);
			break;
		}

		// commit is asynchronous, so the show and hide take effect on a later pass of the main
		// thread.
		transaction.commit();
	}

	/**
	 * 隐藏fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each missing child is created, added to frame_content under the tag initWidget searches
		// for, and hidden in the same transaction. The two Fragment_chanpin instances differ only
		// in their "status" argument.
		if (fragment_chanpin_pifa == null) {
			fragment_chanpin_pifa = new Fragment_chanpin();
			Bundle bundle = new Bundle();
			bundle.putString("status", "pifa");
			fragment_chanpin_pifa.setArguments(bundle);
			transaction.add(R.id.frame_content, fragment_chanpin_pifa,
					"fragment_chanpin_pifa");
			transaction.hide(fragment_chanpin_pifa);
		} else {
			transaction.hide(fragment_chanpin_pifa);
		}
		if (fragment_chanpin_lingshou == null) {
			fragment_chanpin_lingshou = new Fragment_chanpin();
			Bundle bundle = new Bundle();
			bundle.putString("status", "lingshou");
			fragment_chanpin_lingshou.setArguments(bundle);
			transaction.add(R.id.frame_content, fragment_chanpin_lingshou,
					"fragment_chanpin_lingshou");
			transaction.hide(fragment_chanpin_lingshou);
		} else {
			transaction.hide(fragment_chanpin_lingshou);
		}
		if (fragment_huoyuan == null) {
			fragment_huoyuan = new Fragment_huoyuan();
			transaction.add(R.id.frame_content, fragment_huoyuan,
					"fragment_huoyuan");
			transaction.hide(fragment_huoyuan);
		} else {
			transaction.hide(fragment_huoyuan);
		}
		if (fragment_buy == null) {
			fragment_buy = new Fragment_buy();
			transaction.add(R.id.frame_content, fragment_buy,
					"fragment_buy");
			transaction.hide(fragment_buy);
		} else {
			transaction.hide(fragment_buy);
		}
	}

	/******************************************************* 导航栏 ***************************************************************************************/
	
	@Override
	public void onScroll(int scrollY) {
		// navigation_top sits at whichever is lower, the inline bar's top or the scroll offset.
		// With navigation.getTop() = 300, scrollY 120 places it at 300, over the inline bar;
		// scrollY 450 places it at 450, the visible top edge, so it stays pinned. Calling layout()
		// directly is undone by the next layout pass, which is why the global layout listener
		// calls this again.
		int navigation2ParentTop = Math.max(scrollY, navigation.getTop());
		navigation_top.layout(0, navigation2ParentTop,
				navigation_top.getWidth(),
				navigation_top.getHeight() + navigation2ParentTop);
	}

	/*******************************************************网络请求设置********************************************************************************/
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// Only CODE_SHOPDATA is handled, and only when SHOP is present and non-null. BASE_INFO and
		// DETAIL are cast unchecked, so a reply with another shape throws ClassCastException here.
		switch (tag) {
			case CODE_SHOPDATA:
				if (null != map && map.containsKey("SHOP") && null != map.get("SHOP")) {
					HashMap<String, Object> map_shop = (HashMap<String, Object>) map.get("SHOP");
					HashMap<String, Object> map_shop_base = (HashMap<String, Object>) map_shop.get("BASE_INFO");
					List<HashMap<String, Object>> list_goods = (List<HashMap<String, Object>>) map_shop.get("DETAIL");
					// mShopInfo is stored before initShopData runs, so the card's click handlers
					// see the same data the card shows.
					mShopInfo = DataConvert.getInstance().getShopInfo(map_shop_base);
					List<ShopGoodsInfo> mShopGoodsInfos = DataConvert.getInstance().getShopGoodsInfos(list_goods);
					initShopData(mShopInfo, mShopGoodsInfos);
				}
				break;
		}
	}

	/**
	 * activity 返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 exits early on cancel; other cancelled results fall through every
		// check below and do nothing.
		if (0 == requestCode && Activity.RESULT_CANCELED == resultCode) {
			return;
		}
		// Each branch runs only when both codes match, e.g. 100 with 101 refreshes lingshou; a
		// match on the request code alone does nothing.
		if (requestCode == REQUEST_LINGSHOU && resultCode == RESULT_LINGSHOU) {
			//零售
			refreshData("lingshou");
			return;
		}
		if (requestCode == REQUEST_PIFA && resultCode == RESULT_PIFA) {
			//批发
			refreshData("pifa");
			return;
		}
		if (requestCode == REQUEST_HUOYUAN && resultCode == RESULT_HUOYUAN) {
			//货源
			refreshData("huoyuan");
			return;
		}
		if (requestCode == REQUEST_BUY && resultCode == RESULT_BUY) {
			//求购
			refreshData("buy");
			return;
		}
		if (requestCode == REQUEST_SHOP && resultCode == RESULT_SHOP) {
			///店铺
			refreshData("shop");
			return;
		}
	}

	/*********************************************************** ClickListener ****************************************************************************/

	@Override
	public void onClick(View v) {
		// Tab texts switch child fragments in place; rela_* buttons and shop buttons start other
		// activities instead.
		switch (v.getId()) {
		case R.id.tv_pifa://批发
			selectNavigation(1);
			break;
		case R.id.tv_lingshou://零售
			selectNavigation(2);
			break;
		case R.id.tv_huoyuan://货源
			selectNavigation(3);
			break;
		case R.id.tv_qiugou://求购
			selectNavigation(4);
			break;
		case R.id.rela_pifa://批发
			Intent intent_publish_pifa = new Intent(context, WritePifa.class);
			// Only the pifa and lingshou editors receive a "status" extra; WriteHuoyuan and
			// WriteBuy are started without one.
			intent_publish_pifa.putExtra("status", "pifa");
			startActivityForResult(intent_publish_pifa, REQUEST_PIFA);
			break;
		case R.id.rela_lingshou://零售
			Intent intent_publish_lingshou = new Intent(context, WriteLingshou.class);
			intent_publish_lingshou.putExtra("status", "lingshou");
			startActivityForResult(intent_publish_lingshou, REQUEST_LINGSHOU);
			break;
		case R.id.rela_huoyuan://货源
			Intent intent_publish_huoyuan = new Intent(context, WriteHuoyuan.class);
			startActivityForResult(intent_publish_huoyuan, REQUEST_HUOYUAN);
			break;
		case R.id.rela_qiugou://求购
			Intent intent_publish_buy = new Intent(context, WriteBuy.class);
			startActivityForResult(intent_publish_buy, REQUEST_BUY);
			break;
		case R.id.shop:
			// Started without a result, so returning from the detail screen does not reload the
			// shop data.
			Intent intent = new Intent(context, ShopDetailActivity.class);
			// Passes the stored mShopInfo, which is still null if the card is tapped before the
			// first reply.
			intent.putExtra("info", mShopInfo);
			startActivity(intent);
			break;
		case R.id.tv_createShop:
			Intent intent_createshop = new Intent(context, CreateShopActivity.class);
			// Create and update share REQUEST_SHOP, so either one finishing with RESULT_SHOP leads
			// refreshData("shop") to request the shop data again.
			startActivityForResult(intent_createshop, REQUEST_SHOP);
			break;
		case R.id.tv_go://修改店铺
			Intent intent_updateshop = new Intent(context, CreateShopActivity.class);
			intent_updateshop.putExtra("role", "update");
			// Reads SHOPNO from mShopInfo, which getMapDataBack sets before initShopData shows
			// this edit button.
			intent_updateshop.putExtra("SHOPNO", mShopInfo.getSHOPNO());
			startActivityForResult(intent_updateshop, REQUEST_SHOP);
			break;
		}
	}
}
