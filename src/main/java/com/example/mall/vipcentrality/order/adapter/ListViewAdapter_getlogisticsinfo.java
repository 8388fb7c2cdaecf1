/*
 * Supplies a ListView of shipment tracking records, one row per HashMap, with its TIME and ADDRESS
 * shown as text via TypeChange.object2String. Each row caches its two TextViews in a ViewHolder
 * stored as the view tag, and rows follow the order of the caller's list.
 */
package com.example.mall.vipcentrality.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

/**
 * 物流跟踪记录：每行一条，时间(TIME)和地点说明(ADDRESS)
 */
public class ListViewAdapter_getlogisticsinfo extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;
	private TypeChange typeChange;

	/**
	 * The argument order is Context first, then the list, the reverse of the address and logistics
	 * adapters.
	 */
	public ListViewAdapter_getlogisticsinfo(Context context, List<HashMap<String, Object>> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.getlogisticsinfo_item, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, so a recycled row never keeps the previous record's
		// time or place.
		HashMap<String, Object> map = list.get(position);
		holder.tv_time.setText(typeChange.object2String(map.get("TIME")));
		holder.tv_content.setText(typeChange.object2String(map.get("ADDRESS")));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_time;
		TextView tv_content;
	}
}
