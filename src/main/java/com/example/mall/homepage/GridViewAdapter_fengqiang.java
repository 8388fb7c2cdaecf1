/*
 * Fills goods_mould1 grid cells from ChanpinSimpleModle products, the same way as the product grid
 * but taking the picture from the IMAGEURL list instead of FIRSTIMAGE. Each cell shows title,
 * price and amount text, a remaining-time band when the product asks for it, and an image fetched
 * by Universal Image Loader. Recycled cells keep their view references in a holder set as the tag.
 * Every bind resets band visibility and image, so a reused cell never shows the previous row.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_fengqiang extends BaseAdapter {
	List<ChanpinSimpleModle> list = new ArrayList<ChanpinSimpleModle>();
	Context context;

	/**
	 * Stores the caller's list by reference; the default empty list is replaced here.
	 */
	public GridViewAdapter_fengqiang(Context context, List<ChanpinSimpleModle> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GvHolder gvHolder = null;
		if (convertView == null) {
			gvHolder = new GvHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_mould1, null);
			gvHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			gvHolder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			gvHolder.tv_classify = (TextView) convertView
					.findViewById(R.id.tv_classify);
			gvHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			gvHolder.leftTime = convertView.findViewById(R.id.leftTime);
			convertView.setTag(gvHolder);
		} else {
			gvHolder = (GvHolder) convertView.getTag();
		}

		// Comparing against the literal "1" means a null flag simply hides the band instead of
		// failing.
		if ("1".equals(list.get(position).getLEFTDATESHOW())) {
			gvHolder.leftTime.setVisibility(View.VISIBLE);
			gvHolder.leftTime.findViewById(R.id.rela_remainTime)
					.setBackgroundResource(R.drawable.remain_blue);
			TextView tv_remainTime = (TextView) gvHolder.leftTime
					.findViewById(R.id.tv_remainTime);
			tv_remainTime.setText(list.get(position).getLEFTDATENAME());
		} else {
			gvHolder.leftTime.setVisibility(View.GONE);
		}

		gvHolder.tv_classify.setText(list.get(position).getTITLE());
		gvHolder.tv_price.setText(list.get(position).getPRICENAME());
		gvHolder.tv_amount.setText(list.get(position).getNUMNAME());

		// A null or empty IMAGEURL skips the load and shows the no-image picture. Only the first entry is ever shown.
		if (list.get(position).getIMAGEURL() != null
				&& list.get(position).getIMAGEURL().size() != 0) {
			// The final local lets the anonymous listener reach this row's ImageView after the
			// load completes.
			final ImageView imageView = gvHolder.imageView;
			ImageLoader.getInstance().displayImage(
					list.get(position).getIMAGEURL().get(0), imageView,
					ImageLoaderUtils.getInstance().getCustomOptions(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Only a decoded bitmap switches the view to FIT_XY; a null result
							// leaves it as the loader left it.
							if (loadedImage != null) {
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageBitmap(loadedImage);
							}
						}
					});
		} else {
			// Cancel before showing the placeholder, so a pending load from this cell's previous
			// row cannot overwrite it later.
			ImageLoader.getInstance().cancelDisplayTask(gvHolder.imageView);
			gvHolder.imageView.setImageResource(R.drawable.nullimage);
		}
		return convertView;
	}

	private class GvHolder {
		ImageView imageView;
		View leftTime;
		TextView tv_classify, tv_price, tv_amount;
	}

}
