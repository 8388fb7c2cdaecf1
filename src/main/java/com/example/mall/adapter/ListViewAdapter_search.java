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
 * 搜索历史: one row per search_history row, showing its content and its type. The caller's list
 * is kept, so clearing and refilling it then notifying shows the new rows.
 */
public class ListViewAdapter_search extends BaseAdapter
{
	private List<HashMap<String, Object>> list;
	private Context context;
	private TypeChange typeChange;

	public ListViewAdapter_search(List<HashMap<String, Object>> list, Context context)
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(typeChange.object2String(list.get(position).get("content")));
		holder.tv_type.setText(typeChange.object2String(list.get(position).get("type")));
		return convertView;
	}

	private class ViewHolder
	{
		TextView tv_content;
		TextView tv_type;
	}
}
