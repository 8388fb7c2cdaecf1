/*
 * Opens the shop detail screen for a tapped row, passing the row's ShopInfo object and its shop
 * number as extras.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.modle.ShopInfo;

public class ListViewItemClick_shop implements AdapterView.OnItemClickListener {
	Context context;

	public ListViewItemClick_shop(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must hold ShopInfo items, because the item at the tapped position is cast
		// directly before its shop number is read.
		ShopInfo info = (ShopInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, ShopDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getSHOPNO());
		context.startActivity(intent);

	}

}
