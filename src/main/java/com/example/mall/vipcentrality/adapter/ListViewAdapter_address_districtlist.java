/*
 * Supplies a ListView with one row per DistrictModle, showing its CODENAME when the user picks a
 * district. The caller's list is kept by reference, and each recycled row reuses the TextView
 * cached in its tag.
 */
package com.example.mall.vipcentrality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.DistrictModle;

import java.util.List;

/**
 * 地址选择中的区县列表，每行显示名称
 */
public class ListViewAdapter_address_districtlist extends BaseAdapter {
	private List<DistrictModle> list;
	private Context context;

	public ListViewAdapter_address_districtlist(List<DistrictModle> list, Context context) {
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
		// The position doubles as the id, so ids shift if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_content;
		if (convertView == null) {
			// Inflates the city list's row layout, so a change to address_citylist_item also
			// changes how districts look.
			convertView = LayoutInflater.from(context).inflate(R.layout.address_citylist_item, null);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(tv_content);
		} else {
			tv_content = (TextView) convertView.getTag();
		}
		tv_content.setText(list.get(position).getCODENAME());
		return convertView;
	}
}
