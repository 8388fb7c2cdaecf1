/*
 * Turns a list of maps into full-size image pages: each position gets an ImageView, and the shared
 * ImageLoader loads into it the address held under IMAGEURL, converted to a string by TypeChange.
 * getCount reports the real list size, so a looping pager must wrap indexes itself.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图适配器: 每页一张图片, 地址取自 IMAGEURL. 循环播放由 ViewFlow 处理, 这里只有图片的真实数量
 */
public class CirculateAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;
	private TypeChange typeChange;

	public CirculateAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		typeChange = TypeChange.getInstance();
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
		ImageView imageView;
		// A new page fills its parent and stretches the picture with FIT_XY; a recycled view must
		// be an ImageView created here.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView = (ImageView) convertView;
		}
		// The address is looked up on every bind, so a recycled ImageView is pointed at the image
		// for its new position.
		ImageLoader.getInstance().displayImage(
				typeChange.object2String(list.get(position).get("IMAGEURL")),
				imageView, ImageLoaderUtils.getInstance().getCustomOptions());
		return imageView;
	}

}
