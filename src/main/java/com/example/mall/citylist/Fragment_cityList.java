/*
 * Loads the city list from the server, turns the grouped response into sortable entries and shows
 * them in a list with a letter side bar and a search box. Each entry gets a sort key built from
 * its group's letter and its index in the group. Keys are ordered with MixComparator and the
 * entries are rebuilt in that order. Typing filters the loaded list and re-sorts it. The intent's
 * "mode" extra picks the behaviour: mode 1 returns the tapped city at once, and any other value
 * toggles selection, which the hosting activity reads through getSelectItem.
 */
package com.example.mall.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.common.CharacterParser;
import com.example.mall.common.MixComparator;
import com.example.mall.custom_view.ClearEditText;
import com.example.mall.custom_view.SideBar;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class Fragment_cityList extends MyBaseFragment {
	private View mainView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private SortAdapter adapter;
	private ClearEditText clearEditText;
	private LinearLayout linearLayout;
	private final int RESULT_CITYLIST = 1;
	/**
	 * Tag sent with the list request; getListDataBack does not check it.
	 */
	private final int LISTDATA = 1;
	private String USERID, IP;
	HttpUtils httpUtils;

	@Override
	public void initWidget() { // 在initWidget中调用initViews()
		httpUtils = HttpUtils.getInstance();
		IP = MyApplication.IPCONFIG;
		fragmentManager = getFragmentManager();
		// Mode stays 1 when the intent has no "mode" extra.
		if (getActivity().getIntent() != null)
			mode = getActivity().getIntent().getIntExtra("mode", 1);
		// mainView is only inflated inside initViews, so onCreateView returns null until
		// initWidget has run.
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mainView;
	}

	private List<SortModel> SourceDateList;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CharacterParser characterParser;
	private MixComparator mixComparator;
	/**
	 * 1 means pick one city and return immediately; other values mean multi-select with toggling.
	 */
	private int mode = 1;
	private ClearEditText mClearEditText;

	private void initViews() {
		mainView = LayoutInflater.from(context).inflate(R.layout.fragment_citylist, null);
		mClearEditText = (ClearEditText) mainView.findViewById(R.id.filter_edit);
		characterParser = CharacterParser.getInstance();
		mixComparator = new MixComparator();
		sideBar = (SideBar) mainView.findViewById(R.id.sidrbar);
		dialog = (TextView) mainView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				if (s != null && s != "") {
					{
						if (adapter != null) {
							// Jumps to the section of the touched letter's first character, and
							// the "热门" entry always jumps to the top; -1 means no such section, so
							// the list does not move.
							int position = adapter.getPositionForSection(s.charAt(0));
							if ("热门".equals(s)) {
								position = 0;
							}
							if (position != -1) {
								sortListView.setSelection(position);
							}
						}
					}
				}
			}
		});
		sortListView = (ListView) mainView.findViewById(R.id.country_lvcountry);
		// The request is sent before the text listener exists; filterData ignores input until the
		// response has built SourceDateList and the adapter.
		getData();
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getData() {
		String url = MyApplication.IPCONFIG + "HomePage/Citys.ashx";
		List<NameValuePair> parmas = new ArrayList<NameValuePair>();
		getListData(url, parmas, LISTDATA);
	}

	/**
	 * Returns null until data has loaded; the activity treats null as an empty selection.
	 */
	public List<SortModel> getSelectItem() {
		List<SortModel> listBack = null;
		if (adapter != null) {
			listBack = adapter.getSelectItem();
		}
		return listBack;
	}

	/**
	 * Expects groups holding "ALPHABET" and a "CITYS" list of maps with "CID" and "CNAME". Each
	 * city's key is the group letter's spelling plus its index in the group. If the spelling is
	 * "B", the third city gets "B2". Keys starting with "remen" get "#" prepended. Any key whose
	 * first character is not A-Z gets "#" as well. Returns null for a null input.
	 */
	private List<SortModel> filledData(List<HashMap<String, Object>> l) {
		List<SortModel> mSortList = null;
		if (l == null) {
		} else {
			mSortList = new ArrayList<SortModel>();
			for (int j = 0; j < l.size(); j++) {
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) l.get(j).get("CITYS");
				for (int i = 0; i < list.size(); i++) {
					SortModel sortModel = new SortModel();
					sortModel.setCid((String) list.get(i).get("CID"));
					sortModel.setCname((String) list.get(i).get("CNAME"));
					sortModel.setInitial((String) l.get(j).get("ALPHABET"));
					String biaoshifu = characterParser.getSelling((String) l.get(j).get("ALPHABET")) + i;
					if (biaoshifu.length() > 5) {
						if ("remen".equals(biaoshifu.substring(0, 5))) {
							biaoshifu = "#" + biaoshifu;
						}
					}
					if (biaoshifu.substring(0, 1).toUpperCase().matches("[A-Z]")) {
						sortModel.setBiaoshifu(biaoshifu);
					} else {
						sortModel.setBiaoshifu("#" + biaoshifu);
					}
					mSortList.add(sortModel);
				}
			}
		}
		return mSortList;
	}

	/**
	 * Sorts only the keys, then matches each sorted key to the first entry carrying it. Only key,
	 * name and id are copied into new objects, so the group initial is not carried over. Returns
	 * null for null input and an empty list for empty input.
	 */
	private List<SortModel> sortData(List<SortModel> list) {
		List<SortModel> mSortList = null;
		if (list == null) {
		} else {
			mSortList = new ArrayList<SortModel>();
			List<String> biaoshifu = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				biaoshifu.add(list.get(i).getBiaoshifu());
			}
			Collections.sort(biaoshifu, new MixComparator());
			for (int i = 0; i < biaoshifu.size(); i++) {
				String BSF = biaoshifu.get(i);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getBiaoshifu().equals(BSF)) {
						SortModel sortModel = new SortModel();
						sortModel.setBiaoshifu(BSF);
						sortModel.setCname(list.get(j).getCname());
						sortModel.setCid(list.get(j).getCid());
						mSortList.add(sortModel);
						break;
					}
				}
			}
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		// 数据尚未加载时不做过滤
		if (SourceDateList == null || adapter == null) {
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// Empty text restores the full list; it is still passed through sortData below.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getCname();
				// Keeps a city when its name contains the text or its spelling starts with it;
				// both checks are case-sensitive.
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		// sortData builds a new list of new objects, so the adapter never receives SourceDateList
		// itself.
		filterDateList = sortData(filterDateList);
		adapter.updateListView(filterDateList);
		// Scrolls back to the first row after every filter change.
		sortListView.setSelection(0);
	}

	/**
	 * This screen only requests list data, so map responses are ignored.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null response leaves adapter null, which keeps filterData and getSelectItem inert.
		SourceDateList = sortData(filledData(list));
		if (SourceDateList != null) {
			adapter = new SortAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Mode 1 sends back the tapped city's id and name and closes the activity.
					// Other modes only flip the row's selection for the confirm button to collect.
					if (mode == 1) {
						String cid = "", cname = "";
						SortModel item = (SortModel) parent.getAdapter().getItem(position);
						if (item != null) {
							cid = item.getCid();
							cname = item.getCname();
						}
						Intent intent = new Intent();
						intent.putExtra("id", cid);
						intent.putExtra("name", cname);
						getActivity().setResult(RESULT_CITYLIST, intent);
						getActivity().finish();
					} else {
						adapter.changeItemStatus(position);
					}
				}
			});
		}
		// Hides the keyboard on any touch of the list. Returning false lets scrolling and item
		// clicks proceed.
		sortListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}

	/**
	 * LISTDATA messages are received but lead to no action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LISTDATA:
				break;
			};
		};
	};

}
