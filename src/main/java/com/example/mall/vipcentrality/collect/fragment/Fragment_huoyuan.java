/*
 * Loads, shows and deletes the user's Huoyuan favorites on top of Fragment_collect. The initial
 * load and a refresh post OperType 4 with CartType Huoyuan to Favorite.ashx and differ only in
 * their tag. The list reply clears the base list, turns each row into a Huoyuan_CollectModle and
 * installs a new ListViewAdapter_huoyuan and ListViewItemClick_huoyuan. Deleting posts OperType 2
 * with the comma-joined favorite numbers, and the reply starts a refresh.
 */
package com.example.mall.vipcentrality.collect.fragment;

import com.example.mall.dao.DataConvert;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.Huoyuan_CollectModle;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_huoyuan;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_huoyuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 货源收藏
 */
public class Fragment_huoyuan extends Fragment_collect {

	/**
	 * Kept separately from the base class's adapter field so selected rows come back as
	 * Huoyuan_CollectModle. It is null before any non-empty list has loaded, and delete checks for
	 * that.
	 */
	private ListViewAdapter_huoyuan adapter;
	private ListViewItemClick_huoyuan itemClickListener;

	/**
	 * The tag picks the branch in getListDataBack or getMapDataBackFromSend: 1 is the first load,
	 * 3 a refresh and 2 a delete reply.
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
	 * 	请求数据
	 */
	private void getData(int tag) {
		String url = MyApplication.IPCONFIG + "UserInfo/Favorite.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		params.add(new BasicNameValuePair("CartType", "Huoyuan"));
		// The loading dialog is shown before the list request goes out.
		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	/**
	 * 解析数据
	 */
	private List<Huoyuan_CollectModle> initData(List<HashMap<String, Object>> list) {
		List<Huoyuan_CollectModle> infos;
		// null in gives null out. Each row's HUOYUAN map goes through DataConvert.getHuoyuanInfo,
		// and FAVORITENO and LOSE are stored as strings.
		if (list == null) {
			infos = null;
		} else {
			infos = new ArrayList<Huoyuan_CollectModle>();
			for (int i = 0; i < list.size(); i++) {
				Huoyuan_CollectModle chanpin_collectModle = new Huoyuan_CollectModle();
				chanpin_collectModle.setFAVORITENO(typeChange.object2String(list.get(i).get("FAVORITENO")));
				chanpin_collectModle.setLOSE(typeChange.object2String(list.get(i).get("LOSE")));
				chanpin_collectModle.setHuoyuanInfo(DataConvert.getInstance().getHuoyuanInfo((HashMap<String, Object>) list.get(i).get("HUOYUAN")));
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
		// 列表尚未加载时没有可删除的数据
		if (adapter == null)
			return;
		List<Huoyuan_CollectModle> list = adapter.getSelectedData();
		// The request is skipped when the selection is null or empty.
		if (list != null && list.size() >= 1) {
			// The first number is taken as is and later ones get a leading comma, so three
			// selected favorites 7, 9 and 11 are sent as "7,9,11".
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
			// A delete reply reloads the list from the server instead of removing rows locally.
			refreshData();
			break;

		default:
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		List<Huoyuan_CollectModle> infos;
		switch (tag) {
		case DATA://请求数据
			// The list is reset before the null and size checks, so a reply with no rows shows an
			// empty list with select-all cleared.
			initData();
			if (list != null && list.size() >= 1) {
				infos = initData(list);
				if (infos != null && infos.size() != 0) {
					adapter = new ListViewAdapter_huoyuan(context, infos);
					itemClickListener = new ListViewItemClick_huoyuan(context, adapter);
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
					adapter = new ListViewAdapter_huoyuan(context, infos);
					itemClickListener = new ListViewItemClick_huoyuan(context, adapter);
					setAdapter(adapter);
					setOnItemClick(itemClickListener);
					// Only the refresh branch turns on selectable mode for the new adapter and
					// click listener, so after a delete the list stays in selection mode.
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
