/*
 * Binds a product favorite record to one list row for the shared collect adapter base.
 * getItemLayout inflates item_chanpin_collect, finds its widgets once and stores them in a
 * ViewHolder_Collect_Chanpin set as the row's tag. setItemData casts a holder back to that type
 * and fills it from the record's getChanpinModle() values. Each row shows count, title and price
 * text, an invalid label, an optional remaining-time badge, and the first image or a placeholder.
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

public class ListViewAdapter_pifa extends ListViewAdapter_collect {

	/**
	 * Used only to get the LayoutInflater for new rows, so it must be set before getItemLayout
	 * runs.
	 */
	Context context;

	public ListViewAdapter_pifa(Context context, List<Chanpin_CollectModle> infos) {
		super(infos);
		this.context = context;
	}

	@Override
	public View getItemLayout() {
		// mCheckBox is inherited from ViewHolder_Collect and is filled here along with this row
		// type's own widgets.
		ViewHolder_Collect_Chanpin holder = new ViewHolder_Collect_Chanpin();
		View view = LayoutInflater.from(context).inflate(R.layout.item_chanpin_collect, null);
		holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_invalid = (TextView) view.findViewById(R.id.tv_invalid);
		holder.imageView = (ImageView) view.findViewById(R.id.imageView);
		holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
		holder.leftTime = view.findViewById(R.id.leftTime);
		view.setTag(holder);
		return view;
	}

	@Override
	public void setItemData(ViewHolder_Collect viewHolder, Object data) {
		// Both casts throw ClassCastException unless the holder came from getItemLayout and the
		// item is a Chanpin_CollectModle.
		ViewHolder_Collect_Chanpin holder = (ViewHolder_Collect_Chanpin) viewHolder;
		Chanpin_CollectModle info = (Chanpin_CollectModle) data;

		holder.tv_amount.setText(info.getChanpinModle().getNUMNAME());
		holder.tv_title.setText(info.getChanpinModle().getTITLE());
		holder.tv_price.setText(info.getChanpinModle().getPRICENAME());

		// Only the exact string "1" marks the favorite invalid; null or any other value hides the
		// label. INVISIBLE keeps the label's space, so the row layout does not shift.
		if ("1".equals(info.getLOSE())) {
			holder.tv_invalid.setVisibility(View.VISIBLE);
		} else {
			holder.tv_invalid.setVisibility(View.INVISIBLE);
		}

		// 显示剩余时间
		if ("1".equals(info.getChanpinModle().getLEFTDATESHOW())) {
			// The badge shows only when LEFTDATESHOW is "1": rela_remainTime gets the blue
			// background and tv_remainTime gets LEFTDATENAME. Otherwise GONE removes it from the
			// layout.
			holder.leftTime.setVisibility(View.VISIBLE);
			holder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_blue);
			TextView tv_remainTime = (TextView) holder.leftTime.findViewById(R.id.tv_remainTime);
			tv_remainTime.setText(info.getChanpinModle().getLEFTDATENAME());
		} else {
			holder.leftTime.setVisibility(View.GONE);
		}

		// 设置图片
		if (info.getChanpinModle().getIMAGEURL() != null && info.getChanpinModle().getIMAGEURL().size() != 0) {
			// Only the first URL in IMAGEURL is shown. The final local lets the listener put the
			// loaded bitmap on this row's ImageView, and a null bitmap is skipped.
			final ImageView imageView = holder.imageView;
			ImageLoader.getInstance().displayImage(info.getChanpinModle().getIMAGEURL().get(0), imageView, ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null)
						imageView.setImageBitmap(loadedImage);
				}
			});
		} else {
			// With a null or empty URL list, any load still pending on this reused ImageView is
			// cancelled first, so it cannot later overwrite the placeholder set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.nullimage);
		}
	}

	/**
	 * Caches the row's widgets through setTag, so binding a reused row needs no further
	 * findViewById calls.
	 */
	private class ViewHolder_Collect_Chanpin extends ViewHolder_Collect {
		TextView tv_amount;
		TextView tv_price;
		TextView tv_title;
		TextView tv_invalid;
		ImageView imageView;
		View leftTime;
	}

}
