/*
 * Handles taps on wholesale product footprint rows. While selection mode is on, a tap toggles the
 * row through the adapter; otherwise it opens the wholesale detail screen for that product.
 */
package com.example.mall.vipcentrality.track.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.modle.TrackModle_pifa;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_pifa;

/**
 * 点击事件
 */
public class ListViewItemClick_pifa extends ListViewItemClick_track {

	private Context context;
	// 点击列表项适配器
	ListViewAdapter_pifa adapter;

	private boolean     isSelectable;

	public ListViewItemClick_pifa(Context context, ListViewAdapter_pifa adapter) {
		super(adapter);
		this.context = context;
		this.adapter = adapter;
	}

	/**
	 * 可选状态
	 * 
	 * @param b
	 */
	@Override
	public void setSelectable(boolean b) {
		// Keeps this class's flag, which shadows the base class's, and the adapter's mode in step.
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			adapter.changeItemSelectStatus(view, position);
		} else {
			
			// The cast relies on the list view's adapter holding TrackModle_pifa entries.
			TrackModle_pifa info = (TrackModle_pifa) parent.getAdapter()
					.getItem(position);

			Intent i    = new Intent(context, PifaDetailActivity.class);
			// PRODUCTNO is sent as DetailNO.
			i.putExtra("DetailNO", info.getPRODUCTNO());
			context.startActivity(i);
		}
	}

}
