/*
 * Loads, shows and deletes the user's Buy favorites on top of Fragment_collect. getData and
 * refreshData post OperType 4 with CartType Buy to Favorite.ashx under different tags.
 * getListDataBack then resets the base list, parses the rows and installs a fresh
 * ListViewAdapter_buy and click listener. delete joins the selected favorite numbers and posts
 * OperType 2, and its reply in getMapDataBackFromSend triggers a refresh.
 */
package com.example.mall.vipcentrality.collect.fragment;

import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.Buy_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_buy;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_buy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_buy extends Fragment_collect {

	/**
	 * A typed reference kept beside the base class's private adapter, so getSelectedData returns
	 * Buy_CollectModle items. It stays null until the first non-empty list arrives.
	 */
	private ListViewAdapter_buy adapter;
	private ListViewItemClick_buy itemClickListener;

	/**
	 * These tags travel through getListData and sendDataToServier and come back in the callbacks,
	 * where they tell an initial load, a refresh and a delete reply apart.
	 */
	private final int DATA = 1;// 请求列表数据
	private final int CODE_REFRESH = 3;// 刷新列表数据
	private final int CODE_DELETE = 2;// 删除

	@Override
	public void getData() {
		getData(DATA);// 请求数据
	}

	/**
	 * 刷新操作
	 */
	@Override
	public void refreshData() {
		getData(CODE_REFRESH);// 刷新数据
	}

	/**
	 *	请求数据
	 */
	private void getData(int tag) {
		// Both load paths send the same request; only the tag decides how getListDataBack treats
		// the reply.
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("CartType", "Buy"));
		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	/**
	 * 解析数据
	 */
	private List<Buy_CollectModle> initData(List<HashMap<String, Object>> list) {
		List<Buy_CollectModle> infos;
		// A null list gives null, not an empty list. For each row, FAVORITENO and LOSE are read as
		// strings and the BUY map is converted by DataConvert.
		if (list == null) {
			infos = null;
		} else {
			infos = new ArrayList<Buy_CollectModle>();
			for (int i = 0; i < list.size(); i++) {
				Buy_CollectModle info = new Buy_CollectModle();
				info.setFAVORITENO(typeChange.object2String(list.get(i).get("FAVORITENO")));
				info.setLOSE(typeChange.object2String(list.get(i).get("LOSE")));
				info.setBuyInfo(DataConvert.getInstance().getBuyInfo((HashMap<String, Object>) list.get(i).get("BUY")));
				infos.add(info);
			}
		}
		return infos;
	}

	@Override
	public void addToShoppingChar() {
	}

	@Override
	public void delete() {
		// 列表尚未加载时没有可删除的数据
		if (adapter == null)
			return;
		List<Buy_CollectModle> list = adapter.getSelectedData();
		// Nothing is sent when no row is selected.
		if (list != null && list.size() >= 1) {
			// isFrist keeps a comma off the front: selected numbers 12, 15 and 20 give "12,15,20".
			boolean isFrist = true;
			String CARTNO = "";
			for (int i = 0; i < list.size(); i++) {
				if (isFrist) {
					isFrist = false;
					CARTNO = list.get(i).getFAVORITENO();
				} else {
					CARTNO = CARTNO + "," + list.get(i).getFAVORITENO();
				}
			}
			String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("OperType", "2"));
			params.add(new BasicNameValuePair("FavoriteNo", CARTNO));
			showLoadingDialog(context);
			sendDataToServier(url, params, CODE_DELETE);
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DELETE:
			// After a delete, the whole list is fetched again rather than edited in place.
			refreshData();
			break;

		default:
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		List<Buy_CollectModle> infos;
		switch (tag) {
		case DATA://请求数据
			// The base initData clears the list, its click listener and the select-all box first,
			// so a null or empty reply leaves an empty list.
			initData();
			if (list != null && list.size() >= 1) {
				infos = initData(list);
				if (infos != null && infos.size() != 0) {
					adapter = new ListViewAdapter_buy(context, infos);
					itemClickListener = new ListViewItemClick_buy(context, adapter);
					setAdapter(adapter);
					setOnItemClick(itemClickListener);
				}
			}
			break;
		case CODE_REFRESH://刷新数据
			initData();
			if (list != null && list.size() >= 1) {
				infos = initData(list);
				if (infos != null && infos.size() != 0) {
					adapter = new ListViewAdapter_buy(context, infos);
					itemClickListener = new ListViewItemClick_buy(context, adapter);
					setAdapter(adapter);
					setOnItemClick(itemClickListener);
					// Unlike the DATA branch, this one puts the new adapter and listener straight
					// into selectable mode.
					adapter.setSelectable(true);
					itemClickListener.setSelectable(true);
				}
			}
			break;

		default:
			break;
		}
	}
}
