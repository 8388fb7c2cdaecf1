/*
 * Binds product favorites (Chanpin_CollectModle) into rows of item_chanpin_collect for the shared
 * selection adapter. Most fields come from the nested product returned by getChanpinModle, while
 * the expired flag is read from the favorite record itself. The first image URL is loaded through
 * Universal Image Loader with a listener that sets the bitmap on the row's image view. Selection
 * and checkbox handling come from the base class.
 */
package com.example.mall.vipcentrality.collect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.Chanpin_CollectModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ListViewAdapter_lingshou extends ListViewAdapter_collect {

	Context context;
	
	public ListViewAdapter_lingshou(Context context, List<Chanpin_CollectModle> list) {
		super(list);
		this.context=context;
	}

	@Override
	public View getItemLayout() {
		ViewHolder_Collect_Chanpin holder=new ViewHolder_Collect_Chanpin();
		View view=LayoutInflater.from(context).inflate(R.layout.item_chanpin_collect,null);
		
		holder.tv_amount=(TextView)view.findViewById(R.id.tv_amount);
		holder.tv_price=(TextView)view.findViewById(R.id.tv_price);
		holder.tv_invalid=(TextView)view.findViewById(R.id.tv_invalid);
		holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
		holder.imageView=(ImageView)view.findViewById(R.id.imageView);
		holder.mCheckBox=(CheckBox)view.findViewById(R.id.mCheckBox);
		
		// Container for the remaining-time block; its children are looked up at bind time.
		holder.leftTime=view.findViewById(R.id.leftTime);
		
		view.setTag(holder);
		return view;
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		ViewHolder_Collect_Chanpin holder=(ViewHolder_Collect_Chanpin)viewHolder;
		Chanpin_CollectModle info=(Chanpin_CollectModle)data;
		
		holder.tv_amount.setText(info.getChanpinModle().getNUMNAME());
		holder.tv_title.setText(info.getChanpinModle().getTITLE());
		holder.tv_price.setText(info.getChanpinModle().getPRICENAME());
		// LOSE is read from the favorite record, not the nested product; only the string 1 shows
		// the marker, and both branches run because recycled rows keep their old visibility.
		if("1".equals(info.getLOSE())){
			holder.tv_invalid.setVisibility(View.VISIBLE);
		}else{
			holder.tv_invalid.setVisibility(View.INVISIBLE);
		}
		
		//是否显示剩余时长
		if("1".equals(info.getChanpinModle().getLEFTDATESHOW())){
			// Shown with a blue background and LEFTDATENAME when LEFTDATESHOW is 1, otherwise set
			// to GONE so it takes no space.
			holder.leftTime.setVisibility(View.VISIBLE);
			holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_blue);
			TextView tv_remainTime=(TextView)holder.leftTime.findViewById(R.id.tv_remainTime);
			tv_remainTime.setText(info.getChanpinModle().getLEFTDATENAME());
		}else{
			holder.leftTime.setVisibility(View.GONE);
		}
		
		// Only the first URL in IMAGEURL is loaded. A null or empty list cancels any pending load
		// and shows the no-image picture.
		if (info.getChanpinModle().getIMAGEURL()!=null && info.getChanpinModle().getIMAGEURL().size() != 0) {
			// A final local, so the anonymous listener can capture it; the listener sets the
			// loaded bitmap itself and ignores a null one.
			final ImageView imageView=holder.imageView;
			ImageLoader.getInstance().displayImage(info.getChanpinModle().getIMAGEURL().get(0),imageView, ImageLoaderUtils.getInstance().getCustomOptions(),new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage!=null){
						imageView.setImageBitmap(loadedImage);
					}
				}
			});
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
		
	}
	
	/**
	 * Holds this layout's views on top of the base mCheckBox that the base adapter shows, hides
	 * and checks.
	 */
	private class ViewHolder_Collect_Chanpin extends ViewHolder_Collect{
		ImageView imageView;//图片
		TextView tv_title;//名称
		TextView tv_invalid;//是否过期
		TextView tv_price;//金额
		TextView tv_amount;//数量
		View leftTime;
	}

}
