/*
 * Default item-click handler that toggles a row's selection only while selection mode is on and
 * ignores taps otherwise. The footprint subclasses override it to open detail screens.
 */
package com.example.mall.vipcentrality.track.listener;

import android.view.View;
import android.widget.AdapterView;

import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_track;

/**
 * 点击事件
 */
public class ListViewItemClick_track implements AdapterView.OnItemClickListener
{

	// 点击列表项适配器
	ListViewAdapter_track adapter;
	
	// 处于可选状态
	private boolean     isSelectable;

	public ListViewItemClick_track(ListViewAdapter_track adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * 可选状态
	 * @param b
	 */
	public void setSelectable(boolean b){
		// The adapter is told too, so the list and this handler stay in the same mode.
		isSelectable = b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(isSelectable){
			adapter.changeItemSelectStatus(view, position);
		}
		
	}
	
}
