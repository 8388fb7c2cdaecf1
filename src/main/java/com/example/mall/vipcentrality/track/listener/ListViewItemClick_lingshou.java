/*
 * Handles taps on retail product footprint rows. In selection mode the adapter toggles the tapped
 * row; otherwise the retail detail screen opens for that product.
 */
package com.example.mall.vipcentrality.track.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.modle.TrackModle_lingshou;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_lingshou;

public class ListViewItemClick_lingshou extends ListViewItemClick_track {

	// 点击列表项适配器
	ListViewAdapter_lingshou adapter;

	// 处于可选状态
	private boolean     isSelectable;
	
	private Context    context;

	public ListViewItemClick_lingshou(Context context, ListViewAdapter_lingshou adapter) {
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
		// Updates this listener's own flag, not the base class's, and puts the adapter in the same
		// mode.
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSelectable) {
			adapter.changeItemSelectStatus(view, position);
		} else {
			
			// The cast assumes every row of the list view's adapter is a TrackModle_lingshou.
			TrackModle_lingshou info = (TrackModle_lingshou) parent.getAdapter()
					.getItem(position);

			Intent i    = new Intent(context, LingshouDetailActivity.class);
			// The detail screen gets the product number under the DetailNO key.
			i.putExtra("DetailNO", info.getPRODUCTNO());
			
			context.startActivity(i);
		}
	}

}
