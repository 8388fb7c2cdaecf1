/*
 * Receives item clicks on a list and performs no action for any tapped row.
 */
package com.example.mall.homepage;

import android.view.View;
import android.widget.AdapterView;

public class ListViewItemClick_pifa implements AdapterView.OnItemClickListener {
	
	public ListViewItemClick_pifa() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
