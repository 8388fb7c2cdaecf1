/*
 * Loads system messages page by page from MessageList.ashx into the base fragment's
 * pull-to-refresh list. Tags DATA (the first load) and CODE_REFRESH reset to page 1 and build a
 * new adapter. CODE_LOAD, fired when the list is scrolled to its end, appends the next page to the
 * existing adapter. The canLoad flag is cleared before a load-more request and set again when data
 * returns, so only one page request runs at a time. Delete only removes the selected rows from the
 * adapter after logging their SENDLOGNO values.
 */
package com.example.mall.vipcentrality.push_message;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.mall.main.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**系统消息
 * @ClassName: Fragment_pushMessage 
 */
public class Fragment_pushMessage extends  Fragment_pushMessage_base{

	/**
	 * Must stay 1: the base class starts the first load with its own DATA constant, and this
	 * switch must treat that tag as a full load.
	 */
	private final int DATA=1;
	private final int CODE_LOAD=2;

	private final int CODE_REFRESH=3;	
	/**是否可以加载更多，防止多次加载*/
	private boolean canLoad=true;
	private int currentPageNO=1;
	private ListViewAdapter_pushMessage adapter;
	private ListViewItemClick_pushMessage itemClickListener;
	
	@Override
	public void getData(int tag) {
		
		// Only full loads reset the page and show the dialog; a load-more keeps the page number
		// the scroll listener already incremented.
		if (CODE_LOAD!=tag) {
			currentPageNO=1;
			showLoadingDialog(context);
		}
		
		String url=MyApplication.IPCONFIG+"UserInfo/MessageList.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("PageNo", String.valueOf(currentPageNO)));
		getListData(url, params,tag);
		
		
		
		
	}
	@Override
	public void delete() {
		List<HashMap<String, Object>> list=adapter==null?null:adapter.getSelectedData();
		
		if (null==list||list.size()<1) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Log.i("", "---list-deleteNO:"+list.get(i).get("SENDLOGNO"));
		}
		
		adapter.deleteSelectedItem();
		
	}
	
	

	
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,Integer tag) {
		
		switch (tag) {
		case CODE_REFRESH:
		case DATA:
			// A full reply always re-enables load-more, even when it brings no rows.
			canLoad=true;
			
			listView.onRefreshComplete();
			
			// An empty first page leaves any old adapter in place and attaches no scroll or
			// refresh listener.
			if (null==list||list.size()<1) {
				
			}else {
				// 滚动加载和下拉刷新在首次拿到数据后才启用
				adapter=new ListViewAdapter_pushMessage(context, list);
				itemClickListener=new ListViewItemClick_pushMessage(context, adapter);
				setAdapter(adapter);
				setOnItemClick(itemClickListener);
				
				listView.setOnScrollListener(new MyScrollListener());
				
				listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					   getData(CODE_REFRESH);
					}
				});
			}
			break;
		case CODE_LOAD:
			// An empty or null page leaves canLoad false, so scrolling stops asking for pages
			// until a refresh or the first load resets it; currentPageNO also stays advanced.
			if (null!=list&&list.size()>0) {
				adapter.loadData(list);
				canLoad=true;
			}
			break;
		}
	}
	
	private class MyScrollListener implements AbsListView.OnScrollListener
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Fires when the last row is visible; for example, first 3 plus 7 visible equals a
			// total of 10.
			if ((firstVisibleItem+visibleItemCount)==totalItemCount) {
				
				// Checking and clearing canLoad together stops repeated onScroll calls from
				// incrementing the page twice before the reply arrives.
				synchronized (this) {
					if (canLoad) {
						canLoad=false;
						currentPageNO++;
						getData(CODE_LOAD);
					}
				}
			}
			
			
			
		}
		
	}
}
