/*
 * Binds buy-request favorites (Buy_CollectModle) into rows of item_buy_collect for the shared
 * selection adapter. The base getView calls getItemLayout only when no row can be recycled, then
 * calls setItemData for every row. The base class handles checkbox visibility and checked state
 * through mCheckBox.
 */
package com.example.mall.vipcentrality.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.Buy_CollectModle;

import java.util.List;

public class ListViewAdapter_buy extends ListViewAdapter_collect {

	Context context;
	
	public ListViewAdapter_buy(Context context, List<Buy_CollectModle> list) {
		super(list);
		this.context=context;
	}

	@Override
	public View getItemLayout() {
		ViewHolder_Collect_Buy holder=new ViewHolder_Collect_Buy();
		View view=LayoutInflater.from(context).inflate(R.layout.item_buy_collect,null);
		
		holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
		holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
		holder.tv_address=(TextView)view.findViewById(R.id.tv_address);
		holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
		holder.tv_remainTime=(TextView)view.findViewById(R.id.tv_remainTime);
		holder.tv_takeBySelf=(TextView)view.findViewById(R.id.tv_takeBySelf);
		holder.tv_invalid=(TextView)view.findViewById(R.id.tv_invalid);
		holder.mCheckBox=(CheckBox)view.findViewById(R.id.mCheckBox);
		
		// The holder tag is how getView and changeItemSelectStatus get back to these views.
		view.setTag(holder);
		return view;
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		ViewHolder_Collect_Buy holder=(ViewHolder_Collect_Buy)viewHolder;
		Buy_CollectModle info=(Buy_CollectModle)data;
		
		holder.tv_amount.setText(info.getBuyInfo().getNUMNAME());
		holder.tv_title.setText(info.getBuyInfo().getTITLE());
		holder.tv_address.setText(info.getBuyInfo().getADDRESSNAME());
		holder.tv_price.setText(info.getBuyInfo().getPRICENAME());
		holder.tv_remainTime.setText(info.getBuyInfo().getLEFTDATENAME());
		holder.tv_takeBySelf.setText(info.getBuyInfo().getTRADEMODENAME());
		// Only the string 1 shows the invalid marker; any other value, null included, hides it.
		// Both branches are set because a recycled row keeps its previous visibility, and
		// INVISIBLE keeps the marker's space so the row does not shift.
		if("1".equals(info.getBuyInfo().getLOSE())){
			holder.tv_invalid.setVisibility(View.VISIBLE);
		}else{
			holder.tv_invalid.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Adds this layout's text views to the base holder, whose mCheckBox the base adapter drives.
	 */
	private class ViewHolder_Collect_Buy extends ViewHolder_Collect{
		TextView tv_amount; //数量
		TextView tv_price;//价格
		TextView tv_address;//地址
		TextView tv_title;//名称
		TextView tv_remainTime;//剩余时长
		TextView tv_invalid;//是否失效
		TextView tv_takeBySelf;//交易方式
	}

}
