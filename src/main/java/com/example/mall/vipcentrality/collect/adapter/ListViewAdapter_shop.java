/*
 * Binds a shop favorite record to one list row for the shared collect adapter base. getItemLayout
 * inflates item_shop_collect and caches its widgets in a ViewHolder_Collect_Shop set as the row
 * tag. setItemData casts that holder back and fills it from getShopInfo(): text fields, a
 * CreditLevelView level, an invalid label and the shop image.
 */
package com.example.mall.vipcentrality.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.modle.Shop_CollectModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListViewAdapter_shop extends ListViewAdapter_collect {

	/**
	 * Needed only to inflate rows in getItemLayout.
	 */
	Context context;

	public ListViewAdapter_shop(Context context, List<Shop_CollectModle> infos) {
		super(infos);
		this.context = context;
	}

	@Override
	public View getItemLayout() {
		// mCheckBox is a field inherited from ViewHolder_Collect and is set below with the
		// shop-specific widgets.
		ViewHolder_Collect_Shop holder = new ViewHolder_Collect_Shop();
		View view = LayoutInflater.from(context).inflate(R.layout.item_shop_collect, null);
		holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		holder.tv_sales = (TextView) view.findViewById(R.id.tv_sales);
		holder.tv_invalid = (TextView) view.findViewById(R.id.tv_invalid);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.custom_credit = (CreditLevelView) view.findViewById(R.id.custom_credit);
		holder.imageView = (ImageView) view.findViewById(R.id.imageView);
		holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
		view.setTag(holder);
		return view;

	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		// The casts need a holder made by getItemLayout and a Shop_CollectModle item; anything
		// else throws ClassCastException.
		ViewHolder_Collect_Shop holder = (ViewHolder_Collect_Shop) viewHolder;
		Shop_CollectModle info = (Shop_CollectModle) data;
		// SALENUMNAME goes into tv_amount and PRODUCTNUMNAME into tv_sales.
		holder.tv_amount.setText(info.getShopInfo().getSALENUMNAME());
		holder.tv_sales.setText(info.getShopInfo().getPRODUCTNUMNAME());
		holder.tv_title.setText(info.getShopInfo().getSHOPNAME());
		holder.custom_credit.setLevel(info.getShopInfo().getCREDITLEVEL());

		// Only "1" shows the invalid label. INVISIBLE rather than GONE keeps the row layout fixed.
		if ("1".equals(info.getShopInfo().getLOSE())) {
			holder.tv_invalid.setVisibility(View.VISIBLE);
		} else {
			holder.tv_invalid.setVisibility(View.INVISIBLE);
		}

		// An empty image name cancels any load still pending on the reused ImageView before the
		// placeholder is set, so an older request cannot replace it.
		if (!"".equals(info.getShopInfo().getSHOPIMAGENAME())) {
			ImageLoader.getInstance().displayImage(info.getShopInfo().getSHOPIMAGENAME(), holder.imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
	}

	private class ViewHolder_Collect_Shop extends ViewHolder_Collect {
		TextView tv_amount;
		TextView tv_sales;
		TextView tv_title;
		TextView tv_invalid;
		CreditLevelView custom_credit;
		ImageView imageView;
	}

}
