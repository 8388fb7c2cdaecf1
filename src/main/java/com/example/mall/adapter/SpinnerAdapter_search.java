/*
 * Adapts a list of strings for a spinner, showing each string beside an icon. getView inflates a
 * fresh view for every item and starts each icon at the zhanweifu drawable. It swaps in a specific
 * drawable when the text exactly equals one of six fixed labels.
 */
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

import java.util.List;

public class SpinnerAdapter_search extends BaseAdapter
{
	private List<String> list;
	private Context context;

	public SpinnerAdapter_search(Context context, List<String> list)
	{
		this.list = list;
		this.context = context;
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
		// No view is reused, so an item whose text matches no label keeps the default icon set
		// below.
		View view = LayoutInflater.from(context).inflate(R.layout.spinner_item_search, null);

		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		// This is the default icon. It is replaced only on an exact, case-sensitive match with a
		// label; any other text, including near matches, keeps it.
		img_photo.setImageResource(R.drawable.zhanweifu);
		tv_content.setText(list.get(position));
		if ("疯抢".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_fengqiang);
		}
		else if ("批发".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_pifa);
		}
		else if ("零售".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_lingshou);
		}
		else if ("商家".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_shop);
		}
		else if ("货源".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_huoyuan);
		}
		else if ("求购".equals(list.get(position)))
		{
			img_photo.setImageResource(R.drawable.home_more_qiugou);
		}

		return view;
	}

}
