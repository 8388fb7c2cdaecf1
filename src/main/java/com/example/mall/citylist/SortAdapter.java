package com.example.mall.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按排序标识分组的列表(城市、物流公司). 每组第一项上方显示分组字母, "#" 组显示为 "热门".
 * 多选时按 cid 记录选中项, 过滤后仍保留
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<SortModel> list;
	// 选中项, 按 cid 记录
	private LinkedHashMap<String, SortModel> selectedItems = new LinkedHashMap<String, SortModel>();

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 过滤后替换数据并刷新
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
					R.layout.citylist_item, null);
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.img_checked = (ImageView) convertView
					.findViewById(R.id.img_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SortModel model = list.get(position);
		// 本组第一项显示分组字母
		char section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(section == '#' ? "热门" : String
					.valueOf(section));
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_title.setText(model.getCname());
		if (selectedItems.containsKey(model.getCid())) {
			holder.img_checked.setVisibility(View.VISIBLE);
		} else {
			holder.img_checked.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 分组字母: 排序标识首字符的大写
	 */
	private char getSectionForPosition(int position) {
		return list.get(position).getBiaoshifu().toUpperCase().charAt(0);
	}

	/**
	 * 该分组第一项的位置, 没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 多选时切换一项的选中状态
	 */
	public void changeItemStatus(int position) {
		String cid = list.get(position).getCid();
		if (selectedItems.containsKey(cid)) {
			selectedItems.remove(cid);
		} else {
			selectedItems.put(cid, list.get(position));
		}
		notifyDataSetChanged();
	}

	/**
	 * 按列表顺序返回选中项, 被过滤掉的选中项排在后面
	 */
	public List<SortModel> getSelectItem() {
		List<SortModel> result = new ArrayList<SortModel>();
		LinkedHashMap<String, SortModel> rest = new LinkedHashMap<String, SortModel>(
				selectedItems);
		for (int i = 0; i < list.size(); i++) {
			if (rest.remove(list.get(i).getCid()) != null) {
				result.add(list.get(i));
			}
		}
		result.addAll(rest.values());
		return result;
	}

	private class ViewHolder {
		TextView tv_catalog;
		TextView tv_title;
		ImageView img_checked;
	}

}
