/*
 * Fetches favorites of CartType "PIFA" from Favorite.ashx, converts each row to a
 * Chanpin_CollectModle and lists them with ListViewAdapter_pifa and ListViewItemClick_pifa. An int
 * tag passed to the inherited getListData or sendDataToServier comes back to getListDataBack or
 * getMapDataBackFromSend, which switch on it. delete takes its selection from the adapter field
 * set by the last non-empty load, and a confirmed delete reloads the list, swapping in a new
 * adapter and listener.
 */
package com.example.mall.vipcentrality.collect.fragment;

import android.util.Log;

import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.Chanpin_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_pifa;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_pifa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_pifa extends Fragment_collect {

	private ListViewAdapter_pifa adapter;
	private ListViewItemClick_pifa itemClickListener;

	/**
	 * These must be compile-time constants to work as case labels. DATA and CODE_REFRESH select
	 * the branch in getListDataBack, and CODE_DELETE selects the one in getMapDataBackFromSend.
	 */
	private final int DATA = 1;
	private final int CODE_REFRESH = 3;

	private final int CODE_DELETE = 2;

	@Override
	public void getData() {
		getData(DATA);
	}

	@Override
	public void refreshData() {
		getData(CODE_REFRESH);
	}

	/**
	 * Both tags send the same request, OperType 4 with CartType PIFA; the tag alone decides
	 * whether the reply leaves the list selectable.
	 */
	private void getData(int tag) {

		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("CartType", "PIFA"));

		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	// 解析数据
	private List<Chanpin_CollectModle> initData(List<HashMap<String, Object>> list) {
		List<Chanpin_CollectModle> infos = null;

		if (list == null) {

		} else {
			infos = new ArrayList<Chanpin_CollectModle>();

			for (int i = 0; i < list.size(); i++) {
				Chanpin_CollectModle chanpin_collectModle = new Chanpin_CollectModle();

				// FAVORITENO is the value delete later sends back; the PRODUCT value must be a
				// HashMap or the cast below fails.
				chanpin_collectModle.setFAVORITENO(typeChange.object2String(list.get(i).get("FAVORITENO")));
				chanpin_collectModle.setLOSE(typeChange.object2String(list.get(i).get("LOSE")));

				chanpin_collectModle.setChanpinModle(DataConvert.getInstance().getChanpinInfo((HashMap<String, Object>) list.get(i).get("PRODUCT")));

				infos.add(chanpin_collectModle);
			}
		}

		return infos;
	}

	@Override
	public void addToShoppingChar() {
	}

	@Override
	public void delete() {
		// The null-adapter guard covers a delete issued before any non-empty load.
		List<Chanpin_CollectModle> list = adapter == null ? null : adapter.getSelectedData();

		if (list == null || list.size() < 1) {

		} else {

			boolean isFrist = true;
			String CARTNO = "";

			// The first item sets the string and each later one appends a comma and its number, so
			// selected numbers 7 and 9 give "7,9".
			for (int i = 0; i < list.size(); i++) {
				if (isFrist) {
					isFrist = false;

					CARTNO = list.get(i).getFAVORITENO();
				} else {
					CARTNO = CARTNO + "," + list.get(i).getFAVORITENO();
				}
			}

			Log.i("", "---CARTNO:" + CARTNO);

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
		// A delete reply triggers a reload; other tags are ignored.
		switch (tag) {
		case CODE_DELETE:
			refreshData();
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		switch (tag) {
		case DATA:
			// The no-argument initData() runs before the null check, so it happens even when the
			// reply is empty.
			initData();

			if (list == null || list.size() < 1) {

			} else {
				List<Chanpin_CollectModle> infos = initData(list);

				if (infos == null || infos.size() == 0) {

				} else {
					adapter = new ListViewAdapter_pifa(context, infos);
					itemClickListener = new ListViewItemClick_pifa(context, adapter);

					setAdapter(adapter);
					setOnItemClick(itemClickListener);
				}
			}
			break;
		case CODE_REFRESH:
			initData();

			if (list == null || list.size() < 1) {

			} else {
				List<Chanpin_CollectModle> infos_refresh = initData(list);

				if (infos_refresh == null || infos_refresh.size() == 0) {

				} else {
					adapter = new ListViewAdapter_pifa(context, infos_refresh);
					itemClickListener = new ListViewItemClick_pifa(context, adapter);

					setAdapter(adapter);
					setOnItemClick(itemClickListener);

					adapter.setSelectable(true);
					itemClickListener.setSelectable(true);
				}
			}
			break;
		}
	}
}
