/*
 * Generic list adapter that draws each element of a List<T> with one item layout: getCount and
 * getItem read mDatas directly, and getView gets a ImageSelectViewHolder from
 * ImageSelectViewHolder.get, passes it and the position's item to the subclass's convert, then
 * returns the holder's root view.
 */
package com.example.mall.image_select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ImageSelectCommonAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	public ImageSelectCommonAdapter(Context context, List<T> mDatas, 
			int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The list is stored as passed, so the caller's list is what getCount and getItem read.
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ImageSelectViewHolder imageSelectViewHolder = getViewHolder(position, convertView, parent);

		convert(imageSelectViewHolder, getItem(position));

		return imageSelectViewHolder.getConvertView();
	}

	/**
	 * Subclasses bind one item's data onto the holder's views here; getView calls it once per row
	 * it returns.
	 */
	public abstract void convert(ImageSelectViewHolder imageSelectViewHolder, T item);

	private ImageSelectViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
	{
		return ImageSelectViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}
}
