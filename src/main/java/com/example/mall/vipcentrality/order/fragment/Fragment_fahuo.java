/*
 * Shows the orders fetched with OPType "Pay" for the current role in a ListView. onCreateView
 * inflates the layout and requests the list at once. getListDataBack hands the raw rows straight
 * to ListViewAdapter_fahuo, or clears the list on a null reply. refreshData shows a loading
 * dialog, switches UserType and requests again.
 */
package com.example.mall.vipcentrality.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_fahuo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能:待发货
 */
public class Fragment_fahuo extends MyBaseFragment {
	
	private View mainView;
	private Context context;
	
	private ListView listView;
	
	private final int DATA = 1;
	/**
	 * Sent with every request; it starts as buyer and is changed only by refreshData.
	 */
	private String UserType = "B";// B-买家,S-商家

	@Override
	public void initWidget() {
		context=getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.order_fragment, null);
		init();
		getData();
		return mainView;
	}

	private void init() {
		listView=(ListView)mainView.findViewById(R.id.listView);
	}

	/**
	 * The first load from onCreateView comes through here without a loading dialog; only
	 * refreshData shows one.
	 */
	private void getData() {
		
		String url=MyApplication.IPCONFIG+"UserInfo/MyOrder.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("OPType", "Pay"));
		params.add(new BasicNameValuePair("UserType", UserType));
		
		getListData(url, params,DATA);
	}
	
	//刷新
	public void refreshData(String role) {
		showLoadingDialog(context);
		// Any role except "buyer", including null, selects "S".
		if("buyer".equals(role)){
			UserType = "B";
		}else{
			UserType = "S";
		}
		
		getData();
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> data,Integer RequestCode) {

		switch (RequestCode) {
		case DATA:
				// A null reply clears the list, so rows from an earlier role do not stay on
				// screen.
				if (data==null) {
					listView.setAdapter(null);
				}else {
					listView.setAdapter(new ListViewAdapter_fahuo(context, data));
				}
			
			break;
		default:
			break;
		}
	}
	
	
}
