/*
 * Backs a ListView of shipping addresses with one address_item row per AddressModle in the given
 * list. getView inflates a row only when no recycled view is offered, and caches the row's five
 * TextViews in a ViewHolder tag. It then fills them from the entry at that position. The list is
 * held by reference, so the owner's changes show after notifyDataSetChanged.
 */
package com.example.mall.vipcentrality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.AddressModle;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、地址、邮编，默认地址带标记
 */
public class ListViewAdapter_address extends BaseAdapter {
	private List<AddressModle> list;
	private Context context;

	public ListViewAdapter_address(List<AddressModle> list, Context context) {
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout parameters on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_postcode = (TextView) convertView.findViewById(R.id.tv_postcode);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressModle info = list.get(position);
		holder.tv_name.setText(info.getRECNAME());
		holder.tv_phone.setText(info.getRECPHONE());
		// 省市区名称后接详细地址
		holder.tv_address.setText(info.getADDRESSNAME() + info.getADDRESS());
		holder.tv_postcode.setText(info.getPOSTCODE());
		// 默认地址
		if ("1".equals(info.getDEFAULTMARK())) {
			// Shown only when DEFAULTMARK is exactly "1"; any other value, or null, hides it.
			holder.tv_default.setVisibility(View.VISIBLE);
		} else {
			// Must be reset because a recycled row may still show the previous row's mark.
			holder.tv_default.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_postcode;
		TextView tv_default;
	}
}
