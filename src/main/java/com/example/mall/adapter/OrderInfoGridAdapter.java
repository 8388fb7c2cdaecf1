/*
 * Adapts a list of option maps for a grid, showing each NAME in a cell and highlighting at most
 * one cell in grey. The highlight is the pair selectPosition and shouldSelect. Only
 * changeBackground changes that pair, and it redraws the grid through notifyDataSetChanged.
 * getView reads the pair for each cell.
 */
package com.example.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

public class OrderInfoGridAdapter extends BaseAdapter
{
	private Context mContext;
	private List<HashMap<String, Object>> data;
	private TypeChange typeChange;
	private int selectPosition;
	private boolean shouldSelect;

	public OrderInfoGridAdapter(Context context, List<HashMap<String, Object>> data)
	{
		mContext = context;
		this.data = data;
		typeChange = TypeChange.getInstance();
	}

	/**
	 * Tapping the selected cell toggles its highlight, and tapping another cell moves the
	 * highlight there. selectPosition starts at 0 with no highlight, so the first tap on cell 0
	 * turns it on. Returns whether the tapped cell is now highlighted.
	 */
	public boolean changeBackground(int position)
	{
		if (selectPosition == position)
		{
			if (shouldSelect)
			{
				shouldSelect = false;
			}
			else
			{
				shouldSelect = true;
			}
		}
		else
		{
			selectPosition = position;
			shouldSelect = true;
		}
		notifyDataSetChanged();
		return shouldSelect;
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A fresh view is inflated for every cell, so a cell that is not selected never inherits
		// the grey from a reused view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.orderinfo_griditem, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(typeChange.object2String(data.get(position).get("NAME")));
		if (selectPosition == position && shouldSelect)
		{
			// Only the single selected cell gets this grey. Every other cell keeps the layout's
			// background.
			tv_content.setBackgroundColor(Color.rgb(200, 200, 200));
		}
		return view;
	}
}
