/*
 * Lists shops in a pull-to-refresh list, sorted by the chosen mode and optionally filtered, and
 * loads further pages as the user scrolls to the end. Every request goes to
 * MallShop/SelectShop.ashx with parameters that getParams_2 builds from the shared sort flags,
 * filter fields and currentPageNO. getParams_2 also highlights the active sort and filter
 * controls. Replies come back in getListDataBack: DATA and CODE_REFRESH replace the list, while
 * CODE_LOAD appends a page. The scroll listener and the reply handler share canLoad and
 * currentPageNO, so scrolling does not start another page load while one is pending.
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
import com.example.mall.homepage.ListViewAdapter_shop;
import com.example.mall.homepage.ListViewItemClick_shop;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ShopInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//店铺列表
public class ShopListActivity extends MyBaseActivity implements View.OnClickListener{
	
	private Context context;
	
	/**
	 * Request code for FilterActivity; onActivityResult acts only when this code and
	 * FILTERACTIVITYRESULTCODE both match.
	 */
	private final int FILTERACTIVITYREQUESTCODE = 100;
	private final int FILTERACTIVITYRESULTCODE = 101;
	/**
	 * Request tags: DATA is a new first page after launch or a sort or filter change, CODE_REFRESH
	 * is a pull-to-refresh, and CODE_LOAD is the next page.
	 */
	private final int DATA = 1;
	private final int CODE_LOAD = 2;
	private final int CODE_REFRESH = 3;

	private String url;

	private LinearLayout line_default;
	private LinearLayout line_filter;
	private LinearLayout line_price;
	private LinearLayout line_sales;
	
	private TextView tv_default;
	private TextView tv_credit;
	private TextView tv_sales;
	private TextView tv_filter;
	
	private ImageView img_credit_up;
	private ImageView img_credit_down;
	private ImageView img_sales_up;
	private ImageView img_sales_down;
	private ImageView img_filter;
	
	private PullToRefreshListView listView;
	
	private ListViewAdapter_shop adapter_shop;
	
	/**
	 * onClick clears the mode flags and then sets exactly one, and getParams_2 checks them in the
	 * order default, credit, sales; the Up flags keep each mode's direction across mode changes.
	 */
	private boolean isDefault = true;
	private boolean isCredit;
	private boolean isSales;
	private boolean isCreditUp;
	private boolean isSalesUp;
	private boolean isFilter;
	
	private List<ShopInfo> dataList;
	private String filter_EXPRESS;
	private String filter_OrderBy2;
	private String filter_PRODUCTTYPE;
	private String filter_PIDS;
	private String filter_TITLE;
	private String filter_PRICE1;
	private String filter_PRICE2;
	/**
	 * Sent as PageNo. It is reset to 1 for DATA and CODE_REFRESH, raised by the scroll listener,
	 * and stepped back when a page load fails.
	 */
	private int currentPageNO = 1;
	/**
	 * Cleared when a page load starts and set again when a reply arrives; an empty CODE_LOAD reply
	 * leaves it false, which stops paging until a refresh or new query.
	 */
	private boolean canLoad = true;
	
	
	@Override
	public void initWidget() {
		setContentView(R.layout.shoplist);
		context = this;
		dataList = new ArrayList<ShopInfo>();
		initHeadView();
		initView();
		// 搜索页传来的关键词作为筛选条件
		filter_TITLE = getIntent().getStringExtra("TITLE");
		// A keyword passed from the search screen turns filtering on for the first request, while
		// the other filter fields are still null at this point.
		isFilter = filter_TITLE != null;
		// Calls getData directly instead of filterData, so the controls keep their layout colors
		// except where getParams_2 highlights them.
		getData(DATA);
	}
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		TextView tv_title = ((TextView) headView.findViewById(R.id.tv_title));
		// The header title is taken from the "title" extra.
		tv_title.setText(getIntent() == null ? null: getIntent().getStringExtra("title"));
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
		line_sales = (LinearLayout) findViewById(R.id.line_sales);
		line_sales.setOnClickListener(this);
		line_price = (LinearLayout) findViewById(R.id.line_price);
		line_price.setOnClickListener(this);
		
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		
		img_credit_up = (ImageView) findViewById(R.id.img_credit_up);
		img_credit_down = (ImageView) findViewById(R.id.img_credit_down);
		img_sales_up = (ImageView) findViewById(R.id.img_sales_up);
		img_sales_down = (ImageView) findViewById(R.id.img_sales_down);
		img_filter = (ImageView) findViewById(R.id.img_filter);
	}
	
	
	/**
	 * Every tag except CODE_LOAD restarts from page 1 and shows the loading dialog; a page load
	 * keeps the page number the scroll listener already raised and loads without the dialog.
	 */
	private void getData(int tag ){
		if (CODE_LOAD != tag) {
			currentPageNO = 1 ;
			showLoadingDialog(context);
		}
		String url = MyApplication.IPCONFIG+"MallShop/SelectShop.ashx";
		getListData(url, getParams_2(), tag);
	}
	
	private void clearFilterStatus(){
		
		
		isSales = false;
		isDefault = false;
		isCredit = false;
	}
	/**
	 * Builds the query and, as a side effect, colors the active sort and filter controls red;
	 * refresh and page loads call it without filterData's reset, which repaints the same controls.
	 */
	private List<NameValuePair> getParams_2(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (isDefault) {
			tv_default.setTextColor(Color.RED);
			params.add(new BasicNameValuePair("OrderBy", "Default"));
		} else if (isCredit) {
			tv_credit.setTextColor(Color.RED);
			if (isCreditUp) {
				img_credit_up.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "CREDITASC"));
			} else {
				img_credit_down.setImageResource(R.drawable.filter_triangle_light);
				params.add(new BasicNameValuePair("OrderBy", "CREDITDESC"));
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

		if (isFilter) {
			tv_filter.setTextColor(Color.RED);
			img_filter.setImageResource(R.drawable.arrow_bottom_red);
			params.add(new BasicNameValuePair("TITLE", filter_TITLE));
			// BUYTYPE carries the PRODUCTTYPE value returned by FilterActivity.
			params.add(new BasicNameValuePair("BUYTYPE", filter_PRODUCTTYPE));
			params.add(new BasicNameValuePair("PIDS", filter_PIDS));
	
		}
		 // The page number is added last; for example, after two successful scroll loads it is 3.
		 params.add(new BasicNameValuePair("PageNo", String
				.valueOf(currentPageNO)));
		return params;
	}
	
	//筛选
	private void filterData(){
		// Every control is reset to the inactive look so that getParams_2 highlights only the
		// current choice, then page 1 is requested.
		tv_default.setTextColor(Color.BLACK);
		tv_credit.setTextColor(Color.BLACK);
		tv_sales.setTextColor(Color.BLACK);
		tv_filter.setTextColor(Color.BLACK);
		
		img_filter.setImageResource(R.drawable.arrow_bottom);
		
		img_credit_down.setImageResource(R.drawable.filter_triangle_deep);
		img_credit_up.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_down.setImageResource(R.drawable.filter_triangle_deep);
		img_sales_up.setImageResource(R.drawable.filter_triangle_deep);

		getData(DATA);
	}
	
	

	@Override
	public void getListDataBack(List<HashMap<String, Object>> maps, Integer tag) {
		if (maps != null) {
			switch (tag) {
			case DATA:
			case CODE_REFRESH:
				// A fresh first page re-enables paging and ends any pull-to-refresh spinner.
				canLoad = true;
				listView.onRefreshComplete();
				List<ShopInfo> infos = DataConvert.getInstance().getShopInfos(maps);
				if (infos != null) {
					// The list and adapter are rebuilt, and the refresh, click and scroll
					// listeners are attached here, so paging starts only after the first
					// successful DATA or refresh reply.
					dataList.clear();
					dataList.addAll(infos);
					adapter_shop = new ListViewAdapter_shop(context,dataList);
					listView.setAdapter(adapter_shop);
					
					// 设置加载列表的下拉刷新监听事件
					listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							getData( CODE_REFRESH);
						}
					});
					listView.setOnItemClickListener(new ListViewItemClick_shop(context));
					listView.setOnScrollListener(new MyScrollListener());
				} else {
					// If conversion gives null, the view loses its adapter but dataList keeps its
					// old entries.
					listView.setAdapter(null);
					listView.setOnItemClickListener(null);
				}
				break;
			case CODE_LOAD:
				// An empty page appends nothing and leaves canLoad false, which treats it as the
				// end of the list.
				if (maps.size() > 0) {
					List<ShopInfo> s_Infos = DataConvert.getInstance().getShopInfos(maps);
					dataList.addAll(s_Infos);
					adapter_shop.notifyDataSetChanged();
					canLoad = true;
				}
				break;

			default:
				break;
			}
		} else {
			// For a failed page load, currentPageNO steps back so the next scroll asks for the
			// same page again; for example, 3 drops to 2, and the scroll raises it back to 3.
			listView.onRefreshComplete();
			if (Integer.valueOf(CODE_LOAD).equals(tag)) {
				// 加载失败，回退页码以便再次加载
				currentPageNO--;
				canLoad = true;
			}
			// Attaching the refresh listener here lets the user pull to retry even when the very
			// first request failed.
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					getData( CODE_REFRESH);
				}
			});
		}
	}
	/**
	 * Triggers the next page when the last row comes into view; only onScroll does any work.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// 当滚动到最后一行
			if (firstVisibleItem + visibleItemCount == totalItemCount) {

				
				
				// Example: with 15 as the first visible row, 5 rows visible and 20 in total, a
				// load starts. onScroll keeps firing while the list sits at the bottom, so canLoad
				// lets only the first call through until the reply arrives.
				synchronized (this) {
					if (canLoad) {
						// 加载下一页
						
						canLoad = false;
						currentPageNO++;
						getData(CODE_LOAD);
					}
				}
				
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
		// The line_price row drives the credit sort (CREDITASC/CREDITDESC), and line_sales drives
		// the sales sort.
		switch (v.getId()) {
		case R.id.line_default:
			clearFilterStatus();
			isDefault = true;
			filterData();
			break;
		case R.id.line_sales:
			clearFilterStatus();
			isSales = true;
			// Flipped before filterData, so the first tap on the row gives SALEASC and the next
			// gives SALEDESC.
			isSalesUp = !isSalesUp;
			filterData();
			break;
		case R.id.line_filter:
			// FilterActivity is opened with role shop; the list reloads only when it returns
			// through onActivityResult.
			Intent intent = new Intent(context,FilterActivity.class).putExtra("role", "shop");
			startActivityForResult(intent, FILTERACTIVITYREQUESTCODE);
			break;
		case R.id.line_price:
			clearFilterStatus();
			isCredit = true;
			isCreditUp = !isCreditUp;
			filterData();
			break;
		default:
			break;
		}	
		
	}

}
