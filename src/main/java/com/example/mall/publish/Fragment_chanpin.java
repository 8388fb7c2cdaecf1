/*
 * Lists the user's published products in one of two modes chosen by the "status" argument: "pifa"
 * or "lingshou". initWidget reads status from the fragment arguments. getData maps it to OperType
 * PIFA or LINGSHOU for Publish.ashx, and getMapDataBack reads the matching key, building the
 * mode's adapter and click handler. A row's RefreshIF callback posts to Onlinemark.ashx with
 * OperType P under tag SUBMIT, and that reply triggers a full reload.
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
import com.example.mall.modle.ChanpinSimpleModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_chanpin extends MyBaseFragment
{
	private View mainView;
	/**
	 * Decides the request type, the response key, the adapter class and the click-handler mode;
	 * null when no arguments were given.
	 */
	private String status;
	private TextView tv_hint;
	private MyListViewForScrollView listView;
	private ListViewAdapter_pifa adapter_pifa;
	private ListViewAdapter_lingshou adapter_lingshou;
	private final int DATA=1;
	private final int SUBMIT=2;
	@Override
	public void initWidget()
	{
		// With no arguments bundle, status stays null, which later selects the LINGSHOU branch in
		// getMapDataBack.
		Bundle bundle=getArguments();
		if (bundle!=null)
		{
			status=typeChange.object2String(bundle.get("status"));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mainView=inflater.inflate(R.layout.fragment_publish_chanpin, null);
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
		// A status other than "pifa" or "lingshou" leaves operType at its initial value, and that
		// value is what gets sent.
		String operType="";
		if ("pifa".equals(status))
		operType="PIFA";
		else if ("lingshou".equals(status))
		operType="LINGSHOU";
		String url=MyApplication.IPCONFIG+"Mall/Publish.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", operType));
		getMapData(url, params, DATA);
	}
	
	private void submit(String NO ,String ONlineMark)
	{
		showLoadingDialog(context);
		String url=MyApplication.IPCONFIG+"Mall/Onlinemark.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// OperType P is used for both modes; only the NO identifies which product changes.
		params.add(new BasicNameValuePair("OperType", "P"));
		params.add(new BasicNameValuePair("NO", NO));
		params.add(new BasicNameValuePair("ONlineMark", ONlineMark));
		sendDataToServier(url, params, SUBMIT);
		Log.i("", "---NO:"+NO);
		Log.i("", "---ONlineMark:"+ONlineMark);
	}
	
	public void refreshData()
	{
		showLoadingDialog(context);
		getData();
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag)
	{
		// Only the SUBMIT reply is acted on, and it reloads the list whatever the returned map
		// holds.
		switch (tag)
		{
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
		// Only a null map is caught here; a missing key is not checked, so list can come back null
		// and is handed to DataConvert as is.
		if (map==null)
		{
			tv_hint.setVisibility(View.VISIBLE);
			listView.setAdapter(null);
		}
		else 
		{
			switch (tag)
			{
			case DATA:
				List<HashMap<String, Object>> list=null;
				// Any status other than "pifa", including null, reads the LINGSHOU key, so a
				// status of "pifa" with no PIFA key yields a null list.
				if ("pifa".equals(status))
				list=(List<HashMap<String, Object>>) map.get("PIFA");
				else 
				list=(List<HashMap<String, Object>>) map.get("LINGSHOU");
				List<ChanpinSimpleModle> chanpinSimpleModles=DataConvert.getInstance().getChanpinSimpleInfos(list);
				if (chanpinSimpleModles!=null&&chanpinSimpleModles.size()!=0)
				{
					tv_hint.setVisibility(View.GONE);
					// Checked again so the adapter type matches the key read above; both adapters
					// get the same ChanpinSimpleModle list.
					if ("pifa".equals(status))
					{
						adapter_pifa=new ListViewAdapter_pifa(context, chanpinSimpleModles);
						adapter_pifa.setRefreshIF(new ListViewAdapter_pifa.RefreshIF()
						{
							@Override
							public void refresh(String NO, String ONlineMark)
							{
								submit(NO, ONlineMark);
							}
						});
						listView.setAdapter(adapter_pifa);
						// The click handler receives the same mode string as the adapter.
						listView.setOnItemClickListener(new ItemClick_chanpin_publish(context,"pifa"));
					}
					else 
					{
						adapter_lingshou=new ListViewAdapter_lingshou(context, chanpinSimpleModles);
						adapter_lingshou.setRefreshIF(new ListViewAdapter_lingshou.RefreshIF()
						{
							@Override
							public void refresh(String NO, String ONlineMark)
							{
								submit(NO, ONlineMark);
							}
						});
						listView.setAdapter(adapter_lingshou);
						listView.setOnItemClickListener(new ItemClick_chanpin_publish(context, "lingshou"));
					}
				}
				else 
				{
					// An empty or null result shows the hint and clears the adapter so stale rows
					// vanish.
					tv_hint.setVisibility(View.VISIBLE);
					listView.setAdapter(null);
				}
				break;

			default:
				break;
			}
		}
	}
}
