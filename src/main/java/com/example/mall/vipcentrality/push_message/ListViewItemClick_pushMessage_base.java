/*
 * Default row click listener: when selectable it toggles the tapped row in the adapter, and it
 * ignores taps otherwise.
 */
package com.example.mall.vipcentrality.push_message;

import android.view.View;
import android.widget.AdapterView;

public class ListViewItemClick_pushMessage_base implements AdapterView.OnItemClickListener{

	public ListViewItemClick_pushMessage_base(ListViewAdapter_pushMessage_base adapter) {
		super();
		this.adapter=adapter;
	}
	
	ListViewAdapter_pushMessage_base adapter;
	
	private boolean isSelectable;
	public void setSelectable(boolean b)
	{
		isSelectable=b;
		adapter.setSelectable(b);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSelectable) {
			// Passes the position unchanged, with no adjustment for header views.
			adapter.changeItemSelectStatus(view, position);
		}
	}
}
