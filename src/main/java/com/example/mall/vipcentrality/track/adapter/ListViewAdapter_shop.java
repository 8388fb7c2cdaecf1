/*
 * Builds and fills one row of a shop footprint list. The base adapter's getView calls
 * getItemLayout only when it has no recycled row to reuse. It then reads the holder back from the
 * row's tag and passes it, with the row's TrackModle_shop, to setItemData, so both methods must
 * agree on the holder type.
 */
package com.example.mall.vipcentrality.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.modle.TrackModle_shop;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Footprints list of shops: binds TrackModle_shop rows; selection is handled by
 * ListViewAdapter_track.
 */
public class ListViewAdapter_shop extends ListViewAdapter_track {

	Context context;
	/**
	 * Caches the row's views so that binding a recycled row skips repeated findViewById calls. It
	 * extends the base holder so the selection code can reach the inherited mCheckBox.
	 */
	private class ViewHolder_Collect_Shop extends ListViewAdapter_track.ViewHolder_Collect {

		TextView tv_amount;
		TextView tv_sales;
		TextView tv_invalid;
		TextView tv_title;
		CreditLevelView custom_credit;
		ImageView imageView;
		
	} 
	
	public ListViewAdapter_shop(Context context,List<TrackModle_shop> list) {
		super(list);
		this.context=context;
	}

	@Override
	public View getItemLayout() {
		ViewHolder_Collect_Shop holder=new ViewHolder_Collect_Shop();
		View view=LayoutInflater.from(context).inflate(R.layout.item_shop_collect, null);
		holder.tv_amount=(TextView) view.findViewById(R.id.tv_amount);
		holder.tv_sales=(TextView) view.findViewById(R.id.tv_sales);
		holder.tv_invalid=(TextView) view.findViewById(R.id.tv_invalid);
		holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
		holder.custom_credit=(CreditLevelView) view.findViewById(R.id.custom_credit);
		holder.imageView=(ImageView) view.findViewById(R.id.imageView);
		// The base adapter shows, hides and checks this box on every bind, so it must be found
		// here along with the shop views.
		holder.mCheckBox=(CheckBox) view.findViewById(R.id.mCheckBox);
		// getView and changeItemSelectStatus both read the holder back from this tag.
		view.setTag(holder);
		return view;
	}
	
	
	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		ViewHolder_Collect_Shop holder=(ViewHolder_Collect_Shop) viewHolder;
		TrackModle_shop info=(TrackModle_shop) data;
		holder.tv_amount.setText(info.getSALENUMNAME());
		holder.tv_title.setText(info.getSHOPNAME());
		holder.tv_sales.setText(info.getPRODUCTNUMNAME());
		holder.custom_credit.setLevel(info.getCREDITLEVEL());
		// Every shop row hides this label but keeps its space in the layout.
		holder.tv_invalid.setVisibility(View.INVISIBLE);
		// A null logo name is not equal to the empty string, so it also takes the load branch.
		if(!"".equals(info.getLOGONAME())){
			ImageLoader.getInstance().displayImage(info.getLOGONAME(), holder.imageView,ImageLoaderUtils.getInstance().getCustomOptions());
		} else {
			// A load still pending from the row's earlier use is cancelled first, so it cannot
			// finish later and replace the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
		
	}

	
	
}
