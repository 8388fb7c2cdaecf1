/*
 * Adapts a list of option groups into rows, each showing a TITLE and a grid built from its INFO
 * list. getView gives every row a new OrderInfoGridAdapter and a MyGridItemClick bound to that
 * row's title and adapter, and sizes the grid's columns to fit the longest option name. A tap goes
 * from the grid listener to changeBackground and then into colorNO or sizeNO, which callers read
 * through the getters. The colour group also reports the option's image URL to an
 * ImageChangeListener, if one is set.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

public class OrderInfoListAdapter extends BaseAdapter
{
	private Context mContext;
	private List<HashMap<String, Object>> data;
	private TypeChange typeChange;
	/**
	 * Keys picked in the colour and size groups. Each one is empty while no cell in its group is
	 * selected.
	 */
	private String colorNO="";
	private String sizeNO="";
	/**
	 * Optional. When it is null, colour picks still set colorNO but report no image change.
	 */
	private ImageChangeListener mImageChangeListener;
	private OrderInfoGridAdapter gridAdapter;

	public interface ImageChangeListener
	{
		void imageChange(String url);
	}

	public void setImageChangeListener(ImageChangeListener mImageChangeListener)
	{
		this.mImageChangeListener = mImageChangeListener;
	}

	public OrderInfoListAdapter(Context context, List<HashMap<String, Object>> data)
	{
		mContext = context;
		this.data = data;
		typeChange = TypeChange.getInstance();
	}

	public String getColorNO()
	{
		return colorNO;
	}

	public String getSizeNO()
	{
		return sizeNO;
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orderinfo_listitem, null);
			viewHolder.gridView = (GridViewForListView) convertView.findViewById(R.id.gridView);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_title.setText(typeChange.object2String(data.get(position).get("TITLE")));
		viewHolder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		viewHolder.gridView.setColumnWidth(getMaxItemWidth((List<HashMap<String, Object>>) data.get(position).get("INFO")));
		// Each bind builds a new grid adapter with no highlight, and the listener is bound to that
		// same adapter, so taps toggle the grid this row shows.
		gridAdapter = new OrderInfoGridAdapter(mContext, (List<HashMap<String, Object>>) data.get(position).get("INFO"));
		viewHolder.gridView.setAdapter(gridAdapter);
		viewHolder.gridView.setOnItemClickListener(new MyGridItemClick(typeChange.object2String(data.get(position).get("TITLE")), gridAdapter));
		return convertView;
	}

	/**
	 * 获取一列中的最长字体的长度
	 */
	private int getMaxItemWidth(List<HashMap<String, Object>> spaceSum)
	{
		int result;
		// A missing or empty option list gives a column width of 0.
		if (spaceSum == null || spaceSum.size() < 1)
		{
			result = 0;
		}
		else
		{
			int padding = 20;
			int temp = 0;
			for (int i = 0; i < spaceSum.size(); i++)
			{
				// The length counts chars, so every character adds the same width however wide it
				// is drawn.
				int length = typeChange.object2String(spaceSum.get(i).get("NAME")).length();
				if (length > temp)
				{
					temp = length;
				}
			}
			// The width is 20 dip of padding plus 20 dip per character of the longest NAME, passed
			// to dip2px. For example, a longest name of 3 characters gives dip2px(80).
			result = typeChange.dip2px(mContext, padding + 20 * temp);
			Log.i("", "---result:" + result);
		}
		return result;
	}

	private class ViewHolder
	{
		GridViewForListView gridView;
		TextView tv_title;
	}

	private class MyGridItemClick implements AdapterView.OnItemClickListener
	{
		String title;
		OrderInfoGridAdapter adapter;

		public MyGridItemClick(String title, OrderInfoGridAdapter adapter)
		{
			this.adapter = adapter;
			this.title = title;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The tapped option map supplies KEY and, for colour, URL.
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			boolean selected = adapter.changeBackground(position);
			// The group title decides which field is set, and a de-selected cell clears it. Any
			// other title only toggles the highlight, and only colour cells pass their URL to the
			// listener.
			if ("颜色分类".equals(title))
			{
				colorNO = selected ? typeChange.object2String(map.get("KEY")) : "";
				if(mImageChangeListener!=null)
				{
					mImageChangeListener.imageChange(typeChange.object2String(map.get("URL")));
				}
			}
			else if ("尺码".equals(title))
			{
				sizeNO = selected ? typeChange.object2String(map.get("KEY")) : "";
			}
			
		}
	}
}
