/*
 * Starts PifaDetailActivity for the tapped grid item, sending the product model and its PRODUCTNO
 * as extras.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.modle.ChanpinSimpleModle;

public class GridViewItemClick_pifa implements AdapterView.OnItemClickListener{
	Context context;
	
	public GridViewItemClick_pifa(Context context){
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast requires the grid's adapter to return ChanpinSimpleModle from getItem. The
		// context must be able to start an activity without extra flags.
		ChanpinSimpleModle info = (ChanpinSimpleModle) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, PifaDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getPRODUCTNO());
		context.startActivity(intent);	
	}

}
