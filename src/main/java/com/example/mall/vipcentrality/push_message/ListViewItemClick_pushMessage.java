/*
 * Handles taps on message rows. In selection mode a tap toggles that row in the adapter; otherwise
 * it opens a detail screen chosen by the row's FORMID. This subclass keeps its own isSelectable
 * flag, and setSelectable updates both that flag and the adapter.
 */
package com.example.mall.vipcentrality.push_message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.utils.TypeChange;
import com.example.mall.vipcentrality.order.activity.OrderDetailActivity;

import java.util.HashMap;

public class ListViewItemClick_pushMessage extends ListViewItemClick_pushMessage_base{

	TypeChange typeChange=TypeChange.getInstance();
	Context context;
	
	ListViewAdapter_pushMessage adapter;
	public ListViewItemClick_pushMessage(Context context,ListViewAdapter_pushMessage adapter) {
		super(adapter);
		this.context=context;
		this.adapter=adapter;
	}
	
	
	@Override
	public void setSelectable(boolean b) {
		isSelectable=b;
		adapter.setSelectable(b);
	}
	
	/**
	 * Hides the base class's private flag of the same name; only this one is read, by the
	 * onItemClick below.
	 */
	private boolean isSelectable;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			// ListView positions count header views first, but the adapter's selection map starts
			// at 0, so the header count is subtracted.
			adapter.changeItemSelectStatus(view, position - ((ListView) parent).getHeaderViewsCount());
		}else {
			// The row is read through parent's adapter using the raw position, which includes the
			// header offset.
			HashMap<String, Object> map=(HashMap<String, Object>) parent.getAdapter().getItem(position);
			if (null!=map) {
				startActivityByID(map);
			}
			
		}
	}

	
	
	private void startActivityByID(HashMap<String, Object> map)
	{
		Intent intent=new Intent();
		// DetailNO and role go on every intent, whichever screen is chosen below.
		intent.putExtra("DetailNO", typeChange.object2String(map.get("NO")));
		intent.putExtra("role", typeChange.object2String(map.get("ORDERTYPE")));
		// A row without FORMID opens nothing.
		if (map.containsKey("FORMID")) {
			if ("PIFA".equals(map.get("FORMID"))) {
				intent.setClass(context, PifaDetailActivity.class);
			}else if ("LINGSHOU".equals(map.get("FORMID"))) {
				intent.setClass(context, LingshouDetailActivity.class);
			}else if ("HUOYUAN".equals(map.get("FORMID"))) {
				intent.setClass(context, HuoyuanDetailActivity.class);
			}else if ("QIUGOU".equals(map.get("FORMID"))) {
				intent.setClass(context, BuyDetailActivity.class);
			}else if ("ORDER".equals(map.get("FORMID"))) {
				intent.setClass(context, OrderDetailActivity.class);
				intent.putExtra("ORDERNO", typeChange.object2String(map.get("NO")));
			}
			// An unrecognised FORMID leaves the intent without a target class, so nothing is
			// started.
			if (intent.getComponent() != null) {
				context.startActivity(intent);
			}
		}
	}
}
