/*
 * Loads the user's "Product" favorites, maps each returned row to a Chanpin_CollectModle and shows
 * them in a list; deletion goes through the same handler. Each request carries an int tag into the
 * inherited getListData or sendDataToServier, and the callbacks switch on that tag. The adapter
 * and listener fields hold the list on screen: delete reads its selection from them, and the
 * refresh that follows a delete replaces both.
 */
package com.example.mall.vipcentrality.collect.fragment;

import android.util.Log;

import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.Chanpin_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_lingshou;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_lingshou;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Retail (零售) favorites tab. It loads, lists and deletes favorites of CartType "Product"
 * through Favorite.ashx.
 */
public class Fragment_lingshou extends Fragment_collect {

	private ListViewAdapter_lingshou adapter;
	private ListViewItemClick_lingshou itemClickListener;

	/**
	 * Tags route replies in the callbacks. Because they are compile-time constants they can be
	 * switch case labels, and the three values must stay distinct.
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
	 * First load and refresh send the same request (OperType 4); only the tag differs.
	 */
	private void getData(int tag) {

		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("CartType", "Product"));

		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	// 解析数据
	private List<Chanpin_CollectModle> initData(List<HashMap<String, Object>> list) {
		List<Chanpin_CollectModle> infos = null;

		// Null input gives null, not an empty list.
		if (list == null) {

		} else {
			infos = new ArrayList<Chanpin_CollectModle>();

			for (int i = 0; i < list.size(); i++) {
				Chanpin_CollectModle chanpin_collectModle = new Chanpin_CollectModle();

				chanpin_collectModle.setFAVORITENO(typeChange.object2String(list.get(i).get("FAVORITENO")));
				chanpin_collectModle.setLOSE(typeChange.object2String(list.get(i).get("LOSE")));

				// The PRODUCT entry must be a HashMap, since it is cast before DataConvert builds
				// the product from it.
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
		// If nothing has been loaded yet, or nothing is selected, no request is sent.
		List<Chanpin_CollectModle> list = adapter == null ? null : adapter.getSelectedData();

		if (list == null || list.size() < 1) {

		} else {

			boolean isFrist = true;
			String CARTNO = "";

			// Joins the selected favorite numbers with commas and no trailing separator: 12, 15
			// and 20 become "12,15,20", so one request deletes them all.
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
		// Any delete reply reloads the list through the refresh tag; its map is not read.
		switch (tag) {
		case CODE_DELETE:
			refreshData();
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		Log.i("", "");
		
		switch (tag) {
		case DATA:
			initData();

			// On a null or empty reply no adapter is built or set, and the fields keep their
			// earlier values.
			if (list == null || list.size() < 1) {

			} else {
				List<Chanpin_CollectModle> infos = initData(list);

				if (infos == null || infos.size() == 0) {

				} else {
					adapter = new ListViewAdapter_lingshou(context, infos);
					itemClickListener = new ListViewItemClick_lingshou(context, adapter);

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
					adapter = new ListViewAdapter_lingshou(context, infos_refresh);
					itemClickListener = new ListViewItemClick_lingshou(context, adapter);

					setAdapter(adapter);
					setOnItemClick(itemClickListener);

					// Only the refresh path, which every delete reply leads to, turns on selection
					// for both the adapter and the listener.
					adapter.setSelectable(true);
					itemClickListener.setSelectable(true);
				}
			}
			break;
		}
	}
}
