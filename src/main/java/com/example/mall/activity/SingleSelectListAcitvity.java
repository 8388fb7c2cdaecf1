/*
 * Shows a list of rows fetched from the URL in the starting intent and returns the row the user
 * taps to the caller. initWidget inflates the layout and sets up the header before init shows the
 * loading dialog and starts the request. Rows arrive in getListDataBack, and only the DATACODE tag
 * installs the adapter and the click listener. A tap sends the row's map back under "result" with
 * result code 1 and closes the activity.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.ListViewAdapter_singleSelectList;
import com.example.mall.main.MyBaseActivity;

import java.util.HashMap;
import java.util.List;

public class SingleSelectListAcitvity extends MyBaseActivity
{
	private final int DATACODE = 1;
	/**
	 * The value 1 equals Activity.RESULT_FIRST_USER, so a caller can tell a pick from a back
	 * press, which finishes without setResult and yields RESULT_CANCELED.
	 */
	private final int RESULT_SingleSelectListAcitvity = 1 ;
	
	private Context mContext;
	private ListView mListView;
	private TextView tv_title;
	
	@Override
	public void initWidget()
	{
		setContentView(R.layout.single_select_list);
		mContext = this;
		// The header must exist before init runs, because getData may replace tv_title's default
		// text with the intent title.
		initHeadView();
		init();
	}
	
	private void initHeadView()
	{
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("选择");
	}
	
	private void init()
	{
		mListView = (ListView) findViewById(R.id.listView);
		showLoadingDialog(mContext);
		getData();
	}
	
	private void getData()
	{
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if(title!=null&&title.length()>0)
		{
			tv_title.setText(title);
		}
		getListData(url, null, DATACODE);
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag)
	{
		// A null list leaves the list view empty, with no adapter and no click listener.
		if(list!=null)
		{
			switch (tag)
			{
			case DATACODE:
				mListView.setAdapter(new ListViewAdapter_singleSelectList(list,mContext));
				mListView.setOnItemClickListener(new MyItemClickListener());
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 点击列表
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The row comes back from the adapter as a map and is put in the intent whole, as a
			// Serializable extra.
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			Intent data = new Intent();
			data.putExtra("result", map);
			setResult(RESULT_SingleSelectListAcitvity, data);
			finish();
		}
	}
}
