/*
 * Shows a grid of products fetched page by page from the SelectProduct endpoint, with sort tabs
 * (default, price, sales) and a separate filter screen. initWidget reads role and an optional
 * TITLE from the launching intent and makes the first request. getData builds parameters from the
 * sort and filter flags through getParams_2 and hands them to getListData. Replies come back in
 * getListDataBack by tag: DATA and CODE_REFRESH replace the list and rebuild the adapter, while
 * CODE_LOAD appends the next page. Scrolling to the bottom raises currentPageNO and requests
 * CODE_LOAD, gated by canLoad.
 */
package com.example.mall.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.FilterActivity;
import com.example.mall.dao.DataConvert;
import com.example.mall.homepage.GridViewAdapter_lingshou;
import com.example.mall.homepage.GridViewAdapter_pifa;
import com.example.mall.homepage.GridViewItemClick_lingshou;
import com.example.mall.homepage.GridViewItemClick_pifa;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.utils.PopupWindowUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 产品 **/
public class ChanpinActivity extends MyBaseActivity implements View.OnClickListener {
	private TextView tv_title, tv_default, tv_price, tv_sales, tv_filter, tv_separator;
	private PullToRefreshGridView gridView;
	private Context context;
	private List<ChanpinSimpleModle> dataList;
	private GridViewAdapter_lingshou adapter_lingshou;
	private GridViewAdapter_pifa adapter_pifa;
	private PopupWindowUtils popupWindowUtils;
	/**
	 * Tags sent with getListData and returned to getListDataBack, telling apart a full load, a
	 * next-page load and a pull-to-refresh; only CODE_LOAD keeps the current page number.
	 */
	private final int DATA = 1, CODE_LOAD = 2, CODE_REFRESH = 3;
	/**
	 * The request code goes out with FilterActivity, and its result is applied only when it comes
	 * back with result code 101.
	 */
	private final int FILTERACTIVITYREQUESTCODE = 100, FILTERACTIVITYRESULTCODE = 101;
	private String role;
	private LinearLayout line_default, line_filter, line_sales, line_price;
	private ImageView img_filter, img_sales_up, img_sales_down, img_price_up, img_price_down;
	/**
	 * onClick sets just one of isDefault, isPrice and isSales after clearing all three; isPriceUp
	 * and isSalesUp are left alone by clearFilterStatus, so they persist across taps.
	 */
	private boolean isPrice, isSales, isFilter, isPriceUp, isSalesUp;//当前筛选状态
	private boolean isDefault = true;
	/**
	 * Cleared when a page is requested and set again only when a reply with rows or a failure
	 * arrives. An empty CODE_LOAD reply therefore stops further page requests until the next full
	 * load.
	 */
	private boolean canLoad = true;// 是否可以加载更多数据
	/**
	 * A 1-based page sent as PageNo. It is reset to 1 on every non-CODE_LOAD request, raised
	 * before each CODE_LOAD and lowered again if that request fails.
	 */
	private int currentPageNO = 1;// 当前页
	private String currentSelectedName;// 当前 特殊筛选项目
	// 过滤参数
	private String filter_TITLE, filter_OrderBy2, filter_PRODUCTTYPE, filter_PRICE1, filter_PRICE2, filter_EXPRESS, filter_PIDS;

	@Override
	public void initWidget() {
		setContentView(R.layout.chanpin);
		this.context = this;
		popupWindowUtils = new PopupWindowUtils(context);
		dataList = new ArrayList<ChanpinSimpleModle>();
		if (getIntent() != null) {
			role = getIntent().getStringExtra("role");
		}
		initHeadView();

		initView();// 初始化视图
		// 搜索页传来的关键词作为筛选条件
		filter_TITLE = getIntent().getStringExtra("TITLE");
		// A search keyword alone turns filtering on, so the first request also sends the other six
		// filter keys, whose fields are still null.
		isFilter = filter_TITLE != null;

		// The refresh and scroll listeners are not set yet; getListDataBack installs them once a
		// reply arrives.
		getData(DATA);
	}

	/** 初始化HeadView */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		String title = getIntent() == null ? null : getIntent().getStringExtra("title");
		tv_title.setText(title);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 初始化视图 */
	private void initView() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		tv_separator = (TextView) findViewById(R.id.tv_separator);

		line_default = (LinearLayout) findViewById(R.id.line_default);
		line_default.setOnClickListener(this);
		line_filter = (LinearLayout) findViewById(R.id.line_filter);
		line_filter.setOnClickListener(this);
		line_sales = (LinearLayout) findViewById(R.id.line_sales);
		line_sales.setOnClickListener(this);
		line_price = (LinearLayout) findViewById(R.id.line_price);
		line_price.setOnClickListener(this);

		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_filter = (TextView) findViewById(R.id.tv_filter);

		img_price_up = (ImageView) findViewById(R.id.img_price_up);
		img_price_down = (ImageView) findViewById(R.id.img_price_down);
		img_sales_up = (ImageView) findViewById(R.id.img_sales_up);
		img_sales_down = (ImageView) findViewById(R.id.img_sales_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
	}

	/** 获取数据 */
	private void getData(int tag) {
		// A full load or refresh starts again at page 1 and shows the loading dialog; a page load
		// keeps the page that onScroll already raised and shows no dialog.
		if (CODE_LOAD != tag) {
			currentPageNO = 1;// 重置PageNO
			showLoadingDialog(context);
		}
		String url = MyApplication.IPCONFIG + "MallSell/Product/SelectProduct.ashx";
		// getParams_2 also colours the active tab, which is why filterData resets every tab to
		// black before calling getData.
		getListData(url, getParams_2(), tag);
	}

	/** 清除排序状态 */
	private void clearFilterStatus() {
		isSales = false;
		isDefault = false;
		isPrice = false;
	}

	/** 修改筛选 */
	private void filterData() {
		// 恢复默认值
		tv_default.setTextColor(Color.BLACK);
		tv_price.setTextColor(Color.BLACK);
		tv_sales.setTextColor(Color.BLACK);
		tv_filter.setTextColor(Color.BLACK);
		img_filter.setImageResource(R.drawable.arrow_bottom);
		img_price_down.setImageResource(R.drawable.filter_triangle_deep);
		img_price_up.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_down.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_up.setImageResource(R.drawable.filter_triangle_deep);

		getData(DATA);
	}

	/** 接口1 参数 */
	private List<NameValuePair> getParams_2() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 当前排序
		if (isDefault) {
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "Default"));
		} else if (isPrice) {
			tv_price.setTextColor(Color.RED);
			// Flipped on each tap in onClick, starting from false. So the first tap on price sends
			// PRICEASC, the next PRICEDESC, and so on.
			if (isPriceUp) {
				img_price_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEASC"));
			} else {
				img_price_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEDESC"));
			}
		} else if (isSales) {
			tv_sales.setTextColor(Color.RED);
			if (isSalesUp) {
				img_sales_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEASC"));
			} else {
				img_sales_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEDESC"));
			}
		}
		// 筛选项目
		if (isFilter) {
			tv_filter.setTextColor(Color.RED);
			img_filter.setImageResource(R.drawable.arrow_bottom_red);
			// 过滤参数
			params.add(new BasicNameValuePair("TITLE", filter_TITLE));
			params.add(new BasicNameValuePair("OrderBy2", filter_OrderBy2));
			params.add(new BasicNameValuePair("PRODUCTTYPE", filter_PRODUCTTYPE));
			params.add(new BasicNameValuePair("PRICE1", filter_PRICE1));
			params.add(new BasicNameValuePair("PRICE2", filter_PRICE2));
			params.add(new BasicNameValuePair("EXPRESS", filter_EXPRESS));
			params.add(new BasicNameValuePair("PIDS", filter_PIDS));
		}

		// A role equal to "pifa" sends OperType PF. Any other value, null included, sends LS.
		if ("pifa".equals(role)) {// 批发
			params.add(new BasicNameValuePair("OperType", "PF"));
		} else {
			params.add(new BasicNameValuePair("OperType", "LS"));
		}

		params.add(new BasicNameValuePair("PageNo", String.valueOf(currentPageNO)));
		return params;
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null list marks a failed request, handled in the else branch below.
		if (list != null) {
			switch (tag) {
			//1 筛选项目,-->加载数据
			case DATA:
			case CODE_REFRESH:
				canLoad = true;// 恢复加载能力
				gridView.onRefreshComplete();
				// If conversion gives null, the grid is emptied. dataList is cleared only when
				// conversion succeeds, so the old rows stay in the list.
				List<ChanpinSimpleModle> chanpinModle = DataConvert.getInstance().getChanpinSimpleInfos(list);
				if (chanpinModle != null) {
					// The same dataList instance goes to the new adapter, so CODE_LOAD can append
					// to it and just call notifyDataSetChanged.
					dataList.clear();
					dataList.addAll(chanpinModle);
					if ("pifa".equals(role)) {
						adapter_pifa = new GridViewAdapter_pifa(context, dataList);
						gridView.setAdapter(adapter_pifa);
						gridView.setOnItemClickListener(new GridViewItemClick_pifa(context));
					} else {
						adapter_lingshou = new GridViewAdapter_lingshou(context, dataList);
						gridView.setAdapter(adapter_lingshou);
						gridView.setOnItemClickListener(new GridViewItemClick_lingshou(context));
					}

					// Each successful full load installs fresh refresh and scroll listeners,
					// replacing the ones set by any earlier reply.
					gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
						@Override
						public void onRefresh(PullToRefreshBase<GridView> refreshView) {
							getData(CODE_REFRESH);// 下拉刷新
						}
					});

					gridView.setOnScrollListener(new MyScrollListener());// 触底事件
				} else {
					gridView.setAdapter(null);
					gridView.setOnItemClickListener(null);
				}
				break;

			
			//2 触底事件
			case CODE_LOAD:
				// If a page comes back empty, currentPageNO keeps its raised value and canLoad
				// stays false. For example, an empty page 3 leaves the page at 3 and stops
				// onScroll from asking again.
				if (list.size() > 0) {
					List<ChanpinSimpleModle> loadInfo = DataConvert.getInstance().getChanpinSimpleInfos(list);
					dataList.addAll(loadInfo);
					if ("pifa".equals(role)) {
						// The adapter here is non-null because the scroll listener that issues
						// CODE_LOAD is installed only in the DATA branch, after the matching
						// adapter is created.
						adapter_pifa.notifyDataSetChanged();
					} else {
						adapter_lingshou.notifyDataSetChanged();
					}
					canLoad = true;// 恢复加载能力
				}

				break;

			default:
				break;
			}
		} else {
			gridView.onRefreshComplete();
			// A failed page load undoes onScroll's increment, for example 2 back to 1, and allows
			// another attempt on the next scroll to the bottom.
			if (CODE_LOAD == tag) {
				currentPageNO -= 1;
				canLoad = true;
			}
			// The refresh listener is set on failure as well, so a pull can retry even when the
			// very first load failed.
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {
					getData(CODE_REFRESH);// 下拉刷新
				}
			});
		}
	}

	/** 触底事件.加载数据,有pageNo参数的接口 */
	private class MyScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 若滚到底部
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				synchronized (this) {// 同步方法块
					// canLoad is the gate that lets only one page request be outstanding;
					// getListDataBack sets it back to true.
					if (canLoad) {
						canLoad = false;
						currentPageNO = currentPageNO + 1;
						getData(CODE_LOAD);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled filter screen, or one returning another result code or no data, leaves the
		// current filters unchanged.
		if (requestCode == FILTERACTIVITYREQUESTCODE && resultCode == FILTERACTIVITYRESULTCODE && data != null) {
			filter_EXPRESS = data.getStringExtra("EXPRESS");
			filter_OrderBy2 = data.getStringExtra("OrderBy2");
			filter_PRODUCTTYPE = data.getStringExtra("PRODUCTTYPE");
			filter_PIDS = data.getStringExtra("PIDS");
			// TITLE from the filter screen replaces any keyword that came from search.
			filter_TITLE = data.getStringExtra("TITLE");
			filter_PRICE1 = data.getStringExtra("PRICE1");
			filter_PRICE2 = data.getStringExtra("PRICE2");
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
		case R.id.line_price:
			clearFilterStatus();
			isPrice = true;
			// The direction flips on every tap, even when price sorting was not the active tab.
			isPriceUp = isPriceUp ? false : true;
			filterData();
			break;
		case R.id.line_sales:
			clearFilterStatus();
			isSales = true;
			isSalesUp = isSalesUp ? false : true;
			filterData();
			break;
		case R.id.line_filter:
			// FilterActivity always receives role "chanpin", whatever role this screen holds.
			Intent intent = new Intent(context, FilterActivity.class).putExtra("role", "chanpin");
			startActivityForResult(intent, FILTERACTIVITYREQUESTCODE);
			break;

		default:
			break;
		}
		
	}
	
}
