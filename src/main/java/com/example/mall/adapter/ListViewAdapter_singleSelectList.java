package com.example.mall.adapter;

import android.annotation.SuppressLint;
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
 * 单选列表: one CODENAME per row. getItem gives the row's map, which the screen returns whole.
 */
public class ListViewAdapter_singleSelectList extends BaseAdapter
{
	private List<HashMap<String, Object>> list;
	private Context context;
	private TypeChange typeChange;

	public ListViewAdapter_singleSelectList(List<HashMap<String, Object>> list, Context context)
	{
		this.list = list;
		this.context = context;
		typeChange = TypeChange.getInstance();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.single_select_list_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(typeChange.object2String(list.get(position).get("CODENAME")));
		return convertView;
	}

	private class ViewHolder
	{
		TextView tv_content;
	}
}
