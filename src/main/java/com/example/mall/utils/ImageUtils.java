/*
 * Shows a list of image URLs in a full-screen dialog with a ViewPager, starting at a given
 * position; a tap on any image closes the dialog. imageBrower checks its input, copies the list,
 * and passes it with the dialog to ImagePagerAdapter. The adapter inflates one page per URL on
 * demand and loads it with the shared ImageLoader options.
 */
package com.example.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mall.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：全屏对话框，左右滑动查看
 */
public class ImageUtils {

	public void imageBrower(Context context, int position, ArrayList<String> imageUrls) {
		// 详情数据未返回时列表可能为空
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}
		if (position < 0 || position >= imageUrls.size()) {
			// An out-of-range start, e.g. 5 with three URLs, opens at the first image instead of
			// failing.
			position = 0;
		}
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View view = LayoutInflater.from(context).inflate(R.layout.image_detail_pager, null);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The adapter gets its own copy, so later changes to the caller's list do not reach it.
		pager.setAdapter(new ImagePagerAdapter(context, new ArrayList<String>(imageUrls), dialog));
		pager.setCurrentItem(position);
		dialog.setContentView(view);
		dialog.show();
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private Context context;
		private ArrayList<String> urls;
		private Dialog dialog;

		ImagePagerAdapter(Context context, ArrayList<String> urls, Dialog dialog) {
			this.context = context;
			this.urls = urls;
			this.dialog = dialog;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the page view itself, because instantiateItem returns the
			// view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(urls.get(position), image,
					ImageLoaderUtils.getInstance().getCustomOptions());
			// 点击图片关闭
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The page has to be added to the container here; the pager only keeps the returned
			// key.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page the pager no longer keeps near the current one; it is inflated again
			// if the user swipes back to it.
			container.removeView((View) object);
		}
	}
}
