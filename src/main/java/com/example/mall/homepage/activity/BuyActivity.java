/*
 * Shows a paged, pull-to-refresh list of buy entries fetched from the server, with sort tabs for
 * default order and validity time and a button that opens a filter screen. Every fetch goes
 * through getData, which builds the request parameters from the current sort and filter state and
 * sends a tag with the request. getListDataBack switches on that tag to either replace the whole
 * list (first load, refresh, re-sort, filter) or append one more page. Scrolling to the bottom
 * asks for the next page, and canLoad together with currentPageNO stops scrolling from starting a
 * second page request while one is pending.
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
import com.example.mall.homepage.ListViewAdapter_buy;
import com.example.mall.homepage.ListViewItemClick_buy;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.BuyInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyActivity extends MyBaseActivity implements View.OnClickListener {

	private Context context;

	/**
	 * The filter screen's result is accepted only when it comes back with this request code, with
	 * FILTERACTIVITYRESULTCODE, and with non-null data.
	 */
	private final int FILTERACTIVITYREQUESTCODE = 100;
	private final int FILTERACTIVITYRESULTCODE = 101;
	/**
	 * Tags sent with each request and switched on in getListDataBack: DATA and CODE_REFRESH
	 * replace the list, while CODE_LOAD appends the next page.
	 */
	private final int DATA = 1;
	private final int CODE_LOAD = 2;
	private final int CODE_REFRESH = 3;

	// headview
	private TextView tv_default;
	private TextView tv_validity;
	private TextView tv_filter;
	private ImageView img_validity_up;
	private ImageView img_validity_down;
	private ImageView img_filter;
	private LinearLayout line_default;
	private LinearLayout line_filter;
	private LinearLayout line_validity;
	// listview
	private PullToRefreshListView listView;
	// autoLoadListview
	private List<BuyInfo> dataList; // 列表数据源
	/**
	 * Cleared when a page request starts and set again when a full reload, a non-empty page or a
	 * failed page request comes back.
	 */
	private boolean canLoad = true;
	private int currentPageNO = 1;// 当前显示的PageNO,默认显示第一页

	/**
	 * At most one of isDefault and isValidity is true, because clearFilterStatus resets both
	 * before a tab sets its own flag; isValidityUp keeps its value between clicks.
	 */
	private boolean isDefault = true;// 是否默认
	private boolean isValidity; // 是否按有效期排序
	private boolean isValidityUp;
	private boolean isFilter;// 是否需要筛选(高级的时候再用)

	private ListViewAdapter_buy adapter_buy;// 列表适配器，加载更多时通知其刷新

	private String filter_EXPRESS;
	private String filter_OrderBy2;
	private String filter_PRODUCTTYPE;
	private String filter_PIDS;
	private String filter_TITLE;
	private String filter_PRICE1;
	private String filter_PRICE2;

	@Override
	public void initWidget() {
		setContentView(R.layout.buy);
		context = this;
		dataList = new ArrayList<BuyInfo>();
		initHeadView();
		initView();
		// 搜索页传来的关键词作为筛选条件
		filter_TITLE = getIntent().getStringExtra("TITLE");
		// A search keyword turns the filter on for the first request; with no TITLE extra the
		// first request uses the default sort only.
		isFilter = filter_TITLE != null;
		getData(DATA);
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText(getIntent() == null ? null : getIntent().getStringExtra("title"));
		
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		line_default = (LinearLayout) findViewById(R.id.line_default);
		line_default.setOnClickListener(this);
		line_filter = (LinearLayout) findViewById(R.id.line_filter);
		line_filter.setOnClickListener(this);
		line_validity = (LinearLayout) findViewById(R.id.line_validity);
		line_validity.setOnClickListener(this);

		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_validity = (TextView) findViewById(R.id.tv_validity);
		tv_filter = (TextView) findViewById(R.id.tv_filter);

		img_validity_up = (ImageView) findViewById(R.id.img_validity_up);
		img_validity_down = (ImageView) findViewById(R.id.img_validity_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
	}

	// 获取所有数据
	private void getData(int tag) {
		// Every request except a next-page load restarts at page 1 and shows the loading dialog; a
		// page load keeps the page number the scroll listener already advanced.
		if (CODE_LOAD != tag) {
			currentPageNO = 1;
			showLoadingDialog(context);// 显示ProgressDialog加载中风火轮
		}

		String url = MyApplication.IPCONFIG + "MallBuy/SelectBuy.ashx";

		getListData(url, getParams_2(), tag);
	}

	/**
	 * Besides building the parameters, this paints the active sort tab and the filter button red,
	 * which is why filterData resets their colors first; for example, after two page loads PageNo
	 * is 3.
	 */
	private List<NameValuePair> getParams_2() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (isDefault) {// 默认
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "Default"));

		} else if (isValidity) {// 有效期
			tv_validity.setTextColor(Color.RED);
			// Only the arrow for the current direction is lit: up sends TIMEASC and down sends
			// TIMEDESC.
			if (isValidityUp) {
				img_validity_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "TIMEASC"));
			} else {
				img_validity_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "TIMEDESC"));
			}

		}

		if (isFilter) {// 筛选
			tv_filter.setTextColor(Color.RED);
			img_filter.setImageResource(R.drawable.arrow_bottom_red);

			params.add(new BasicNameValuePair("TITLE", filter_TITLE));
			params.add(new BasicNameValuePair("BUYTYPE", filter_PRODUCTTYPE));
			params.add(new BasicNameValuePair("PIDS", filter_PIDS));
		}

		params.add(new BasicNameValuePair("PageNo", String.valueOf(currentPageNO)));

		return params;
	}

	private void clearFilterStatus() {
		isValidity = false;

		isDefault = false;
	}

	private void filterData() {// 根据条件过滤数据
		// 恢复颜色或图片
		tv_default.setTextColor(Color.BLACK);
		tv_validity.setTextColor(Color.BLACK);
		tv_filter.setTextColor(Color.BLACK);

		img_filter.setImageResource(R.drawable.arrow_bottom);

		img_validity_down.setImageResource(R.drawable.filter_triangle_deep);
		img_validity_up.setImageResource(R.drawable.filter_triangle_deep);

		// 再次获取数据
		getData(DATA);
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {

		// A null list stops the pull-to-refresh indicator, undoes a next-page request and keeps
		// pull-to-refresh available so the request can be retried.
		if (list != null) {
			switch (tag) {
			case DATA:
			case CODE_REFRESH:
				canLoad = true;
				listView.onRefreshComplete(); // 只适用于DATA和CODE_REFRESH
				// 刷新
				List<BuyInfo> infos = DataConvert.getInstance().getBuyInfos(list);
				if (infos != null) {
					dataList.clear();// 清空原来数据源
					dataList.addAll(infos);
					// The adapter and the click and scroll listeners are installed only after a
					// successful replace, so paging cannot start before the first full load has
					// arrived.
					adapter_buy = new ListViewAdapter_buy(context, dataList);
					listView.setAdapter(adapter_buy);

					listView.setOnItemClickListener(new ListViewItemClick_buy(context));
					listView.setOnScrollListener(new MyScrollListener());
					listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							getData(CODE_REFRESH);
						}
					});

				} else {
					// A result that converts to null empties the view by removing the adapter and
					// the click listener.
					listView.setAdapter(null);
					listView.setOnItemClickListener(null);
				}
				break;

			case CODE_LOAD:
				// An empty page leaves canLoad false: if page 3 comes back empty, currentPageNO
				// stays 3 and no further page is requested until a full reload sets canLoad again.
				if (list.size() > 0) {
					List<BuyInfo> loadInfo = DataConvert.getInstance().getBuyInfos(list);
					dataList.addAll(loadInfo);// 添加到前一次DttaList数据源
					adapter_buy.notifyDataSetChanged();// 通知adapter更新

					canLoad = true;// load后设置为true，表示可以Load了
				}
				break;
			default:
				break;
			}
		} else {
			listView.onRefreshComplete();
			if (CODE_LOAD == tag) {
				// Rolls back the page advanced by the scroll listener: a failed request for page 3
				// leaves currentPageNO at 2, so the next scroll asks for page 3 again.
				currentPageNO -= 1;
				canLoad = true;
			}
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getData(CODE_REFRESH);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILTERACTIVITYREQUESTCODE && resultCode == FILTERACTIVITYRESULTCODE && data != null) {
			filter_EXPRESS = data.getStringExtra("EXPRESS");
			filter_OrderBy2 = data.getStringExtra("OrderBy2");
			// 商品类型筛选的时候显示
			filter_PRODUCTTYPE = data.getStringExtra("PRODUCTTYPE");
			// 产地筛选显示
			filter_PIDS = data.getStringExtra("PIDS");
			// 商品名称显示
			filter_TITLE = data.getStringExtra("TITLE");
			// 最低价格显示
			filter_PRICE1 = data.getStringExtra("PRICE1");
			// 最高价格显示
			filter_PRICE2 = data.getStringExtra("PRICE2");

			// Any accepted result switches filtering on, and filterData reloads from page 1 with
			// the returned title, product type and place values.
			isFilter = true;
			filterData();// 过滤数据
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_default:// 默认
			clearFilterStatus();
			isDefault = true;
			filterData();
			break;

		case R.id.line_validity:// 有效期
			clearFilterStatus();
			isValidity = true;
			// 每次点击切换升序/降序
			isValidityUp = !isValidityUp;
			filterData();
			break;

		case R.id.line_filter:// 高级筛选

			Intent intent = new Intent(context, FilterActivity.class).putExtra("role", "buy");
			// The result of the filter screen comes back through onActivityResult with
			// FILTERACTIVITYREQUESTCODE.
			startActivityForResult(intent, FILTERACTIVITYREQUESTCODE);
			break;
		}
	}

	private class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		/* firstVisibleItem :当前屏幕显示的第一个item的索引 */

		/* visibleItemCount :当前屏幕显示的总item个数 */

		/* totalItemCount :这个父listview中有多少个item */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// The bottom is reached when the first visible index plus the visible count equals the
			// item count, for example 15 + 5 == 20; onScroll keeps firing while the list sits
			// there, so canLoad decides whether a request actually goes out.
			if (firstVisibleItem + visibleItemCount == totalItemCount) { // 判断 ->当前ListView是否滑到底部了

				synchronized (this) {
					if (canLoad) {
						// Cleared before currentPageNO is advanced and the request is sent, so
						// further onScroll calls at the bottom do nothing until getListDataBack
						// sets canLoad again.
						canLoad = false;// 设置为false，表示不可以load了
						currentPageNO++;
						getData(CODE_LOAD);
					}
				}

			}
		}

	}
}
