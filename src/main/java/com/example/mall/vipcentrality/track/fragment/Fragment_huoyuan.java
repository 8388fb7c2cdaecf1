/*
 * Shows the Huoyuan footprint list and deletes the entries the user has checked. Both loads post
 * to the shared footprint endpoint, and the tag they pass decides how getListDataBack builds the
 * list. DATA gives a list without check boxes, and CODE_REFRESH gives one with selection on. A
 * successful delete call comes back through getMapDataBackFromSend tagged CODE_DELETE, and that
 * callback asks for the CODE_REFRESH load.
 */
package com.example.mall.vipcentrality.track.fragment;

import com.example.mall.dao.DataConvertForTrack;
import com.example.mall.main.MyApplication;
import com.example.mall.modle.TrackModle_huoyuan;
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_huoyuan;
import com.example.mall.vipcentrality.track.listener.ListViewItemClick_huoyuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 服务端参数获取
 @Param1 CartType
 <br> Buy 历史记录
 <br> Product 零售
 <br> PIFA 批发
 <br> Huoyuan 货源
 <br>
 @Param2
 <br>Method: DEL,刷新
 <br>Viewno
 */
public class Fragment_huoyuan extends Fragment_track {

	/**
	 * These values travel with each request and come back to the callbacks, which switch on them,
	 * so they must stay distinct.
	 */
	private final int DATA=1;
	private final int CODE_REFRESH=3;
	private final int CODE_DELETE=2;
	
	@Override
	public void getData() {
		getData(DATA);
	}

	@Override
	public void refreshData() {
		getData(CODE_REFRESH);
	}

	private void getData(int tag){
		String url=MyApplication.IPCONFIG+"UserInfo/FootPrint.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// All five track tabs share this endpoint, and this tab sends CartType Huoyuan.
		params.add(new BasicNameValuePair("CartType", "Huoyuan"));
		
		showLoadingDialog(context);
		getListData(url, params, tag);
	}

	private ListViewAdapter_huoyuan adapter;
	private ListViewItemClick_huoyuan itemClickListener;
	
	@Override
	public void addToShoppingChar() {
		
	}

	@Override
	public void delete() {
		// getSelectedData reads the adapter's selection map, so only rows checked in the current
		// adapter are sent.
		List<TrackModle_huoyuan> list=adapter!=null?adapter.getSelectedData():null;
		if(list!=null && list.size()>=1){
			boolean isFrist=true;
			String CARTNO="";
			// Builds a comma list without a leading separator. VIEWNO values "a" and "b" give
			// "a,b", and one row gives just its own value.
			for(int i=0;i<list.size();i++){
				if(isFrist){
					isFrist=false;
					CARTNO=list.get(i).getVIEWNO();
				}else {
					CARTNO=CARTNO+","+list.get(i).getVIEWNO(); 
				}
			}
			String url=MyApplication.IPCONFIG+"UserInfo/FootPrint.ashx";
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// Unlike the load, this request sends no CartType, only the method and the joined view
			// numbers.
			params.add(new BasicNameValuePair("Method", "DEL"));
			params.add(new BasicNameValuePair("ViewNo", CARTNO));
			
			showLoadingDialog(context);
			sendDataToServier(url, params, CODE_DELETE);
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		switch (tag) {
		case CODE_DELETE:
			
			// This reloads with CODE_REFRESH rather than DATA, so the list stays in selection mode
			// after a delete.
			refreshData();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {

		switch (tag) {
		case DATA:
				// Called on every DATA reply, even an empty one. A new adapter replaces the old
				// one only when conversion yields rows.
				initData();
				if(list!=null && list.size()>=1){
					List<TrackModle_huoyuan> infos=DataConvertForTrack.getInstance().getHuoyuanInfos(list);
					if(infos!=null && infos.size()!=0){
						adapter=new ListViewAdapter_huoyuan(context, infos);
						itemClickListener=new ListViewItemClick_huoyuan(context, adapter);
						setAdapter(adapter);
						setOnItemClick(itemClickListener);
					}
				}
			break;
		case CODE_REFRESH:
				initData();
				if(list!=null && list.size()>=1){
					List<TrackModle_huoyuan> infos_refresh=DataConvertForTrack.getInstance().getHuoyuanInfos(list);
					if(infos_refresh!=null && infos_refresh.size()!=0){
						// Each refresh builds a fresh adapter and click listener, so selection
						// flags from before the delete are dropped.
						adapter=new ListViewAdapter_huoyuan(context, infos_refresh); 
						itemClickListener=new ListViewItemClick_huoyuan(context, adapter);
						setAdapter(adapter);
						setOnItemClick(itemClickListener);
						// Both the adapter and its click listener are switched to selection mode.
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
