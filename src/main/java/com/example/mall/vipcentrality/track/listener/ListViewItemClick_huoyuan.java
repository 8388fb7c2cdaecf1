/*
 * Handles taps on supply-source footprint rows. A tap either toggles the row's selection through
 * the adapter or, outside selection mode, opens the supply-source detail screen for that item.
 */
package com.example.mall.vipcentrality.track.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.modle.TrackModle_huoyuan;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_huoyuan;

/**
 * 点击事件
 */
public class ListViewItemClick_huoyuan extends ListViewItemClick_track {

	// 点击列表项适配器
	ListViewAdapter_huoyuan adapter;
	
	// 处于可选状态
	private boolean     isSelectable;

	private Context    context;

	public ListViewItemClick_huoyuan(Context context, ListViewAdapter_huoyuan adapter) {
		super(adapter);
		this.adapter = adapter;
		this.context = context;
	}

	/**
	 * 可选状态
	 * 
	 * @param b
	 */
	@Override
	public void setSelectable(boolean b) {
		// Sets this class's own flag, which shadows the base one, and switches the adapter to the
		// same mode.
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			adapter.changeItemSelectStatus(view, position);
		} else {
			
			// The cast assumes the list view's adapter holds TrackModle_huoyuan entries.
			TrackModle_huoyuan info = (TrackModle_huoyuan) parent.getAdapter()
					.getItem(position);

			Intent i    = new Intent(context, HuoyuanDetailActivity.class);
			// The item's INVENTORYNO is passed as DetailNO.
			i.putExtra("DetailNO", info.getINVENTORYNO());
			
			context.startActivity(i);
		}
	}

}
