/*
 * Handles taps on shop footprint rows. In selection mode the adapter toggles the row's check;
 * otherwise the shop detail screen opens for the tapped shop.
 */
package com.example.mall.vipcentrality.track.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.modle.TrackModle_shop;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_shop;

/**
 * 点击事件
 */
public class ListViewItemClick_shop extends ListViewItemClick_track {

	// 处于可选状态
	private boolean     isSelectable;

	private Context    context;
	// 点击列表项适配器
	ListViewAdapter_shop adapter;

	public ListViewItemClick_shop(Context context, ListViewAdapter_shop adapter) {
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
		// Sets this class's own flag, which the base class's does not share, and switches the
		// adapter so both agree.
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			adapter.changeItemSelectStatus(view, position);
		} else {
			
			// The cast requires the list view's adapter to hold TrackModle_shop entries.
			TrackModle_shop info = (TrackModle_shop) parent.getAdapter()
					.getItem(position);

			Intent i    = new Intent(context, ShopDetailActivity.class);
			// The shop's SHOPNO is passed as DetailNO.
			i.putExtra("DetailNO", info.getSHOPNO());
			context.startActivity(i);
		}
	}

}
