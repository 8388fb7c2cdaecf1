/*
 * Supplies a ListView of logistics templates, each LogisticsModle row showing its template name,
 * pricing mode and input time. A ViewHolder made on first inflation keeps the three TextViews in
 * the row's tag, so recycled rows are refilled without findViewById.
 */
package com.example.mall.vipcentrality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.LogisticsModle;

import java.util.List;

/**
 * 物流配置列表：模板名称、计价方式、添加时间
 */
public class ListViewAdapter_logistics extends BaseAdapter {
	private List<LogisticsModle> list;
	private Context context;

	public ListViewAdapter_logistics(List<LogisticsModle> list, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are overwritten on each bind, so a recycled row keeps nothing from the
		// item it showed before.
		LogisticsModle info = list.get(position);
		holder.tv_name.setText(info.getMODELNAME());
		holder.tv_mode.setText(info.getPRICEMODENAME());
		holder.tv_time.setText(info.getINPUTTIMENAME());
		return convertView;
	}

	/**
	 * Only built in the inflation branch, so every row tag this adapter reads back is one of
	 * these.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_mode;
		TextView tv_time;
	}
}
