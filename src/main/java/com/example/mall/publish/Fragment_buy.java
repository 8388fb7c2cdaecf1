/*
 * Lists the user's published buy entries and lets each row change its online mark. onCreateView
 * finds the views, then requests the list from Publish.ashx with OperType Buy under tag DATA.
 * getMapDataBack turns the BUY entry into BuyInfo rows or shows the hint. A row's RefreshIF
 * callback calls submit, which posts NO and ONlineMark to Onlinemark.ashx under tag SUBMIT.
 * getMapDataBackFromSend answers SUBMIT by reloading the whole list.
 */
package com.example.mall.publish;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.MyListViewForScrollView;
import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.BuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_buy extends MyBaseFragment
{
	private View mainView;
	private TextView tv_hint;
	private MyListViewForScrollView listView;
	private ListViewAdapter_buy adapter;
	/**
	 * Request tags passed with each call so the callbacks can tell a list load (DATA) from a mark
	 * update (SUBMIT).
	 */
	private final int DATA=1;
	private final int SUBMIT=2;
	@Override
	public void initWidget()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root view is not attached to container here.
		mainView=inflater.inflate(R.layout.fragment_publish_buy, null);
		// Must run before getData, because the response handler writes to tv_hint and listView.
		initView();
		getData();
		return mainView;
	}
	
	private void initView()
	{
		tv_hint=(TextView) mainView.findViewById(R.id.tv_hint);
		listView=(MyListViewForScrollView) mainView.findViewById(R.id.listView);	
	}
	
	private void getData()
	{
		String url=MyApplication.IPCONFIG+"Mall/Publish.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "Buy"));
		getMapData(url, params, DATA);
	}
	
	/**
	 * Shows a loading dialog first; the reply arrives in getMapDataBackFromSend under tag SUBMIT.
	 */
	private void submit(String NO,String ONlineMark)
	{
		showLoadingDialog(context);
		String url=MyApplication.IPCONFIG+"Mall/Onlinemark.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "B"));
		params.add(new BasicNameValuePair("NO", NO));
		params.add(new BasicNameValuePair("ONlineMark", ONlineMark));
		sendDataToServier(url, params, SUBMIT);
		Log.i("", "---NO:"+NO);
		Log.i("", "---ONlineMark:"+ONlineMark);
	}
	
	/**
	 * Reloads the full list after a mark change instead of patching the one row, so the list
	 * always reflects the server.
	 */
	public void refreshData()
	{
		showLoadingDialog(context);
		getData();
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag)
	{
		switch (tag)
		{
		// The reload happens whatever the returned map holds, even a null map.
		case SUBMIT:
			refreshData();
			break;

		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag)
	{
		// A null map, a missing BUY key or a null BUY value all fall through to the hint with an
		// empty list.
		if (map!=null&&map.containsKey("BUY")&&map.get("BUY")!=null)
		{
			switch (tag)
			{
			case DATA:
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>) map.get("BUY");
				List<BuyInfo> buyInfos=DataConvert.getInstance().getBuyInfos(list);
				// An empty or null conversion result also shows the hint and clears the adapter,
				// so rows from an earlier load do not linger.
				if (buyInfos!=null&&buyInfos.size()!=0)
				{
					tv_hint.setVisibility(View.GONE);
					adapter=new ListViewAdapter_buy(context, buyInfos);
					// Links each row's action back to submit; for example, a row with NO 12
					// calling refresh("12", mark) posts NO=12 with that mark and then reloads.
					adapter.setRefreshIF(new ListViewAdapter_buy.RefreshIF()
					{
						@Override
						public void refresh(String NO, String ONlineMark)
						{
							submit(NO, ONlineMark);
						}
					});
					listView.setAdapter(adapter);
					// A new click listener is set on every successful load, replacing the previous
					// one.
					listView.setOnItemClickListener(new ItemClick_buy_publish(context));
				}
				else 
				{
					tv_hint.setVisibility(View.VISIBLE);
					listView.setAdapter(null);
				}
				break;

			default:
				break;
			}
		}
		else 
		{
			tv_hint.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}
	}
}
