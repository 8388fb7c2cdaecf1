/*
 * Binds supply favorites (Huoyuan_CollectModle) into rows of item_huoyuan_collect for the shared
 * selection adapter. getItemLayout inflates a row and tags it with a holder. setItemData fills the
 * text fields, the expired marker, an optional remaining-time block and the first image. The image
 * is loaded with Universal Image Loader using the options from ImageLoaderUtils. Selection and
 * checkbox handling come from the base class.
 */
package com.example.mall.vipcentrality.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.Huoyuan_CollectModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter_huoyuan extends ListViewAdapter_collect {
	
	Context context;
	/**
	 * Overwritten with the holder of each newly inflated row; setItemData works on the holder
	 * passed in from the row's tag, not on this field.
	 */
	private ViewHolder_Collect_Huoyuan holder;
	
	
	public ListViewAdapter_huoyuan(Context context, List<Huoyuan_CollectModle> list) {
		super(list);
		this.context=context;
	}

	@Override
	public View getItemLayout() {
		holder=new ViewHolder_Collect_Huoyuan();
		View view=LayoutInflater.from(context).inflate(R.layout.item_huoyuan_collect,null);
		
		// leftTime is a container; its background and text children are looked up when the row is
		// bound.
		holder.leftTime=view.findViewById(R.id.leftTime);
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
		ViewHolder_Collect_Huoyuan holder=(ViewHolder_Collect_Huoyuan)viewHolder;
		Huoyuan_CollectModle info=(Huoyuan_CollectModle)data;
		holder.tv_amount.setText(info.getHuoyuanInfo().getNUMNAME());
		holder.tv_price.setText(info.getHuoyuanInfo().getPRICE());
		holder.tv_address.setText(info.getHuoyuanInfo().getADDRESS());
		holder.tv_title.setText(info.getHuoyuanInfo().getTITLE());
		holder.tv_classify.setText(info.getHuoyuanInfo().getINVENTORYTYPENAME());
		holder.tv_mode.setText(info.getHuoyuanInfo().getDEALMODENAME());
		// Only the string 1 shows the expired marker, and INVISIBLE keeps its space. Both branches
		// run because recycled rows keep their old visibility.
		if("1".equals(info.getHuoyuanInfo().getLOSE())){//是否过期
			holder.tv_invalid.setVisibility(View.VISIBLE);
		}else{
			holder.tv_invalid.setVisibility(View.INVISIBLE);
		}
		
		
		//是否显示剩余时长
		if("1".equals(info.getHuoyuanInfo().getLEFTDATESHOW())){
			// When LEFTDATESHOW is 1, the block is shown with the blue background and LEFTDATENAME
			// as its text; any other value removes it with GONE so it takes no space.
			holder.leftTime.setVisibility(View.VISIBLE);
			holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_blue);
			TextView tv_remainTime=(TextView)holder.leftTime.findViewById(R.id.tv_remainTime);
			tv_remainTime.setText(info.getHuoyuanInfo().getLEFTDATENAME());
		}else{
			holder.leftTime.setVisibility(View.GONE);
		}
		
		// Only the first URL in IMAGEURL is displayed, using the shared custom options. A null or
		// empty list cancels any pending load and shows the no-image picture.
		if (info.getHuoyuanInfo().getIMAGEURL()!=null && info.getHuoyuanInfo().getIMAGEURL().size() != 0) {
			ImageLoader.getInstance().displayImage(info.getHuoyuanInfo().getIMAGEURL().get(0), holder.imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
	}

	public void delectSelect(){
		
	}
	
	public void addToShoppingChar(){
		
	}
	
	/**
	 * Holds this layout's views on top of the base mCheckBox; leftTime is kept as a plain View
	 * because only its children are typed at bind time.
	 */
	private class ViewHolder_Collect_Huoyuan extends ViewHolder_Collect{
		ImageView imageView;//图片
		TextView tv_title;//名称
		TextView tv_invalid;//是否过期
		TextView tv_price;//金额
		TextView tv_amount;//数量
		TextView tv_address;//产地
		TextView tv_classify;//分类
		TextView tv_mode;//交易方式
		
		View  leftTime;//剩余时长
	}

}
