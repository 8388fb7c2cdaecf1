/*
 * Shows one supply row per HuoyuanInfo: it inflates goods_mould2, fills six text fields and loads
 * the item's first image through the shared ImageLoader. The adapter keeps the caller's list
 * rather than a copy, so changes to that list appear after notifyDataSetChanged. View lookups
 * happen once per inflated row and are cached in a ViewHolder kept in the row's tag.
 */
package com.example.mall.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源信息列表: 图片、标题、类别、交易方式、价格/单位、地址
 */
public class ListViewAdapter_huoyuan extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the caller's list in the constructor.
	 */
	List<HuoyuanInfo> list = new ArrayList<HuoyuanInfo>();
	Context context;

	// 保存调用者的列表, 加载下一页后通知刷新即可
	public ListViewAdapter_huoyuan(Context context, List<HuoyuanInfo> list) {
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
		// Only a new row is inflated and searched; a recycled row gets its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_mould2, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_classify = (TextView) convertView
					.findViewById(R.id.tv_classify);
			holder.tv_mode = (TextView) convertView.findViewById(R.id.tv_mode);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text field is rebound on each call, so nothing from a recycled row's previous item
		// stays visible.
		HuoyuanInfo info = list.get(position);
		holder.tv_title.setText(info.getTITLE());
		holder.tv_classify.setText(info.getINVENTORYTYPENAME());
		holder.tv_mode.setText(info.getDEALMODENAME());
		holder.tv_price.setText(info.getPRICENAME());
		holder.tv_amount.setText(info.getUNITNAME());
		holder.tv_address.setText(info.getADDRESS());

		// The picture loads asynchronously into the cached ImageView using the image options
		// shared by the list adapters.
		ImageLoader.getInstance().displayImage(info.getFIRSTIMAGE(), holder.imageView,
				ImageLoaderUtils.getInstance().getCustomOptions());

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tv_title, tv_classify, tv_mode, tv_price, tv_amount,
				tv_address;
	}

}
