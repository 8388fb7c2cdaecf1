/*
 * Binds a list of BuyInfo records to grid cells inflated from goods_mould3. Each cell shows the
 * record's type name, number, title and address as text. getView reuses recycled cells through a
 * holder stored in the view tag, so the four findViewById lookups happen once per cell rather than
 * once per bind.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.BuyInfo;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_buy extends BaseAdapter {
	List<BuyInfo> list = new ArrayList<BuyInfo>();
	Context context;

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up after the adapter
	 * is told the data changed.
	 */
	public GridViewAdapter_buy(Context context, List<BuyInfo> list) {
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
		// Position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GvHolder gvHolder = null;
		if (convertView == null) {
			gvHolder = new GvHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_mould3, null);
			gvHolder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			gvHolder.tv_classify = (TextView) convertView
					.findViewById(R.id.tv_classify);
			gvHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			gvHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(gvHolder);
		} else {
			gvHolder = (GvHolder) convertView.getTag();
		}

		gvHolder.tv_classify.setText(list.get(position).getBUYTYPENAME());
		gvHolder.tv_amount.setText(list.get(position).getBUYNO());
		gvHolder.tv_title.setText(list.get(position).getTITLE());
		gvHolder.tv_address.setText(list.get(position).getADDRESS());

		return convertView;
	}

	private class GvHolder {
		TextView tv_classify, tv_title, tv_amount, tv_address;
	}

}
