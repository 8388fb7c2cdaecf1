/*
 * Loads the user's visited-shop footprint list from FootPrint.ashx and deletes the selected
 * entries. getData and refreshData send the same shop-type request with different tags, and
 * getListDataBack uses the tag to decide whether the rebuilt list starts in selection mode. A
 * delete reply triggers refreshData, so after deleting, the list reloads with selection still on.
 */
package com.example.mall.vipcentrality.track.fragment;

import com.example.mall.dao.DataConvertForTrack;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.TrackModle_shop;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_shop;
import com.example.mall.vipcentrality.track.listener.ListViewItemClick_shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的足迹(商铺信息)
 */
public class Fragment_shop extends Fragment_track{

	/**
	 * Request tags handed to the base loaders and echoed back to the callbacks: DATA and
	 * CODE_REFRESH pick the branch in getListDataBack, and CODE_DELETE is matched in
	 * getMapDataBackFromSend.
	 */
	private final int DATA          = 1, CODE_REFRESH = 3,CODE_DELETE= 2;
	
	// 适配器
	private ListViewAdapter_shop adapter;
	// 点击事件监听器
	private ListViewItemClick_shop itemClickListener;

	public Fragment_shop() {
	}
	/**
	 * 获取数据
	 */
	@Override 
	public void getData() {
		getData(DATA);
	}
	
	/**
	 * 刷新数据
	 */
	@Override
	public void refreshData() {
		getData(CODE_REFRESH);
	}
	
	/**
	 * 获取数据
	 */
	private void getData(int tag) {
		
		String url = MyApplication.IPCONFIG + "UserInfo/FootPrint.ashx";
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("CartType", "Shop"));
		

		showLoadingDialog(context);
		getListData(url, params, tag);
	}



	/**
	 * 添加到购物车
	 */
	@Override
	public void addToShoppingChar() {

	}

	/**
	 * 删除
	 */
	@Override
	public void delete() {
		// Nothing can be deleted before a list has loaded, because the adapter is only created
		// once shop data arrives.
		List<TrackModle_shop> list = adapter == null ? null : adapter.getSelectedData();
		
		if(list == null || list.size()<1){
			return;
		}
		
		boolean isFrist    = true;
		String           CARTNO    = "";
		// Joins the view numbers with commas. For example, VIEWNO values A1 and B2 give "A1,B2",
		// and isFrist keeps a leading comma off the first entry.
		for (int i = 0; i < list.size(); i++) {
			if(isFrist){
				isFrist    = false;
				CARTNO    = list.get(i).getVIEWNO();
			}else{
				CARTNO+=","+list.get(i).getVIEWNO();
			}
		}
		
		String url = MyApplication.IPCONFIG + "UserInfo/FootPrint.ashx";

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("Method", "DEL"));
		params.add(new BasicNameValuePair("ViewNo", CARTNO));

		showLoadingDialog(context);
		// The reply comes back to getMapDataBackFromSend with CODE_DELETE.
		sendDataToServier(url, params, CODE_DELETE);
	}

	/**
	 * 处理接口返回的数据
	 */
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

		// Only the delete reply is handled here. It reloads with CODE_REFRESH so the user can keep
		// selecting.
		switch (tag) {
		case CODE_DELETE:
			// 刷新数据
			refreshData();
			break;
		}
	}

	/**
	 * 处理接口返回的数据
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {

		switch (tag) {
		case DATA:
			// The list view is cleared first, so an empty or unconvertible response leaves an
			// empty list on screen.
			initData();
			if (list == null || list.size() < 1) {
				return;
			}
			// 获取数据
			List<TrackModle_shop> infos = DataConvertForTrack
					.getInstance().getShopInfos(list);

			if (infos != null && infos.size() != 0) {
				// 适配器
				adapter = new ListViewAdapter_shop(context, infos);
				// 监听器
				itemClickListener = new ListViewItemClick_shop(context,
						adapter);
				// 设置适配器
				setAdapter(adapter);
				// 设置监听器
				setOnItemClick(itemClickListener);
			}

			break;
		case CODE_REFRESH:
			initData();
			if (list == null || list.size() < 1) {
				return;
			}
			// 获取数据
			List<TrackModle_shop> infos_refresh = DataConvertForTrack
					.getInstance().getShopInfos(list);

			if (infos_refresh != null && infos_refresh.size() != 0) {
				// 适配器
				adapter = new ListViewAdapter_shop(context, infos_refresh);
				// 监听器
				itemClickListener = new ListViewItemClick_shop(context,
						adapter);
				// 设置适配器
				setAdapter(adapter);
				// 设置监听器
				setOnItemClick(itemClickListener);

				// Unlike the first load, a refresh puts both the adapter and the click listener
				// into selection mode, so taps toggle checks instead of opening shop details.
				adapter.setSelectable(true);
				itemClickListener.setSelectable(true);
			}
			break;
		}
	}

}
