/*
 * Opens BuyDetailActivity when a list row is tapped, passing the row's BuyInfo and its BUYNO as
 * extras.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.modle.BuyInfo;

public class ListViewItemClick_buy implements AdapterView.OnItemClickListener{
	Context context;
	
	public ListViewItemClick_buy(Context context){
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's adapter must return BuyInfo from getItem, as GridViewAdapter_buy does;
		// otherwise this cast fails.
		BuyInfo info = (BuyInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, BuyDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getBUYNO());
		context.startActivity(intent);	
	}

}
