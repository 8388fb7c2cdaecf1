/*
 * Item click listener for grid cells; tapping an item does nothing.
 */
package com.example.mall.homepage;

import android.view.View;
import android.widget.AdapterView;

public class GridViewItemClick_buy implements AdapterView.OnItemClickListener{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
