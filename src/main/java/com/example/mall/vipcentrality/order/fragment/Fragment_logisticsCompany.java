/*
 * Shows a letter-grouped list of express entries from the server, with a side bar for jumping
 * between letters and a search box for filtering. initWidget reads the pick mode from the host
 * intent and calls initViews, which builds the view and starts the request. The reply arrives in
 * getListDataBack, which passes it through filledData and sortData and then installs the adapter.
 * Typing in the search box re-filters the loaded list. In mode 1 a tap returns the id and name to
 * the host activity; in any other mode a tap toggles the item, and getSelectItem reads the toggled
 * items back.
 */
package com.example.mall.vipcentrality.order.fragment;

import android.content.Context;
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
import com.example.mall.citylist.SortAdapter;
import com.example.mall.citylist.SortModel;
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

public class Fragment_logisticsCompany extends MyBaseFragment {
	private View mainView;
	/**
	 * Result code passed to setResult when an entry is picked in mode 1.
	 */
	private final int RESULT_CITYLIST = 1;
	/**
	 * Tag for the express request; getListDataBack does not check it.
	 */
	private final int LISTDATA = 1;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private LinearLayout linearLayout;
	private HttpUtils httpUtils;
	private String IP;
	private String USERID;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText clearEditText;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted list, null until a non-null reply has arrived; filterData returns early while it
	 * is null.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private MixComparator mixComparator;
	/**
	 * Taken from the intent's "mode" extra; 1 means one pick that closes the activity, and any
	 * other value makes taps toggle items.
	 */
	private int mode = 1;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view that initViews built, so initWidget must have run before this, or null
		// is returned.
		return mainView;
	}

	@Override
	public void initWidget() {
		httpUtils = HttpUtils.getInstance();
		IP = MyApplication.IPCONFIG;
		fragmentManager = getFragmentManager();
		if(getActivity().getIntent()!=null ){
			// Mode keeps its default of 1 when the extra is absent.
			mode = getActivity().getIntent().getIntExtra("mode", 1);
		}

		initViews();

	}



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

				// Closes the search box's soft keyboard whenever the side bar is touched.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				if (s != null && s != "" && adapter != null) {
					// Finds the first row whose section matches the first character of the touched
					// label; -1 means no row has it and the list stays put.
					int position = adapter.getPositionForSection(s.charAt(0));
					// The hot label always jumps to row 0, whatever the lookup returned.
					if ("热门".equals(s)) {
						position = 0;
					}
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) mainView.findViewById(R.id.country_lvcountry);
		// The request starts before the text watcher is attached; text typed before the reply
		// arrives is ignored by filterData.
		getData();

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void getData() {
		showLoadingDialog(context);
		// Opertype=ALL with no extra parameters asks for the full list; the loading dialog shown
		// above stays open until the base class handles the reply.
		String cmd = MyApplication.IPCONFIG+"HomePage/ExpressConfig.ashx?Opertype=ALL";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		getListData(cmd, params, LISTDATA);
	}

	public List<SortModel> getSelectItem(){
		// Null until the reply has built the adapter; after that it holds the items toggled in
		// multi-select mode.
		List<SortModel> list = null;
		if(adapter!=null){
			list =adapter.getSelectItem();
		}
		return list;
	}

	/**
	 * Flattens the reply: each group map gives its letter in ALPHABET and its entries in
	 * EXPRESSES, and each entry gives COM as id and COMNAME as name. A null reply yields null.
	 */
	private List<SortModel> filledData(List<HashMap<String, Object>> list1) {

		List<SortModel> mSortList = null;
		if(list1==null){
			return null;
		}
		List<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
		mSortList = new ArrayList<SortModel>();

		for (int j = 0; j < list1.size(); j++) {
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) list1.get(j).get("EXPRESSES");
			for (int i = 0; i < list.size(); i++) {
				SortModel sortModel = new SortModel();
				sortModel.setCid((String) list.get(i).get("COM"));
				sortModel.setCname((String) list.get(i).get("COMNAME"));
				sortModel.setInitial((String) list1.get(j).get("ALPHABET"));

				// Key is the pinyin of the group letter plus the entry's index in its group; for
				// example, the third entry of a group whose pinyin is "b" gives "b2", which keeps
				// keys distinct within a group.
				String biaoshifu = characterParser
						.getSelling((String) list1.get(j).get("ALPHABET")) + i;

				// Hot keys get a "#" prefix, e.g. "remen" with index 3 gives "remen3", which the
				// next step makes "##remen3", so the hot group sorts first.
				if(biaoshifu.length()>5&&"remen".equals((biaoshifu.substring(0,5)))){
					biaoshifu = "#" + biaoshifu;
				}

				// A key that does not start with a Latin letter gets a "#" prefix.
				if (biaoshifu.substring(0, 1).toUpperCase().matches("[A-Z]")) {
					sortModel.setBiaoshifu(biaoshifu);
				} else {
					sortModel.setBiaoshifu("#" + biaoshifu);
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * Sorts the keys with MixComparator, then, for each key in turn, copies the first model
	 * holding that key into a new SortModel with only key, name and id. If two models share a key,
	 * both sorted places copy the first model.
	 */
	private List<SortModel> sortData(List<SortModel> list) {
		if(list==null){
			return  null;
		}
		List<SortModel> mSortList = new ArrayList<SortModel>();
		List<String> slist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			slist.add(list.get(i).getBiaoshifu());
		}
		Collections.sort(slist, new MixComparator());
		for (int i = 0; i < slist.size(); i++) {
			String BSF = slist.get(i);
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
		return mSortList;
	}

	// 筛选列表
	private void filterData(String filterStr) {
		// 数据尚未加载成功时无可筛选的内容
		if (SourceDateList == null || adapter == null) {
			return;
		}
		// Both branches below end in a sorted copy, so SourceDateList itself is never changed by
		// filtering.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// Empty text shows the whole list again.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			// Keeps an entry if its name contains the text or the pinyin of its name starts with
			// it; for example, "s" keeps names whose pinyin begins with s.
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getCname();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		filterDateList = sortData(filterDateList);
		adapter.updateListView(filterDateList);
		// Returns to the first row after every change to the filter.
		sortListView.setSelection(0);// 列表跳到首项
	}


	/**
	 * Left empty because this fragment only issues a list request.
	 */
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {

	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {


		// A null reply leaves SourceDateList and the adapter null, so the side bar, filtering and
		// getSelectItem have nothing to act on.
		SourceDateList = sortData(filledData(list));
		if(SourceDateList !=null){
			adapter = new SortAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (mode == 1) {
						String cid = "";
						String cname = "";
						// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
						SortModel sortModel = (SortModel) parent.getAdapter().getItem(position);
						// If no item is found at the position, empty id and name are returned
						// instead.
						if(sortModel!=null){
							cid = sortModel.getCid();
							cname = sortModel.getCname();
						}
						Intent intent = new Intent();
						intent.putExtra("id", cid);
						intent.putExtra("name", cname);
						// Hands id and name back under the keys "id" and "name" and closes the
						// host activity.
						getActivity().setResult(RESULT_CITYLIST, intent);
						getActivity().finish();
					} else {
						// Other modes toggle the tapped item instead of closing.
						adapter.changeItemStatus(position);
					}

				}
			});
		}


		// This listener is set even when the reply is null.
		sortListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false lets the list still scroll and take clicks after the keyboard is
				// hidden.
				return false;
			}
		});
	}

}
