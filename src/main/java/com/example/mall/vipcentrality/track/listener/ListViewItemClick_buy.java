/*
 * Handles taps on purchase footprint rows. In selection mode a tap toggles that row's check
 * through the adapter; otherwise it opens the purchase detail screen for the tapped item.
 */
package com.example.mall.vipcentrality.track.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.modle.TrackModle_buy;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_buy;

public class ListViewItemClick_buy extends ListViewItemClick_track {

	// 点击列表项适配器
	ListViewAdapter_buy adapter;

	/**
	 * Shadows the base class's flag; onItemClick reads only this copy.
	 */
	private boolean     isSelectable;

	private Context    context;

	public ListViewItemClick_buy(Context context, ListViewAdapter_buy adapter) {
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
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			adapter.changeItemSelectStatus(view, position);
		} else {
			
			// The item is read from the list view's own adapter and cast, so this listener fits
			// only lists backed by purchase entries.
			TrackModle_buy info = (TrackModle_buy) parent.getAdapter()
					.getItem(position);

			Intent i    = new Intent(context, BuyDetailActivity.class);
			// The detail screen receives the item's BUYNO under the DetailNO key.
			i.putExtra("DetailNO", info.getBUYNO());
			context.startActivity(i);
		}
	}

}
