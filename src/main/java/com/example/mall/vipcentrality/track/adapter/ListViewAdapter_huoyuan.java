/*
 * Adapter for the huoyuan tab's rows, built on ListViewAdapter_track: getItemLayout inflates
 * R.layout.item_huoyuan_collect and tags the row with a holder of its views, and setItemData casts
 * that holder back and fills it from a TrackModle_huoyuan, loading the first image through the
 * shared ImageLoader.
 */
package com.example.mall.vipcentrality.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.TrackModle_huoyuan;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @function:货源页面中用到的适配器
 */
public class ListViewAdapter_huoyuan extends ListViewAdapter_track{
	
	Context context;
	
	public ListViewAdapter_huoyuan(Context context,List<TrackModle_huoyuan> mListDatas) {
		super(mListDatas);
		this.context=context;
	}
	
	private class ViewHolder_Collect_Huoyuan extends ListViewAdapter_track.ViewHolder_Collect{
		ImageView imageView;
		TextView tv_title;
		TextView tv_amount;
		TextView tv_price;
		TextView tv_classify;
		TextView tv_invalid;//是否失效
		TextView tv_mode;
		TextView tv_address;
		
		View leftTime;
	}
	
	
	public void addToShoppingChar(){
		
	}
	
	public void delectSelect(){
		
	}
	
	
	/**
	 * Reassigned on every getItemLayout call, so it refers only to the most recently inflated row;
	 * setItemData works from its parameter, which shadows this field.
	 */
	private ViewHolder_Collect_Huoyuan holder;

	@Override
	public View getItemLayout() {
		holder=new ViewHolder_Collect_Huoyuan();
		View view = LayoutInflater.from(context).inflate(R.layout.item_huoyuan_collect, null);
		
		// The cast requires R.id.leftTime to be a FrameLayout in this layout, though the holder
		// stores it as a plain View.
		holder.leftTime=(FrameLayout)view.findViewById(R.id.leftTime);
		holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
		holder.tv_mode=(TextView)view.findViewById(R.id.tv_mode);
		holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
		holder.tv_address=(TextView)view.findViewById(R.id.tv_address);
		
		holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
		holder.tv_classify=(TextView)view.findViewById(R.id.tv_classify);
		holder.tv_invalid=(TextView)view.findViewById(R.id.tv_invalid);
		holder.imageView=(ImageView)view.findViewById(R.id.imageView);
		holder.mCheckBox=(CheckBox)view.findViewById(R.id.mCheckBox);
		view.setTag(holder);
		return view;
		
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		// Expects a holder from getItemLayout and a TrackModle_huoyuan entry; other types throw
		// ClassCastException.
		ViewHolder_Collect_Huoyuan holder=(ViewHolder_Collect_Huoyuan)viewHolder;
		TrackModle_huoyuan info=(TrackModle_huoyuan)data;
		holder.tv_amount.setText(info.getUNITNAME());
		holder.tv_price.setText(info.getPRICENAME());
		holder.tv_address.setText(info.getADDRESS());
		
		holder.tv_title.setText(info.getTITLE());
		holder.tv_classify.setText(info.getINVENTORYTYPENAME());
		holder.tv_mode.setText(info.getDEALMODENAME());
		
		holder.tv_invalid.setVisibility(View.INVISIBLE);
		// Unlike the invalid marker, which stays INVISIBLE and keeps its space, the left-time
		// block is GONE and takes no space in the row.
		holder.leftTime.setVisibility(View.GONE);
		
		// An empty string skips loading and shows the no-image picture. A null URL still
		// passes this check and is handed to the loader.
		if(!"".equals(info.getFIRSTIMAGE())){
			ImageLoader.getInstance().displayImage(info.getFIRSTIMAGE(), holder.imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		} else {
			// Cancelling first matters when this view showed an earlier row: a pending load for
			// the old URL could otherwise finish later and replace the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
	}

}
