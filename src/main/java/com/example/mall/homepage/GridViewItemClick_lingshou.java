/*
 * On a grid tap, starts LingshouDetailActivity with the tapped ChanpinSimpleModle under "info" and
 * its product number under "DetailNO".
 */
package com.example.mall.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.modle.ChanpinSimpleModle;

public class GridViewItemClick_lingshou implements AdapterView.OnItemClickListener{
	Context context;
	
	public GridViewItemClick_lingshou(Context context){
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the grid's adapter, so that adapter's items must be
		// ChanpinSimpleModle for the cast to succeed.
		ChanpinSimpleModle info = (ChanpinSimpleModle) parent.getAdapter().getItem(position);
		Intent intent = new Intent(context, LingshouDetailActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("DetailNO", info.getPRODUCTNO());
		context.startActivity(intent);	
	}

}
