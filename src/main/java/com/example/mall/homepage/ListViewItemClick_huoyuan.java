/*
 * Opens the detail screen for a tapped row, passing the row's HuoyuanInfo object and its inventory
 * number as extras.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.modle.HuoyuanInfo;

public class ListViewItemClick_huoyuan implements AdapterView.OnItemClickListener {
	Context context;

	public ListViewItemClick_huoyuan(Context context) {
		this.context = context;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter must hold HuoyuanInfo items, because the item at the tapped position is cast
		// directly and used to fill the intent.
		HuoyuanInfo info = (HuoyuanInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, HuoyuanDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getINVENTORYNO());
		context.startActivity(intent);

	}

}
