/*
 * Opens the product detail screen for a tapped grid item, passing the item's product model and its
 * product number.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.modle.ChanpinSimpleModle;

public class GridViewItemClick_chanpin implements AdapterView.OnItemClickListener{
	Context context;
	
	public GridViewItemClick_chanpin(Context context){
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter must hold ChanpinSimpleModle items, or this cast fails. No intent flags are
		// set, so context should be an Activity.
		ChanpinSimpleModle info = (ChanpinSimpleModle) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, ChanpinDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getPRODUCTNO());
		context.startActivity(intent);	
	}

}
