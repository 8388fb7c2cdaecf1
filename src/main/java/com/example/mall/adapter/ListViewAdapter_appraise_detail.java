package com.example.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.LevelView;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.TypeChange;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 评论详情列表: one review per row, with the same keys as the first review on the detail pages
 * (NICKNAME, COMMENTTIMENAME, BUYSIZENAME, BUYCOLORNAME, COMMENTS, CREDITLEVEL, PHOTOURL).
 */
public class ListViewAdapter_appraise_detail extends BaseAdapter
{
	private List<HashMap<String, Object>> list;
	private Context context;
	private TypeChange typeChange;

	public ListViewAdapter_appraise_detail(List<HashMap<String, Object>> list, Context context)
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
			convertView = LayoutInflater.from(context).inflate(R.layout.appraise_detail_item, null);
			holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.tv_appraise_name = (TextView) convertView.findViewById(R.id.tv_appraise_name);
			holder.custom_level = (LevelView) convertView.findViewById(R.id.custom_level);
			holder.tv_appraise_time = (TextView) convertView.findViewById(R.id.tv_appraise_time);
			holder.tv_appraise_size = (TextView) convertView.findViewById(R.id.tv_appraise_size);
			holder.tv_appraise_color = (TextView) convertView.findViewById(R.id.tv_appraise_color);
			holder.tv_appraise_content = (TextView) convertView.findViewById(R.id.tv_appraise_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		holder.tv_appraise_name.setText(typeChange.object2String(map.get("NICKNAME")));
		holder.tv_appraise_time.setText(typeChange.object2String(map.get("COMMENTTIMENAME")));
		holder.tv_appraise_size.setText(typeChange.object2String(map.get("BUYSIZENAME")));
		holder.tv_appraise_color.setText(typeChange.object2String(map.get("BUYCOLORNAME")));
		holder.tv_appraise_content.setText(typeChange.object2String(map.get("COMMENTS")));
		holder.custom_level.setLevel(typeChange.object2Integer(map.get("CREDITLEVEL")));
		ImageLoader.getInstance().displayImage(typeChange.object2String(map.get("PHOTOURL")), holder.img_photo,
				ImageLoaderUtils.getInstance().getCustomOptions());
		return convertView;
	}

	private class ViewHolder
	{
		ImageView img_photo;
		TextView tv_appraise_name, tv_appraise_time, tv_appraise_size, tv_appraise_color, tv_appraise_content;
		LevelView custom_level;
	}
}
