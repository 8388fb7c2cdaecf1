/*
 * Adapter for the pifa tab's rows, built on ListViewAdapter_track and sharing
 * R.layout.item_chanpin_collect with the lingshou adapter: getItemLayout inflates a row and
 * attaches its holder as the tag, and setItemData fills the holder from a TrackModle_pifa and
 * starts the first-image load through the shared ImageLoader.
 */
package com.example.mall.vipcentrality.track.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.TrackModle_pifa;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * @function:批发界面中用到的适配器
 */
public class ListViewAdapter_pifa extends ListViewAdapter_track{
	
	Context context;
	public ListViewAdapter_pifa(Context context,List<TrackModle_pifa> mListDatas) {
		super(mListDatas);
		this.context=context;
	}
	
	/**
	 * Same fields as the lingshou adapter's holder, matching the shared layout; the base holder
	 * supplies mCheckBox.
	 */
	private class ViewHolder_Collect_Chanpin extends ListViewAdapter_track.ViewHolder_Collect{
		ImageView imageView;
		TextView tv_title;
		TextView tv_amount;
		TextView tv_price;
		TextView tv_invalid;//是否失效
		TextView tv_remainTime;//剩余时间
		
		View leftTime;
	}
	

	@Override
	public View getItemLayout() {
		ViewHolder_Collect_Chanpin holder=new ViewHolder_Collect_Chanpin();
		View view = LayoutInflater.from(context).inflate(R.layout.item_chanpin_collect, null);
		
		holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
		holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
		
		holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
		holder.tv_remainTime=(TextView)view.findViewById(R.id.tv_remainTime);
		holder.tv_invalid=(TextView)view.findViewById(R.id.tv_invalid);
		holder.imageView=(ImageView)view.findViewById(R.id.imageView);
		holder.mCheckBox=(CheckBox)view.findViewById(R.id.mCheckBox);
		
		holder.leftTime=view.findViewById(R.id.leftTime);
		view.setTag(holder);
		return view;
		
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		// The casts need a holder built by getItemLayout here and a TrackModle_pifa entry; any
		// other type throws ClassCastException.
		ViewHolder_Collect_Chanpin holder=(ViewHolder_Collect_Chanpin)viewHolder;
		TrackModle_pifa info=(TrackModle_pifa)data;
		
		holder.tv_amount.setText(info.getUNITNAME());
		holder.tv_title.setText(info.getTITLE());
		holder.tv_price.setText(info.getPRICENAME());
		holder.tv_remainTime.setText(info.getLEFTDATENAME());
		
		holder.tv_invalid.setVisibility(View.INVISIBLE);
		// Both markers are hidden for every row, yet INVISIBLE keeps their space in the layout,
		// unlike GONE.
		holder.leftTime.setVisibility(View.INVISIBLE);
		
		// An empty string skips loading and shows the no-image picture. A null URL still
		// passes this check.
		if(!"".equals(info.getFIRSTIMAGE())){
			// Held in a final local because the anonymous listener below captures it.
			final ImageView imageView=holder.imageView;
			
			ImageLoader.getInstance().displayImage(info.getFIRSTIMAGE(), imageView, 
					ImageLoaderUtils.getInstance().getCustomOptions(),new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap is ignored, leaving whatever the loader already put in the
					// view.
					if(loadedImage!=null){
						imageView.setImageBitmap(loadedImage);
					}
				}
			});
		} else {
			// Stops a still-running load started for an earlier row on this view, so it cannot
			// overwrite the placeholder set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
		
	}
	
	
	
}
