/*
 * Shows a paged grid of products from the SelectProduct endpoint and lets the user re-sort it,
 * filter it and switch the SubType between two values. Every fetch goes through getData, which
 * builds its parameters in getParams_2 from the shared sort flags, filter fields, SubType and
 * currentPageNO, then hands the tag to getListData. The base class answers in getListDataBack,
 * where DATA and CODE_REFRESH replace the list and CODE_LOAD appends a page. Clicks and filter
 * results change the shared state, then call filterData, which resets the header colors and icons
 * before a fresh page-1 request.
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
import com.example.mall.homepage.GridViewAdapter_fengqiang;
import com.example.mall.homepage.GridViewItemClick_chanpin;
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

public class FengqiangActivity extends MyBaseActivity implements View.OnClickListener
{
	/* 上下文 */
	private Context context;
	/**
	 * DATA, CODE_LOAD and CODE_REFRESH travel as the request tag and come back as code in
	 * getListDataBack, where they pick replace or append; 100 and 101 must match what
	 * onActivityResult checks.
	 */
	private final int DATA = 1, CODE_LOAD = 2, CODE_REFRESH = 3, FILTERACTIVITYREQUESTCODE = 100, // 筛选请求码
			FILTERACTIVITYRESULTCODE = 101;// 筛选返回码
	private PullToRefreshGridView gridView;
	private TextView tv_title;
	/* 筛选工具类 */
	private PopupWindowUtils popupWindowUtils;
	/* 补框（1px）TextView */
	private TextView tv_separator;
	/* 默认的Line */
	private LinearLayout line_default, line_filter, line_sales, line_price;
	/* 默认、筛选、价格、销量文字 */
	private TextView tv_default, tv_filter, tv_price, tv_sales,
			tv_select_pifa, tv_select_lingshou;
	/* 销量、价格图标 */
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
	private String currentSelectedName;

	private GridViewAdapter_fengqiang adapter_fengqiang;
	private List<ChanpinSimpleModle> dataList;

	/* 筛选条件 */
	private String filter_OrderBy2, filter_TITLE, filter_PRODUCTTYPE,
			filter_PRICE1, filter_PRICE2, filter_EXPRESS, filter_PIDS;
	private String role;

	/**
	 * Sent as the first request parameter; only the two tab clicks change it, each followed by a
	 * page-1 reload.
	 */
	private String SubType = "FQLS";// 批发 FQPF 零售FQLS
	/* 是否可以加载下一页 */
	private boolean canLoad = true;
	/**
	 * Reset to 1 by every request that is not CODE_LOAD, raised by one when the scroll reaches the
	 * bottom, and lowered again when that page request fails.
	 */
	private int currentPageNO = 1;// 当前页

	@Override
	public void initWidget()
	{
		setContentView(R.layout.fengqiang);
		context = this;
		dataList = new ArrayList<ChanpinSimpleModle>();
		popupWindowUtils = new PopupWindowUtils(context);
		// Views must be bound before getData, because getParams_2 recolors the header views while
		// it builds the parameters.
		initView();
		// 搜索页传来的关键词作为筛选条件
		filter_TITLE = getIntent().getStringExtra("TITLE");
		// A search keyword turns the filter on for the first request, so only TITLE carries a
		// value until the filter page returns more.
		isFilter = filter_TITLE != null;
		getData(DATA);
	}

	private void initView()
	{
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				FengqiangActivity.this.finish();
			}
		});
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		tv_separator = (TextView) findViewById(R.id.tv_separator);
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
		
		tv_select_pifa = (TextView) findViewById(R.id.tv_select_pifa);
		tv_select_lingshou= (TextView) findViewById(R.id.tv_select_lingshou);
		// 图标
		img_price_up = (ImageView) findViewById(R.id.img_price_up);
		img_price_down = (ImageView) findViewById(R.id.img_price_down);
		img_sales_up = (ImageView) findViewById(R.id.img_sales_up);
		img_sales_down = (ImageView) findViewById(R.id.img_sales_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
		
		tv_select_pifa.setOnClickListener(this);
		tv_select_lingshou.setOnClickListener(this);
	}

	/********************** 通 用 代 码 区 域 *********************/
	private void getData(int tag)
	{
		// Next-page loads keep the current page number and show no dialog; every other tag
		// restarts at page 1.
		if (CODE_LOAD != tag)
		{
			currentPageNO = 1;
			showLoadingDialog(context);
		}
		String url = MyApplication.IPCONFIG
				+ "MallSell/Product/SelectProduct.ashx";
		// The response reaches getListDataBack with this same tag as its code.
		getListData(url, getParams_2(), tag);
	}

	/** http请求参数2 **/
	private List<NameValuePair> getParams_2()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SubType", SubType));
		// Only the first true flag is used; clearFilterStatus followed by setting one flag keeps
		// exactly one of the three set after any header click.
		if (isDefault)
		{
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "Default"));
		} else if (isPrice)
		{
			tv_price.setTextColor(Color.RED);
			// The direction flag keeps its value across sort switches, so price ascending, then
			// default, then price gives descending on the third click.
			if (isPriceUp)
			{
				img_price_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEASC"));
			} else
			{
				img_price_down
						.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "PRICEDESC"));
			}
		} else if (isSales)
		{
			tv_sales.setTextColor(Color.RED);
			if (isSalesUp)
			{
				img_sales_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEASC"));
			} else
			{
				img_sales_down
						.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "SALEDESC"));
			}
		}
		// 如果是筛选条件选中则要把筛选条件拼接在请求参数里面
		if (isFilter)
		{
			// Highlighting here only adds red; filterData has already reset everything to black,
			// while CODE_LOAD and CODE_REFRESH requests just repaint the same highlight.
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
		params.add(new BasicNameValuePair("OperType", "FQ"));
		// Sent last, after the sort, filter and OperType values.
		params.add(new BasicNameValuePair("PageNo", String.valueOf(currentPageNO)));
		return params;
	}

	/* 清空过滤器状态 */
	private void clearFilterStatus()
	{
		// The up/down flags are left alone so each sort column remembers its direction.
		isSales = false;
		isDefault = false;
		isPrice = false;
	}

	/************* 过滤 ***************/
	private void filterData()
	{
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
	public void getListDataBack(List<HashMap<String, Object>> lists, Integer code)
	{
		// A null list stops the pull-to-refresh indicator, undoes a next-page request and keeps
		// pull-to-refresh available so the request can be retried.
		if (lists != null)
		{
			switch (code)
			{
				case DATA :
				case CODE_REFRESH :
					canLoad = true;
					// Both full-load paths stop the pull indicator and allow paging again before
					// the rows are converted.
					gridView.onRefreshComplete();
					// 把网络访问的回应数据加载到View中
					List<ChanpinSimpleModle> chanpinModle = DataConvert.getInstance()
							.getChanpinSimpleInfos(lists);
					if (chanpinModle != null)
					{
						dataList.clear();
						dataList.addAll(chanpinModle);
						// A new adapter is made on every full load, and the refresh and scroll
						// listeners are attached only here, so paging and pull-to-refresh start
						// after the first successful response.
						adapter_fengqiang = new GridViewAdapter_fengqiang(context, dataList);
						gridView.setAdapter(adapter_fengqiang);
						gridView.setOnItemClickListener(new GridViewItemClick_chanpin(context));
						gridView.setOnScrollListener(new MyScrollListener());
						gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
						{

							@Override
							public void onRefresh(PullToRefreshBase<GridView> refreshView)
							{
								getData(CODE_REFRESH);
							}
						});
						gridView.setOnScrollListener(new MyScrollListener());
					} else
					{
						// When conversion gives null, the grid is emptied instead of keeping stale
						// rows.
						gridView.setAdapter(null);
						gridView.setOnItemClickListener(null);
					}
					break;
				case CODE_LOAD :
					// An empty next page leaves canLoad false, so scrolling stops requesting pages
					// until a full load or refresh sets it true again.
					if (lists.size() > 0)
					{
						List<ChanpinSimpleModle> loadInfo = DataConvert.getInstance()
								.getChanpinSimpleInfos(lists);
						dataList.addAll(loadInfo);
						// adapter_fengqiang already exists here, because CODE_LOAD comes only from
						// MyScrollListener, which is attached only after a full load built the
						// adapter.
						adapter_fengqiang.notifyDataSetChanged();
						canLoad = true;
					}
					break;

				default :
					break;
			}
		} else
		{
			gridView.onRefreshComplete();
			if (CODE_LOAD == code)
			{
				// Undoes the increment made in onScroll, so the next scroll asks for the same page
				// again; for example, a failed page 3 sets the counter back to 2.
				currentPageNO -= 1;
				canLoad = true;
			}
			gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
			{

				@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView)
				{
					getData(CODE_REFRESH);
				}
			});
		}
	}

	/* 接收筛选页返回的筛选条件 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any other request, a cancelled result or a missing Intent leaves the filter state as it
		// was.
		if (requestCode == FILTERACTIVITYREQUESTCODE
				&& resultCode == FILTERACTIVITYRESULTCODE && data != null)
		{
			filter_EXPRESS = data.getStringExtra("EXPRESS");
			filter_OrderBy2 = data.getStringExtra("OrderBy2");
			filter_PRODUCTTYPE = data.getStringExtra("PRODUCTTYPE");
			filter_PIDS = data.getStringExtra("PIDS");
			// The keyword from the search page is replaced by whatever the filter page returns,
			// which may be null.
			filter_TITLE = data.getStringExtra("TITLE");
			filter_PRICE1 = data.getStringExtra("PRICE1");
			filter_PRICE2 = data.getStringExtra("PRICE2");
			isFilter = true;
			filterData();
		}
	}

	/* 处理单击事件 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.line_default :
				clearFilterStatus();
				isDefault = true;
				filterData();
				break;
			case R.id.line_price :
				// 进行数据的加载
				clearFilterStatus();
				isPrice = true;
				// 每次点击切换升降序
				isPriceUp = !isPriceUp;
				filterData();
				break;
			case R.id.line_sales :
				clearFilterStatus();
				isSales = true;
				// 每次点击切换升降序
				isSalesUp = !isSalesUp;
				filterData();
				break;
			case R.id.line_filter :
				// The returned conditions arrive in onActivityResult under
				// FILTERACTIVITYREQUESTCODE.
				Intent intent = new Intent(context, FilterActivity.class);
				intent = intent.putExtra("role", "chanpin");
				startActivityForResult(intent,
						FILTERACTIVITYREQUESTCODE);
				break;
			case R.id.tv_select_pifa :
				tv_select_pifa
						.setTextColor(getResources().getColor(R.color.head));
				tv_select_pifa
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.shape_round_switch_select_right));
				tv_select_lingshou.setTextColor(getResources().getColor(R.color.mall_white));
				tv_select_lingshou
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.shape_round_switch_unselect_left));
				// The selected tab gets the head color and the select drawable while the other is
				// reset, then the list reloads from page 1 with the same sort and filter.
				SubType = "FQPF";
				filterData();
				break;
			case R.id.tv_select_lingshou :
				tv_select_pifa.setTextColor(getResources().getColor(R.color.mall_white));
				tv_select_pifa
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.shape_round_switch_unselect_right));
				tv_select_lingshou
						.setTextColor(getResources().getColor(R.color.head));
				tv_select_lingshou
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.shape_round_switch_select_left));
				SubType = "FQLS";
				filterData();
				break;
			default :
				break;
		}
	}

	/**
	 * A new instance is attached on each full load; it keeps no state and reads canLoad and
	 * currentPageNO from the activity.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount)
		{
			// 滑到底部时加载下一页
			if (firstVisibleItem + visibleItemCount == totalItemCount)
			{
				synchronized (this)
				{
					if (canLoad)
					{
						// canLoad goes false before the request, and only a callback with rows
						// or a failed one sets it back, so repeated onScroll calls at the bottom
						// send a single request.
						canLoad = false;
						// With firstVisibleItem 8, visibleItemCount 4 and totalItemCount 12, the
						// bottom test holds, so page 2 is requested when the counter was 1.
						currentPageNO += 1;
						getData(CODE_LOAD);
					}
				}
			}
		}

	}
}
