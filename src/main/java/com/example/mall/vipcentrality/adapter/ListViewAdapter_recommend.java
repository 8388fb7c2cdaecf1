/*
 * Supplies a ListView of users recommended by the current user, each row a HashMap with USERNAME,
 * PHONE and REGTIME keys. Values are turned into text by TypeChange.object2String, and a
 * ViewHolder cached in each row's tag keeps its three TextViews for reuse.
 */
package com.example.mall.vipcentrality.adapter;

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
 * 我推荐的用户：用户名、手机号、注册时间(USERNAME、PHONE、REGTIME)
 */
public class ListViewAdapter_recommend extends BaseAdapter {
	private List<HashMap<String, Object>> list;
	private Context context;
	private TypeChange typeChange;

	public ListViewAdapter_recommend(List<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		// Fetched once from the TypeChange singleton and shared by every getView call.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Map values are typed Object, so each goes through object2String before reaching setText.
		HashMap<String, Object> map = list.get(position);
		holder.tv_name.setText(typeChange.object2String(map.get("USERNAME")));
		holder.tv_phone.setText(typeChange.object2String(map.get("PHONE")));
		holder.tv_time.setText(typeChange.object2String(map.get("REGTIME")));
		return convertView;
	}

	/**
	 * Holds one row's three TextViews and is stored as that row's tag.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_time;
	}
}
