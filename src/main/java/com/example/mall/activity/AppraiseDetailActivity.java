/*
 * Shows the comments for one product, filtered by rating, with a bottom bar to favourite the
 * product, add it to the cart or open its spec dialog. initData takes the product number, the
 * starting filter and the four count labels from the intent, so it must run after initAppraiseView
 * has found the labels and before getData sends the first query. Each filter tap sets SearchType
 * and queries again, and getListDataBack puts the reply into the list under DATACODE. The
 * favourite button flips the icon, label and flag before its request, and getMapDataBackFromSend
 * reverses that flip if the CODE_COLLECT reply is missing or not successful.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.ListViewAdapter_appraise_detail;
import com.example.mall.dialog.OrderInfoDialogFragment;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论详情
 * 
 */
public class AppraiseDetailActivity extends MyBaseActivity implements
		View.OnClickListener {
	private ListView mListView;
	/**
	 * Request tags that tell the callbacks which reply they are handling.
	 */
	private final int DATACODE = 1;
	private final int ADDTOSHOPPINGCHAR = 2;
	private final int CODE_COLLECT = 3;
	private Context context;
	private TextView tv_appraise_all, tv_appraise_middle, tv_appraise_bad,
			tv_appraise_good;
	private LinearLayout line_collect;
	private TextView tv_collect, tv_take_cart, tv_take_buy;
	private ImageView img_collect;// 收藏标识
	/**
	 * Filter sent to the server: "0" all, "1" bad, "2" middle, "3" good, as set in onClick.
	 */
	private String SearchType = "0";
	/**
	 * Starts false, so the first tap on the favourite button always sends an add request.
	 */
	private boolean isCollected;// 是否已收藏
	private String productno;// 商品编号
	
	@Override
	public void initWidget() {
		setContentView(R.layout.appraise_detail);
		context = this;
		initHeadView();
		initView();
		initAppraiseView();
		initData();
		initNavigationView();
		getData();
	}

	/**
	 * 初始化头部
	 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("评论详情");
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void initAppraiseView() {
		tv_appraise_all = (TextView) findViewById(R.id.tv_appraise_all);
		setLayoutBackgroundColor(tv_appraise_all, Color.parseColor("#f8dcdb"));
		tv_appraise_all.setOnClickListener(this);
		tv_appraise_middle = (TextView) findViewById(R.id.tv_appraise_middle);
		setLayoutBackgroundColor(tv_appraise_middle, Color.parseColor("#f8dcdb"));
		tv_appraise_middle.setOnClickListener(this);
		tv_appraise_good = (TextView) findViewById(R.id.tv_appraise_good);
		setLayoutBackgroundColor(tv_appraise_good, Color.parseColor("#f8dcdb"));
		tv_appraise_good.setOnClickListener(this);
		tv_appraise_bad = (TextView) findViewById(R.id.tv_appraise_bad);
		setLayoutBackgroundColor(tv_appraise_bad, Color.parseColor("#f8dcdb"));
		tv_appraise_bad.setOnClickListener(this);
	}

	private void initData() {
		if (getIntent() != null) {
			productno = getIntent().getStringExtra("productno");
			// getStringExtra gives null when the extra is missing, and that null is then sent as
			// the filter.
			SearchType = getIntent().getStringExtra("SearchType");
			tv_appraise_all.setText(getIntent().getStringExtra("appraise_all"));
			tv_appraise_good.setText(getIntent()
					.getStringExtra("appraise_good"));
			tv_appraise_middle.setText(getIntent().getStringExtra(
					"appraise_middle"));
			tv_appraise_bad.setText(getIntent().getStringExtra("appraise_bad"));
		}
	}

	/**
	 * 初始化底部收藏，购买
	 */
	private void initNavigationView() {
		View navigation_buy = findViewById(R.id.navigation_buy);
		line_collect = (LinearLayout) navigation_buy
				.findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		tv_take_cart = (TextView) navigation_buy
				.findViewById(R.id.tv_take_cart);
		tv_take_cart.setOnClickListener(this);
		tv_take_buy = (TextView) navigation_buy.findViewById(R.id.tv_take_buy);
		tv_take_buy.setOnClickListener(this);
		img_collect = (ImageView) navigation_buy
				.findViewById(R.id.img_collect);
		tv_collect = (TextView) navigation_buy.findViewById(R.id.tv_collect);
	}

	private void getData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("productno", productno));
		// Only page 1 is requested, and each reply replaces the whole adapter, so changing the
		// filter shows that filter's first page.
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("PageNo", "1"));
		params.add(new BasicNameValuePair("SearchType", SearchType));
		String url = MyApplication.IPCONFIG + "Other/ProductComment.ashx";
		showLoadingDialog(context);
		getListData(url, params, DATACODE);
	}
	
	/**
	 * 收藏
	 */
	private void collect() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", productno));
		// Add and remove differ only in OperType, "1" versus "2", and share CODE_COLLECT, so one
		// handler can undo either.
		params.add(new BasicNameValuePair("OperType", "1"));
		params.add(new BasicNameValuePair("CartType", "Product"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}

	/**
	 * 取消收藏
	 */
	private void removeCollect() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("TypeNo", productno));
		params.add(new BasicNameValuePair("OperType", "2"));
		params.add(new BasicNameValuePair("CartType", "Product"));
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_COLLECT);
	}

	/**
	 * 加入购物车
	 */
	private void addToShoppingChar() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ProductNo", productno));
		params.add(new BasicNameValuePair("OperType", "1"));
		// Adds a quantity of one of this product.
		params.add(new BasicNameValuePair("CARTNUM", "1"));
		String url = MyApplication.IPCONFIG + "Other/ShoppingCart.ashx";
		sendDataToServier(url, params, ADDTOSHOPPINGCHAR);
	}

	/**
	 * dialog显示商品规格
	 */
	private void showDialog() {
		int mStackLevel = 0;
		mStackLevel++;
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Removing an existing "dialog" fragment in the same transaction makes a second tap
		// replace the dialog rather than stack another; addToBackStack lets Back close it.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		OrderInfoDialogFragment newFragment = OrderInfoDialogFragment
				.newInstance(productno);
		newFragment.show(ft, "dialog");
	}

	/**
	 * 判断是否已登录，返回结果true:登录，false:未登录
	 * 
	 * @return boolean
	 */
	private boolean isLogin() {
		boolean result = false;
		LoginUtils loginUtils = LoginUtils.getInstance();
		// When not logged in, the Login screen opens and false is returned, so the tap is dropped
		// and must be repeated after logging in.
		if (loginUtils.isLogin == false) {
			Intent intent = new Intent(context, Login.class);
			startActivity(intent);
		} else { // 已经登录
			result = true;
		}
		return result;
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null list is ignored, leaving the previous comments on screen.
		if (null != list) {
			switch (tag) {
			case DATACODE:
				mListView.setAdapter(new ListViewAdapter_appraise_detail(list,
						context));
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A refused or failed favourite request puts the icon, label and flag back.
		if (tag == CODE_COLLECT && (map == null || !"T".equals(map.get("SUCCESS")))) {
			isCollected = !isCollected;
			img_collect.setImageResource(isCollected ? R.drawable.shoucang : R.drawable.shoucang_n);
			tv_collect.setText(isCollected ? "取消收藏" : "收藏");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_appraise_all:
			// Each filter tap sends a fresh query with the new SearchType.
			SearchType = "0";
			getData();
			break;
		case R.id.tv_appraise_middle:
			SearchType = "2";
			getData();
			break;
		case R.id.tv_appraise_good:
			SearchType = "3";
			getData();
			break;
		case R.id.tv_appraise_bad:
			SearchType = "1";
			getData();
			break;
		// 收藏
		case R.id.line_collect:
			if (isLogin()) {
				// The icon, label and flag change before the request so the tap shows at once; the
				// reply handler puts them back on failure.
				if (isCollected) { // 已收藏
					isCollected = false;
					img_collect.setImageResource(R.drawable.shoucang_n);
					tv_collect.setText("收藏");
					removeCollect();
				} else { // 未收藏
					isCollected = true;
					img_collect.setImageResource(R.drawable.shoucang);
					tv_collect.setText("取消收藏");
					collect();
				}
			}
			break;
		// 加入购物车
		case R.id.tv_take_cart:
			// The loading dialog is shown here, since addToShoppingChar does not show one itself.
			showLoadingDialog(context);
			addToShoppingChar();
			break;
		// 立即购买
		case R.id.tv_take_buy:
			showDialog();
			break;
		}
	}


}
