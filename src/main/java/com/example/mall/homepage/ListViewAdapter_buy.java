/*
 * Shows one purchase-request row per BuyInfo: it inflates goods_mould_buy and fills six text
 * fields from the item's getters. It keeps the caller's list rather than a copy, so changes to
 * that list appear after notifyDataSetChanged.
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

/**
 * 求购信息列表: 标题、数量、价格、剩余时间、交易方式、地址
 */
public class ListViewAdapter_buy extends BaseAdapter {
	/**
	 * This empty list is replaced by the caller's list in the constructor.
	 */
	List<BuyInfo> list = new ArrayList<BuyInfo>();
	Context context;

	// 保存调用者的列表, 加载下一页后通知刷新即可
	public ListViewAdapter_buy(Context context, List<BuyInfo> list) {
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
		ViewHolder holder = null;
		// A row's views are looked up once when it is inflated and kept in a ViewHolder in its
		// tag; recycled rows read them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_mould_buy, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_remainTime = (TextView) convertView
					.findViewById(R.id.tv_remainTime);
			holder.tv_takeBySelf = (TextView) convertView
					.findViewById(R.id.tv_takeBySelf);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All six fields are set on every bind, so no text from a recycled row's previous item
		// remains.
		BuyInfo info = list.get(position);
		holder.tv_title.setText(info.getTITLE());
		holder.tv_amount.setText(info.getNUMNAME());
		holder.tv_price.setText(info.getPRICENAME());
		holder.tv_remainTime.setText(info.getLEFTDATENAME());
		holder.tv_takeBySelf.setText(info.getTRADEMODENAME());
		holder.tv_address.setText(info.getADDRESS());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_title, tv_amount, tv_price, tv_remainTime, tv_takeBySelf,
				tv_address;
	}

}
