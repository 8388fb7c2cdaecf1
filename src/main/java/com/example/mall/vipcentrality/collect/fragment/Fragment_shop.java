/*
 * Lists the favorited shops returned by Favorite.ashx for CartType "Shop". Each row becomes a
 * Shop_CollectModle holding its favorite number and the shop that DataConvert builds from the SHOP
 * map. Loading and deleting go through the inherited request helpers with an int tag, and the
 * callbacks act on that tag. The adapter field supplies the selection for delete, and the refresh
 * after a delete rebuilds it in selectable mode.
 */
package com.example.mall.vipcentrality.collect.fragment;

import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.Shop_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_shop;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Fragment_shop extends Fragment_collect {

	private ListViewAdapter_shop adapter;
	private ListViewItemClick_shop itemClickListener;

	/**
	 * The case labels below need these to be constants; keep the values distinct.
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

	private void getData(int tag) {

		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("CartType", "Shop"));

		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	// 解析数据
	private List<Shop_CollectModle> initData(List<HashMap<String, Object>> list) {
		List<Shop_CollectModle> infos = null;

		if (list == null) {

		} else {
			infos = new ArrayList<Shop_CollectModle>();

			for (int i = 0; i < list.size(); i++) {
				Shop_CollectModle info = new Shop_CollectModle();

				info.setFAVORITENO(typeChange.object2String(list.get(i).get("FAVORITENO")));
				// The SHOP entry must be a HashMap or the cast throws.
				info.setShopInfo(DataConvert.getInstance().getShopInfo((HashMap<String, Object>) list.get(i).get("SHOP")));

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
		List<Shop_CollectModle> list = adapter == null ? null : adapter.getSelectedData();

		if (list == null || list.size() < 1) {

		} else {

			boolean isFrist = true;
			String CARTNO = "";

			// A single selection sends just its number; several are comma-joined in list order,
			// e.g. "3,8".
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
			// The reply arrives in getMapDataBackFromSend under CODE_DELETE, which starts a
			// refresh.
			sendDataToServier(url, params, CODE_DELETE);
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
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
			initData();

			if (list == null || list.size() < 1) {

			} else {
				List<Shop_CollectModle> infos = initData(list);

				if (infos == null || infos.size() == 0) {

				} else {
					adapter = new ListViewAdapter_shop(context, infos);
					itemClickListener = new ListViewItemClick_shop(context, adapter);

					setAdapter(adapter);
					setOnItemClick(itemClickListener);
				}
			}
			break;
		case CODE_REFRESH:
			initData();

			// A null or empty reply leaves the adapter and listener fields unchanged and sets
			// nothing new.
			if (list == null || list.size() < 1) {

			} else {
				List<Shop_CollectModle> infos_refresh = initData(list);

				if (infos_refresh == null || infos_refresh.size() == 0) {

				} else {
					adapter = new ListViewAdapter_shop(context, infos_refresh);
					itemClickListener = new ListViewItemClick_shop(context, adapter);

					setAdapter(adapter);
					setOnItemClick(itemClickListener);

					// Selection stays on after a refresh, unlike after the first load.
					adapter.setSelectable(true);
					itemClickListener.setSelectable(true);
				}
			}
			break;
		}
	}
}
