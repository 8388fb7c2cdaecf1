/*
 * Adapter for the buy tab's rows: getItemLayout inflates R.layout.item_buy_collect and stores a
 * holder of its views as the row's tag, and setItemData fills that holder from a TrackModle_buy
 * entry. Both methods override ListViewAdapter_track, which receives the list in the constructor.
 */
package com.example.mall.vipcentrality.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.TrackModle_buy;

import java.util.List;

/**
 * @function:求购页面中用到的适配器
 */
public class ListViewAdapter_buy extends ListViewAdapter_track{
	
	Context context;
	
	public ListViewAdapter_buy(Context context,List<TrackModle_buy> mListDatas) {
		super(mListDatas);
		this.context=context;
	}
	
	
	/**
	 * Adds this layout's text views to the base holder, which supplies mCheckBox.
	 */
	private class ViewHolder_Collect_Buy extends ListViewAdapter_track.ViewHolder_Collect{
		TextView tv_title;//产品标题
		TextView tv_amount;//产品数量
		TextView tv_price;//产品价格
		TextView tv_invalid;//是否失效
		TextView tv_takeBySelf;//交易方式
		TextView tv_remainTime;//剩余时间
		TextView tv_address;//地址
	}
	
	

	@Override
	public View getItemLayout() {
		ViewHolder_Collect_Buy holder=new ViewHolder_Collect_Buy();
		View view = LayoutInflater.from(context).inflate(R.layout.item_buy_collect, null);
		
		holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
		holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
		holder.tv_address=(TextView)view.findViewById(R.id.tv_address);
		holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
		holder.tv_remainTime=(TextView)view.findViewById(R.id.tv_remainTime);
		holder.tv_takeBySelf=(TextView)view.findViewById(R.id.tv_takeBySelf);
		holder.tv_invalid=(TextView)view.findViewById(R.id.tv_invalid);
		
		holder.mCheckBox=(CheckBox)view.findViewById(R.id.mCheckBox);
		// The holder travels with the view as its tag, so code holding the row can reach its views
		// without new lookups.
		view.setTag(holder);
		return view;
		
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		// Both casts assume a holder from this adapter's getItemLayout and a TrackModle_buy entry;
		// anything else throws ClassCastException.
		ViewHolder_Collect_Buy holder=(ViewHolder_Collect_Buy)viewHolder;
		TrackModle_buy info=(TrackModle_buy)data;
		
		holder.tv_amount.setText(info.getNUMNAME());
		holder.tv_title.setText(info.getTITLE());
		holder.tv_address.setText(info.getADDRESS());
		holder.tv_price.setText(info.getPRICENAME());
		holder.tv_remainTime.setText(info.getLEFTDATENAME());
		holder.tv_takeBySelf.setText(info.getTRADEMODENAME());
		
		// Hidden on every row, but INVISIBLE, unlike GONE, keeps its space in the layout.
		holder.tv_invalid.setVisibility(View.INVISIBLE);
		
	}
	
}
