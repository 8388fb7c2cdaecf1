/*
 * Lets list adapters reuse an inflated item layout: the first call inflates the layout and stores
 * the holder in the view's tag, and later calls with that view return the same holder from the
 * tag.
 */
package com.example.mall.image_select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder：convertView为空时加载布局，否则从tag中复用
 */
public class ImageSelectViewHolder {
	private final View mConvertView;

	private ImageSelectViewHolder(Context context, ViewGroup parent, int layoutId) {
		// With attachToRoot false, the inflater applies the parent's layout params without adding
		// the view to the parent.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ImageSelectViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ImageSelectViewHolder(context, parent, layoutId);
		}
		// The convertView must come from this class, or the tag cast fails.
		return (ImageSelectViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}
}
