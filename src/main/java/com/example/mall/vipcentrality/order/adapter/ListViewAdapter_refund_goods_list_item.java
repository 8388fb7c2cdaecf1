/*
 * Supplies the goods rows a buyer chooses from when returning items, one OrderGoodsModle per row
 * with image, title, colour and size, quantity and price. It inflates the same
 * order_all_item_goods layout as the order list, so both screens change together, and keeps the
 * five views in a ViewHolder stored as the row's tag.
 */
package com.example.mall.vipcentrality.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.OrderGoodsModle;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择退货产品：订单中的商品行，与订单列表中的商品行相同
 */
public class ListViewAdapter_refund_goods_list_item extends BaseAdapter {
	private Context context;
	private List<OrderGoodsModle> list;

	public ListViewAdapter_refund_goods_list_item(Context context, List<OrderGoodsModle> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.order_all_item_goods, null);
			holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The goods are read once per bind, and all five views are refilled, so nothing from a
		// recycled row remains.
		OrderGoodsModle goods = list.get(position);
		holder.tv_title.setText(goods.getTITLE());
		// 颜色和尺码
		holder.tv_color.setText(goods.getCOLORNAME() + " " + goods.getSIZENAME());
		holder.tv_amount.setText(goods.getNUM());
		holder.tv_price.setText(goods.getPRICENAME());
		// Runs on every bind, recycled rows included, so the ImageView is handed this row's
		// FIRSTIMAGE each time, with the shared display options from ImageLoaderUtils.
		ImageLoader.getInstance().displayImage(goods.getFIRSTIMAGE(), holder.img_goods, ImageLoaderUtils.getInstance().getCustomOptions());
		return convertView;
	}

	private class ViewHolder {
		ImageView img_goods;
		TextView tv_title;
		TextView tv_color;
		TextView tv_amount;
		TextView tv_price;
	}
}
