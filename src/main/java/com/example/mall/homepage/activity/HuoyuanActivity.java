/*
 * Shows a paged list of inventory from the SelectInventory endpoint, sortable by default, price or
 * sales and narrowed by conditions from the filter page. The title comes from the launching
 * Intent's "title" extra. Requests go through getData and getParams_2, which read the shared sort
 * flags, filter fields and currentPageNO. getListDataBack then replaces the list for DATA and
 * CODE_REFRESH or appends for CODE_LOAD. Header clicks and filter results update that state and
 * call filterData, which resets the header visuals and reloads from page 1.
 */
package com.example.mall.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.FilterActivity;
import com.example.mall.dao.DataConvert;
import com.example.mall.homepage.ListViewAdapter_huoyuan;
import com.example.mall.homepage.ListViewItemClick_huoyuan;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.HuoyuanInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HuoyuanActivity extends MyBaseActivity implements
		View.OnClickListener {
	/* 上下文 */
	private Context context;
	/**
	 * The three tags round-trip through getListData to getListDataBack; 100 and 101 are the values
	 * onActivityResult accepts from the filter page.
	 */
	private final int FILTERACTIVITYREQUESTCODE = 100, // 筛选请求码
			FILTERACTIVITYRESULTCODE = 101, // 筛选返回码
			DATA = 1, CODE_LOAD = 2, CODE_REFRESH = 3;

	private PullToRefreshListView listView;
	/* 默认的Line */
	private LinearLayout line_default, line_filter, line_sales, line_price;
	/* 默认、筛选、价格、销量文字 */
	private TextView tv_default, tv_filter, tv_price, tv_sales;
	/* 销量、价格、筛选图标 */
	private ImageView img_price_up, img_price_down, img_sales_up,
			img_sales_down, img_filter;
	/* 是否默认排序 */
	private boolean isDefault = true;
	/* 是否是价格排序 */
	private boolean isPrice;
	/* 是否是销量排序 */
	private boolean isSales;
	/* 是否是销量升序排序 */
	private boolean isSalesUp;
	/* 是否是价格升序排序 */
	private boolean isPriceUp;
	/* 是否是筛选按钮 */
	private boolean isFilter;
	/* 是否可以加载下一页 */
	private boolean canLoad = true;
	
	/**
	 * Reset to 1 by full loads and refreshes, raised by onScroll, and lowered when a page request
	 * returns null.
	 */
	private int currentPageNO = 1;// 当前页

	private ListViewAdapter_huoyuan adapter_huoyuan;
	private List<HuoyuanInfo> dataList;

	/* 筛选条件 */
	private String filter_OrderBy2, filter_TITLE, filter_PRODUCTTYPE,
			filter_PRICE1, filter_PRICE2, filter_EXPRESS, filter_PIDS;

	@Override
	public void initWidget() {
		setContentView(R.layout.huoyuan);
		context = this;
		dataList = new ArrayList<HuoyuanInfo>();
		initHeadView();
		// Both views must be bound before getData, since getParams_2 writes colors and icons on
		// the header views.
		initView();
		// 搜索页传来的关键词作为筛选条件
		filter_TITLE = getIntent().getStringExtra("TITLE");
		// A keyword from the search page turns on the filter parameters for the first request.
		isFilter = filter_TITLE != null;
		getData(DATA);
	}

	private void initHeadView() {
		View view = findViewById(R.id.head);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		// The title is left empty when the Intent has no "title" extra.
		tv_title.setText(getIntent() == null ? null : getIntent()
				.getStringExtra("title"));

		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HuoyuanActivity.this.finish();
			}
		});
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// type默认
		line_default = (LinearLayout) findViewById(R.id.line_default);
		line_default.setOnClickListener(this);
		// 筛选
		line_filter = (LinearLayout) findViewById(R.id.line_filter);
		line_filter.setOnClickListener(this);
		// 销量
		line_sales = (LinearLayout) findViewById(R.id.line_sales);
		line_sales.setOnClickListener(this);
		// 价格
		line_price = (LinearLayout) findViewById(R.id.line_price);
		line_price.setOnClickListener(this);
		// 默认、价格、销量
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		// 图标
		img_price_up = (ImageView) findViewById(R.id.img_price_up);
		img_price_down = (ImageView) findViewById(R.id.img_price_down);
		img_sales_up = (ImageView) findViewById(R.id.img_sales_up);
		img_sales_down = (ImageView) findViewById(R.id.img_sales_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
	}

	/********************** 通 用 代 码 区 域 *********************/

	private void getData(int tag) {
		// A next-page load keeps currentPageNO and skips the loading dialog.
		if (CODE_LOAD != tag) {
			currentPageNO = 1;
			showLoadingDialog(context);
		}
		String url = MyApplication.IPCONFIG
				+ "MallSell/Inventory/SelectInventory.ashx";
		getListData(url, getParams_2(), tag);
	}

	/** http请求参数2 **/
	private List<NameValuePair> getParams_2() {
		// Unlike the product grid, no SubType or OperType is sent, only sort, filter and page.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Exactly one of the three flags is true after a header click; for example, isSales with
		// isSalesUp false sends SALEDESC.
		if (isDefault) {
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "Default"));
		} else if (isPrice) {
			tv_price.setTextColor(Color.RED);
			if (isPriceUp) {
				img_price_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEASC"));
			} else {
				img_price_down
						.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEDESC"));
			}
		} else if (isSales) {
			tv_sales.setTextColor(Color.RED);
			if (isSalesUp) {
				img_sales_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEASC"));
			} else {
				img_sales_down
						.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEDESC"));
			}
		}
		// 如果是筛选条件选中则要把筛选条件拼接在请求参数里面
		if (isFilter) {
			tv_filter.setTextColor(Color.RED);
			img_filter.setImageResource(R.drawable.arrow_bottom_red);
			params.add(new BasicNameValuePair("TITLE", filter_TITLE));
			params.add(new BasicNameValuePair("OrderBy2", filter_OrderBy2));
			params.add(new BasicNameValuePair("PRODUCTTYPE", filter_PRODUCTTYPE));
			params.add(new BasicNameValuePair("PRICE1", filter_PRICE1));
			params.add(new BasicNameValuePair("PRICE2", filter_PRICE2));
			params.add(new BasicNameValuePair("EXPRESS", filter_EXPRESS));
			params.add(new BasicNameValuePair("PIDS", filter_PIDS));
		}
		params.add(new BasicNameValuePair("PageNo", String.valueOf(currentPageNO)));
		return params;
	}

	/* 清空过滤器状态 */
	private void clearFilterStatus() {
		// The direction flags stay as they were, so returning to a column continues its toggle.
		isSales = false;
		isDefault = false;
		isPrice = false;
	}

	/************* 过滤 ***************/
	private void filterData() {
		// 初始化文字、图标状态，防止状态错编
		tv_default.setTextColor(Color.BLACK);
		tv_price.setTextColor(Color.BLACK);
		tv_sales.setTextColor(Color.BLACK);
		tv_filter.setTextColor(Color.BLACK);

		img_filter.setImageResource(R.drawable.arrow_bottom);
		img_price_down.setImageResource(R.drawable.filter_triangle_deep);
		img_price_up.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_down.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_up.setImageResource(R.drawable.filter_triangle_deep);
		// 过滤数据
		getData(DATA);
	}

	/**
	 * http get请求回调方法
	 * 
	 * @param lists
	 * @param code
	 *            编号
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> lists, Integer code) {
		// A null list stops the pull-to-refresh indicator, undoes a next-page request and keeps
		// pull-to-refresh available so the request can be retried.
		if (lists != null) {
			switch (code) {
			case DATA:
			case CODE_REFRESH:
				canLoad = true;
				listView.onRefreshComplete();
				// Rows are converted before anything changes; a null result empties the list view.
				List<HuoyuanInfo> infos = DataConvert.getInstance()
						.getHuoyuanInfos(lists);
				if (infos != null) {
					dataList.clear();
					dataList.addAll(infos);
					// The adapter, item click, scroll and refresh listeners are set only after a
					// successful full load, so paging cannot start before the first list exists.
					adapter_huoyuan = new ListViewAdapter_huoyuan(context, dataList);
					listView.setAdapter(adapter_huoyuan);
					listView.setOnItemClickListener(new ListViewItemClick_huoyuan(
							context));
					listView.setOnScrollListener(new MyScrollListener());
					listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							getData(CODE_REFRESH);
						}
					});
				} else {
					listView.setAdapter(null);
					listView.setOnItemClickListener(null);
				}
				break;
			case CODE_LOAD:
				// An empty page leaves canLoad false, which stops further page requests until a
				// full load succeeds.
				if(lists.size()>0){
					List<HuoyuanInfo> loadInfo = DataConvert.getInstance().getHuoyuanInfos(lists);
					dataList.addAll(loadInfo);
					// adapter_huoyuan is set by then, because CODE_LOAD requests come only from
					// MyScrollListener, attached with the adapter.
					adapter_huoyuan.notifyDataSetChanged();
					canLoad = true;
				}
				break;

			default:
				break;
			}
		} else {
			listView.onRefreshComplete();
			if (CODE_LOAD == code) {
				// A failed page 2 puts the counter back to 1, so the next bottom scroll asks for
				// page 2 again.
				currentPageNO -= 1;
				canLoad = true;
			}
			// Attaching the refresh listener here lets pull-to-refresh retry even when the first
			// load failed.
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					getData(CODE_REFRESH);
				}
			});
		}
	}

	/* 接收筛选页返回的筛选条件 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a matching request and result code with a non-null Intent replace the filter state;
		// sort flags are kept.
		if (requestCode == FILTERACTIVITYREQUESTCODE
				&& resultCode == FILTERACTIVITYRESULTCODE && data != null) {
			filter_EXPRESS = data.getStringExtra("EXPRESS");
			filter_OrderBy2 = data.getStringExtra("OrderBy2");
			filter_PRODUCTTYPE = data.getStringExtra("PRODUCTTYPE");
			filter_PIDS = data.getStringExtra("PIDS");
			filter_TITLE = data.getStringExtra("TITLE");
			filter_PRICE1 = data.getStringExtra("PRICE1");
			filter_PRICE2 = data.getStringExtra("PRICE2");
			isFilter = true;
			filterData();
		}
	}

	/* 处理单击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_default:
			clearFilterStatus();
			isDefault = true;
			filterData();
			break;
		case R.id.line_price:
			// 进行数据的加载
			clearFilterStatus();
			isPrice = true;
			// 每次点击切换升降序
			isPriceUp = !isPriceUp;
			filterData();
			break;
		case R.id.line_sales:
			clearFilterStatus();
			isSales = true;
			// 每次点击切换升降序
			isSalesUp = !isSalesUp;
			filterData();
			break;
		case R.id.line_filter:
			Intent intent = new Intent(context, FilterActivity.class);
			// The filter page is opened with this role; its conditions return through
			// onActivityResult.
			intent = intent.putExtra("role", "chanpin");
			startActivityForResult(intent, FILTERACTIVITYREQUESTCODE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests the next page when the last row becomes visible; paging is gated by the activity's
	 * canLoad flag.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 滑到底部时加载下一页
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				// The bottom test is also true when all rows fit on screen, including an empty
				// list. canLoad goes false before the request and only a non-empty page or a failed
				// request sets it back, so repeated onScroll calls at the bottom send one request.
				synchronized (this) {
					if (canLoad) {
						canLoad = false;
						// The counter is raised before the request, since getParams_2 reads it
						// while building PageNo.
						currentPageNO += 1;
						getData(CODE_LOAD);
					}
				}
			}
		}

	}
}
