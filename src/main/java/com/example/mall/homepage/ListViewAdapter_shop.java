/*
 * Shows one shop row per ShopInfo: logo, name, credit level, two count fields and a nested
 * GridView of the shop's goods. The adapter keeps the caller's list, so changes to that list
 * appear after notifyDataSetChanged. Each inflated row caches its views in a ViewHolder in its tag
 * and gets a grid click handler once. Every bind then refreshes the text, level and logo, and
 * gives the grid a new goods adapter or hides it.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.modle.ShopInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息列表: 店铺标志、名称、信用、商品数、销量, 下面是店铺商品
 */
public class ListViewAdapter_shop extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the caller's list in the constructor.
	 */
	List<ShopInfo> list = new ArrayList<ShopInfo>();
	Context context;

	// 保存调用者的列表, 加载下一页后通知刷新即可
	public ListViewAdapter_shop(Context context, List<ShopInfo> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homepage_mould_shop, null);
			holder.img_shop = (ImageView) convertView
					.findViewById(R.id.img_shop);
			holder.mCreditLevelView = (CreditLevelView) convertView
					.findViewById(R.id.mCreditLevelView);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
			holder.tv_goodsAmount = (TextView) convertView
					.findViewById(R.id.tv_goodsAmount);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridView);
			// The click handler is attached only when the row is created; recycled rows keep it
			// and get only a new grid adapter.
			holder.gridView.setOnItemClickListener(new GridViewItemClick_shop_goods(
					context));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopInfo info = list.get(position);
		// 与发布页的店铺卡片相同的字段
		holder.tv_name.setText(info.getSHOPNAME());
		holder.tv_sales.setText(info.getPRODUCTNUMNAME());
		holder.tv_goodsAmount.setText(info.getSALENUMNAME());
		// The credit view draws the item's credit level on every bind.
		holder.mCreditLevelView.setLevel(info.getCREDITLEVEL());
		// The logo loads asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(info.getLOGONAME(),
				holder.img_shop, ImageLoaderUtils.getInstance().getCustomOptions());

		// 店铺商品, 没有时不显示
		if (info.getShopGoodsInfos() != null) {
			// A new grid adapter is built on every bind for the current shop's goods.
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new GridViewAdapter_shop_goods(context,
					info.getShopGoodsInfos()));
		} else {
			holder.gridView.setVisibility(View.GONE);
			// Clearing the adapter keeps a recycled row from still holding the previous shop's
			// goods.
			holder.gridView.setAdapter(null);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView img_shop;
		CreditLevelView mCreditLevelView;
		TextView tv_name, tv_sales, tv_goodsAmount;
		GridView gridView;
	}

}
