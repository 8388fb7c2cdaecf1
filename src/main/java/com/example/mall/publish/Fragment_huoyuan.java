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
import com.example.mall.modle.HuoyuanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_huoyuan extends MyBaseFragment
{
	private View mainView;
	private TextView tv_hint;
	private MyListViewForScrollView listView;
	private ListViewAdapter_huoyuan adapter;
	/**
	 * Tags sent with each request so the callbacks can tell the list load from the mark update.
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
		mainView=inflater.inflate(R.layout.fragment_publish_huoyuan, null);
		// Runs before getData so the views exist when the response handler uses them.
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
		params.add(new BasicNameValuePair("OperType", "Huoyuan"));
		getMapData(url, params, DATA);
	}
	
	private void submit(String NO,String ONlineMark)
	{
		showLoadingDialog(context);
		String url=MyApplication.IPCONFIG+"Mall/Onlinemark.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "I"));
		params.add(new BasicNameValuePair("NO", NO));
		params.add(new BasicNameValuePair("ONlineMark", ONlineMark));
		sendDataToServier(url, params, SUBMIT);
		Log.i("", "---NO:"+NO);
		Log.i("", "---ONlineMark:"+ONlineMark);
	}
	
	/**
	 * Shows the loading dialog and then repeats the initial list request.
	 */
	public void refreshData()
	{
		showLoadingDialog(context);
		getData();
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag)
	{
		switch (tag)
		{
		// Any SUBMIT reply, even a null map, triggers a full reload.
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
		// A null map, an absent HUOYUAN key or a null value all show the hint with no adapter.
		if (map!=null&&map.containsKey("HUOYUAN")&&map.get("HUOYUAN")!=null)
		{
			switch (tag)
			{
			case DATA:
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>) map.get("HUOYUAN");
				List<HuoyuanInfo> infos=DataConvert.getInstance().getHuoyuanInfos(list);
				// A null or empty conversion result also shows the hint, clearing rows from any
				// earlier load.
				if (infos!=null&&infos.size()!=0)
				{
					tv_hint.setVisibility(View.GONE);
					adapter=new ListViewAdapter_huoyuan(context, infos);
					// Routes each row's refresh(NO, ONlineMark) to submit, so a mark change posts
					// and then reloads the list.
					adapter.setRefreshIF(new ListViewAdapter_huoyuan.RefreshIF()
					{
						@Override
						public void refresh(String NO, String ONlineMark)
						{
							submit(NO, ONlineMark);
						}
					});
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new ItemClick_huoyuan_publish(context));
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
