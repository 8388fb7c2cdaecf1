/*
 * Supplies the rows of the “More” popup, one OrderItemModle per row showing its ITEMNAME, with the
 * text colour chosen from SETCOLOR. The TextView is cached directly as the row's tag for reuse.
 */
package com.example.mall.vipcentrality.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.OrderItemModle;

import java.util.List;

/**
 * “更多”弹出的操作列表，SETCOLOR为"1"的操作用玫红色字突出显示
 */
public class ListViewAdapter_popup extends BaseAdapter {
	private List<OrderItemModle> list;
	private Context context;

	public ListViewAdapter_popup(List<OrderItemModle> list, Context context) {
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
		TextView tv_content;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_more_item, null);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(tv_content);
		} else {
			tv_content = (TextView) convertView.getTag();
		}
		tv_content.setText(list.get(position).getITEMNAME());
		// 突出显示的操作
		if ("1".equals(list.get(position).getSETCOLOR())) {
			tv_content.setTextColor(context.getResources().getColor(R.color.mall_rose));
		} else {
			// This reset is needed because rows are recycled: a row that last showed a highlighted
			// item would otherwise stay rose. SETCOLOR "1" gives mall_rose, and "0", null or any
			// other value gives mall_black.
			tv_content.setTextColor(context.getResources().getColor(R.color.mall_black));
		}
		return convertView;
	}
}
