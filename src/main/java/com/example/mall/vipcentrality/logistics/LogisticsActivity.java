/*
 * Lists the user's logistics templates fetched with a SelectAll request and opens
 * AddLogisticsActivity to add or edit them. initWidget binds the views and loads the list, and
 * getListDataBack converts each row map into a LogisticsModle and installs the adapter. When
 * launched with status "select", the add button is hidden and tapping an item returns it with
 * RESULT_OK instead of opening the editor. The list reloads on onNewIntent and when the editor
 * returns result code 1.
 */
package com.example.mall.vipcentrality.logistics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.LogisticsModle;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_logistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 物流信息的管理
 * &nbsp;&nbsp;功能1：查看和编辑物流配置<br>
 * 
 */
public class LogisticsActivity extends MyBaseActivity implements View.OnClickListener
{

	private Context mContext;
	private Button btn_add;
	private ListView mListView;

	private final int DATACODE = 1;
	/**
	 * Must equal the code AddLogisticsActivity sets on success, or the list will not reload after
	 * an edit.
	 */
	private final int RESULT_AddLogistics = 1;// 标识添加界面已返回
	private final int REQUEST_AddLogistics = 100;

	/**
	 * Read once in init; onNewIntent reloads the data but does not read this again.
	 */
	private String status;
	

	@Override
	public void initWidget()
	{
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.logistics);
		mContext = this;
		initHeadView();
		init();
		getData();
	}

	private void initHeadView()
	{
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The OK icon is hidden because this screen submits nothing.
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);

		img_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				LogisticsActivity.this.finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("物流信息管理");
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		getData();
	}

	private void init()
	{
		if (getIntent() != null)
		{
			status = getIntent().getStringExtra("status");
		}
		mListView = (ListView) findViewById(R.id.listView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		if ("select".equals(status))
		{
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			btn_add.setVisibility(View.INVISIBLE);
		}
		else
		{
			btn_add.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取物流配置的列表数据
	 */
	private void getData()
	{
		String url = MyApplication.IPCONFIG + "UserInfo/LogisticsSet.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Method", "SelectAll"));
		getListData(url, params, DATACODE);
	}

	/**
	 * 转换数据
	 */
	private List<LogisticsModle> convertData(
			List<HashMap<String, Object>> list)
	{
		// An empty or null list gives null, and the caller then clears the list view.
		if (list == null || list.size() < 1)
		{
			return null;
		}
		// Only the four fields the list shows are copied; the editor later uses MODELID to fetch
		// the rest.
		List<LogisticsModle> logisticsList = new ArrayList<LogisticsModle>();
		for (int i = 0; i < list.size(); i++)
		{
			LogisticsModle logisticsModle = new LogisticsModle();
			logisticsModle
					.setINPUTTIMENAME(typeChange.object2String(list.get(i)
							.get("INPUTTIMENAME")));
			logisticsModle.setMODELID(typeChange.object2String(list.get(i).get(
					"MODELID")));
			logisticsModle.setMODELNAME(typeChange.object2String(list.get(i).get(
					"MODELNAME")));
			logisticsModle.setPRICEMODENAME(typeChange.object2String(list.get(i)
					.get("PRICEMODENAME")));
			logisticsList.add(logisticsModle);
		}
		return logisticsList;
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag)
	{
		// A null list leaves the current entries on screen untouched.
		if (list != null)
		{
			switch (tag)
			{
			case DATACODE:
				List<LogisticsModle> l = convertData(list);
				if (l != null)
				{
					mListView.setAdapter(new ListViewAdapter_logistics(l,
							mContext));
					// The click listener is attached only when there are items to show.
					mListView.setOnItemClickListener(new MyItemClickListener());
				}
				else
				{
					mListView.setAdapter(null);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		Log.i("", "-----REQUEST_AddLogistics:" + REQUEST_AddLogistics);
		Log.i("", "-----RESULT_AddLogistics:" + RESULT_AddLogistics);
		if (requestCode == REQUEST_AddLogistics
				&& resultCode == RESULT_AddLogistics)
		{
			Log.i("", "---onActivityResult--RESULT_AddLogistics");
			getData();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_add:
			// No status extra is passed, so the editor takes its add path.
			Intent intent1 = new Intent(mContext, AddLogisticsActivity.class);
			startActivityForResult(intent1, REQUEST_AddLogistics);
			break;
		default:
			break;
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			LogisticsModle logisticsModle = (LogisticsModle) parent.getAdapter()
					.getItem(position);
			if ("select".equals(status))
			{
				Intent intent = new Intent();
				intent.putExtra("data", logisticsModle);
				// The chosen model goes back to the caller under the "data" extra.
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				Intent intent1 = new Intent(mContext,
						AddLogisticsActivity.class);
				intent1.putExtra("status", "modify");
				intent1.putExtra("data", logisticsModle);
				startActivityForResult(intent1, REQUEST_AddLogistics);
			}

		}
	}
}
