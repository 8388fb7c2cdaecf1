/*
 * Fills goods_mould1 grid cells from ChanpinSimpleModle products: title, price and amount text, an
 * optional remaining-time band, and a picture loaded asynchronously by Universal Image Loader.
 * getView inflates a cell only when no recycled one is passed in; otherwise it reads the cached
 * holder from the tag. Because cells are recycled, every bind sets the band's visibility and the
 * image in both branches, so stale content from an earlier row never stays.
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

public class GridViewAdapter_chanpin extends BaseAdapter {
	List<ChanpinSimpleModle> list = new ArrayList<ChanpinSimpleModle>();
	Context context;

	public GridViewAdapter_chanpin(Context context, List<ChanpinSimpleModle> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_mould1, null);
			gvHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			gvHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			gvHolder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
			gvHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			gvHolder.leftTime = convertView.findViewById(R.id.leftTime);
			convertView.setTag(gvHolder);
		} else {
			gvHolder = (GvHolder) convertView.getTag();
		}
		// Only the exact string "1" shows the band. Null or any other value hides it, since the
		// literal's equals handles null.
		if ("1".equals(list.get(position).getLEFTDATESHOW())) {
			gvHolder.leftTime.setVisibility(View.VISIBLE);
			gvHolder.leftTime.findViewById(R.id.rela_remainTime).setBackgroundResource(R.drawable.remain_blue);
			TextView tv_remainTime = (TextView) gvHolder.leftTime.findViewById(R.id.tv_remainTime);
			tv_remainTime.setText(list.get(position).getLEFTDATENAME());
		} else {
			gvHolder.leftTime.setVisibility(View.GONE);
		}
		gvHolder.tv_classify.setText(list.get(position).getTITLE());
		gvHolder.tv_price.setText(list.get(position).getPRICENAME());
		gvHolder.tv_amount.setText(list.get(position).getNUMNAME());

		// Only an empty string counts as no image; a null FIRSTIMAGE still goes to the loader.
		if (!"".equals(list.get(position).getFIRSTIMAGE())) {
			final ImageView imageView = gvHolder.imageView;
			ImageLoader.getInstance().displayImage(list.get(position).getFIRSTIMAGE(), imageView,
					ImageLoaderUtils.getInstance().getCustomOptions(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// A null bitmap leaves the view as the loader's options left it. The
							// scale type switches to FIT_XY only when a picture arrived.
							if (loadedImage != null) {
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setImageBitmap(loadedImage);
							}
						}
					});
		} else {
			// Cancelling first stops an earlier load started for this recycled view from replacing
			// the placeholder when it finishes.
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
