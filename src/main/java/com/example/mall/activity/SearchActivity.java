/*
 * Runs a keyword search screen with a category spinner and a local search history kept in the
 * search_history table through DBManager. The spinner sets currentSearchType; the search button
 * saves the keyword with that type when text is present, then opens the list screen that matches
 * the type. History rows show in a ListView with a non-clickable header and a footer clear button;
 * tapping a row repeats that search, and the clear button asks for confirmation before deleting
 * every row. onRestart reloads the history, so searches made before leaving show up on return.
 */
package com.example.mall.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.mall.R;
import com.example.mall.adapter.ListViewAdapter_search;
import com.example.mall.adapter.SpinnerAdapter_search;
import com.example.mall.custom_view.ClearEditText;
import com.example.mall.db.DBManager;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.homepage.activity.BuyActivity;
import com.example.mall.homepage.activity.ChanpinActivity;
import com.example.mall.homepage.activity.FengqiangActivity;
import com.example.mall.homepage.activity.HuoyuanActivity;
import com.example.mall.homepage.activity.ShopListActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends MyBaseActivity implements View.OnClickListener {
	private Context context;
    private CustomDialog customDialog;
	private final int DATACODE = 1;
	private ClearEditText et_content;
	private ImageView img_back;
	private Button btn_ok;
	private ListView listView;
	private Spinner spinner;
	private List<HashMap<String, Object>> list_searhHistory;
	private ListViewAdapter_search adapter_search;
	/**
	 * Text of the selected spinner entry; startDetailActivity compares it with fixed strings, and
	 * only an entry equal to one of them opens a screen.
	 */
	private String currentSearchType;
	private DBManager dbManager;

	@Override
	public void initWidget() {
		setContentView(R.layout.search);
        customDialog = new CustomDialog();
		context = this;
		// One shared DBManager instance serves every history query, insert and delete on this
		// screen.
		dbManager = DBManager.getInstance();
		initView();

		initData();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String sql = "select * from search_history";
		List<HashMap<String, Object>> l = dbManager.queryBySql(sql, null);
		if (l != null && l.size() > 0) {
			list_searhHistory.clear();
			list_searhHistory.addAll(l);

			if (adapter_search != null) {
				adapter_search.notifyDataSetChanged();
			} else {
				adapter_search = new ListViewAdapter_search(list_searhHistory,
						context);
				listView.addFooterView(creatListViewFooterView());
				listView.setAdapter(adapter_search);
				listView.setOnItemClickListener(new MyOnItemClickListener());

			}
		}
	}

	private void initView() {
		et_content = (ClearEditText) findViewById(R.id.et_content);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setColorFilter(Color.parseColor("#555555"));

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_ok = (Button) findViewById(R.id.btn_ok);

		btn_ok.setOnClickListener(this);

		setLayoutBackgroundColor(btn_ok, getResources().getColor(
				R.color.mall_rose));

		listView = (ListView) findViewById(R.id.listView);
		spinner = (Spinner) findViewById(R.id.spinner);
	}

	/*
	 * listView footView
	 */
	private View creatListViewFooterView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_listview_footer, null);
		Button btn_clear = (Button) view.findViewById(R.id.btn_clear);

		btn_clear.setOnClickListener(this);
		return view;

	}

	private void initData() {
		list_searhHistory = new ArrayList<HashMap<String, Object>>();

		// Passing false makes the header unselectable, so taps on it never reach
		// MyOnItemClickListener.
		listView.addHeaderView(LayoutInflater.from(context).inflate(
				R.layout.search_listview_head, null), null, false);
		String sql = "select * from search_history";
		List<HashMap<String, Object>> l = dbManager.queryBySql(sql, null);
		if (l != null && l.size() > 0) {
			list_searhHistory.addAll(l);
		}

		// Adapter, footer and click listener are set up only when there is history, so the clear
		// button exists only while adapter_search is non-null, which the dialog callback below
		// relies on.
		if (list_searhHistory != null && list_searhHistory.size() > 0) {
			adapter_search = new ListViewAdapter_search(list_searhHistory,
					context);

			listView.addFooterView(creatListViewFooterView());

			listView.setAdapter(adapter_search);
			listView.setOnItemClickListener(new MyOnItemClickListener());

		}

		String[] search = getResources().getStringArray(R.array.search);
		List<String> list = Arrays.asList(search);
		if (list == null) {

		} else {
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					String s = parent.getAdapter().getItem(position).toString();
					currentSearchType = s;
					Log.i("", "---onItemSelected:" + s);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			spinner.setAdapter(new SpinnerAdapter_search(context, list));
		}
        // Confirming deletes all rows from the table, then empties the in-memory list so the view
        // clears without a reload.
        customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
            @Override
            public void confirmed() {
                clearSearhHistory();
                list_searhHistory.clear();
                adapter_search.notifyDataSetChanged();
            }
        });
	}

	/*
	 * 启动其他页面
	 */
	private void startDetailActivity(String type, String content) {
		// The type must equal one of the spinner strings exactly; a null or unmatched type starts
		// nothing. The keyword goes along as the list screen's TITLE filter.
		if ("疯抢".equals(type)) {

			Intent intent = new Intent(context, FengqiangActivity.class);
            intent.putExtra("title", "最后疯抢");
            intent.putExtra("TITLE", content);
            startActivity(intent);
		} else if ("批发".equals(type)) {
            // 批发 and 零售 open the same ChanpinActivity, told apart only by the role extra.
            Intent intent = new Intent(context, ChanpinActivity.class);
            intent.putExtra("role", "pifa");
            intent.putExtra("title", "在线批发");
            intent.putExtra("TITLE", content);
            startActivity(intent);
        } else if ("零售".equals(type)) {
            Intent intent = new Intent(context, ChanpinActivity.class);
            intent.putExtra("role", "lingshou");
            intent.putExtra("title", "零售卖场");
            intent.putExtra("TITLE", content);
            startActivity(intent);
        } else if ("商家".equals(type)) {

            Intent intent = new Intent(context, ShopListActivity.class);
            intent.putExtra("title", "商家");
            intent.putExtra("TITLE", content);
            startActivity(intent);
        } else if ("货源".equals(type)) {
            Intent intent = new Intent(context, HuoyuanActivity.class);
            intent.putExtra("title", "货源信息");
            intent.putExtra("TITLE", content);
            startActivity(intent);
        } else if ("求购".equals(type)) {
            Intent intent = new Intent(context, BuyActivity.class);
            intent.putExtra("title", "求购信息");
            intent.putExtra("TITLE", content);
            startActivity(intent);
        }
	}

	/*
	 * 插入历史
	 */
	private void insertSearhHistory(String content, String type) {
		// A missing type or text skips the insert; nothing checks for an equal existing row, so
		// repeating a search adds another entry.
		if (type == null || content == null) {

		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("content", content);
			contentValues.put("type", type);

			dbManager.insert("search_history", null, contentValues);
		}
	}

	/*
	 * 清空数据
	 */
	private void clearSearhHistory() {
		dbManager.delete("search_history", null, null);
	}

	private void getData() {
		String url = MyApplication.IPCONFIG + "Other/ProductComment.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("productno", "2016031600006"));
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("PageNo", "1"));
		getListData(url, params, DATACODE);

	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		switch (tag) {
		case DATACODE:
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The keyword is stored only when non-empty, but the target screen opens either way,
			// with the possibly empty text as its TITLE filter.
			if (TextUtils.isEmpty(et_content.getText())) {

			} else {
				insertSearhHistory(et_content.getText().toString(),
						currentSearchType);
			}
			startDetailActivity(currentSearchType,
					typeChange.charSequence2String(et_content.getText()));

			break;

		case R.id.btn_clear:
			// 提示
            customDialog.showConfirmDialog(this,"确定清空所有历史记录吗?");
			break;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The ListView passes its wrapping adapter, so position counts the header; the footer
			// row yields a null item, which the check below ignores.
			HashMap<String, Object> map = (HashMap<String, Object>) parent
					.getAdapter().getItem(position);

			if (map == null) {

			} else {
				// History rows are column maps from search_history, so the stored type and content
				// replay the original search.
				String type = map.get("type").toString();
				String content = map.get("content").toString();
				// 启动其他界面

				startDetailActivity(type, content);
			}

		}

	}

}
