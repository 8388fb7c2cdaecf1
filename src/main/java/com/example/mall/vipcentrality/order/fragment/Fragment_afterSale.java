/*
 * Shows the current user's after-sale orders in a list. onCreateView inflates the shared order
 * layout, finds the ListView and at once requests orders with OPType "Refund" and the current
 * UserType. getListDataBack converts the returned rows to OrderModle objects and installs a
 * ListViewAdapter_all, whose action callback routes into dealUserAction. refreshData switches the
 * role and repeats the request. The UserType field is read both by the request and by the adapter,
 * so it must hold the right role before each load.
 */
package com.example.mall.vipcentrality.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.dao.DataConvertForOrder;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.OrderModle;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_all;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能:退换货
 */
public class Fragment_afterSale extends MyBaseFragment {
	
	private View mainView;
	private Context context;
	
	private ListView listView;
	
	/**
	 * Request code for the list load; getListDataBack builds a list only when this code comes
	 * back.
	 */
	private final int DATA = 1;
	private final int CODE_DELETE=2;

	/**
	 * Sent as the UserType request parameter and handed to the adapter; it stays "B" until
	 * refreshData changes it.
	 */
	private String UserType = "B";//B-买家,S-商家
	
	@Override
	public void initWidget() {
		// The loading dialog, the toasts and the adapter all use context, so it must be set before
		// getData runs.
		context=getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.order_fragment, null);
		init();
		getData();
		return mainView;
	}

	private void init() {
		listView=(ListView)mainView.findViewById(R.id.listView);
	}

	private void getData() {
		String url=MyApplication.IPCONFIG+"UserInfo/MyOrder.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("OPType", "Refund"));
		params.add(new BasicNameValuePair("UserType", UserType));
		
		showLoadingDialog(context);
		getListData(url, params,DATA);
	}
	
	/**
	 * 删除订单 
	 */
	private void deleteOrder(String no) {
		Log.i("", "---deleteOrder");
		
		
		
	}
	
	/**
	 * 处理用户操作
	 */
	private void dealUserAction(String type,int position,String no,HashMap<String, Object> extraMap) {
		
		if ("DELETE".equals(type)) {
			deleteOrder(no);
		}
		
	}
	
	/**
	 * 刷新
	 */
	public void refreshData(String role) {
		// Any role other than "buyer", including null, selects the merchant side; for example
		// "seller" gives "S".
		if("buyer".equals(role)){
			UserType = "B";
		}else{
			UserType = "S";
		}
		
		getData();
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> data,
			Integer RequestCode) {
		switch (RequestCode) {
		case CODE_DELETE://删除订单
			// A reply without a SUCCESS key shows no message. "T" means success; any other value
			// shows MESSAGE, or nothing after the colon when MESSAGE is absent.
			if (data != null&&data.containsKey("SUCCESS")) {
				if ("T".equals(data.get("SUCCESS"))) {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "操作失败:"+(data.containsKey("MESSAGE")?data.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> data,Integer RequestCode) {

		// A null reply leaves the adapter that is already installed in place.
		if (data!=null) {
			switch (RequestCode) {
			case DATA:
				// The old adapter is cleared first, so a null conversion result leaves an empty
				// list instead of orders from the previous load.
				listView.setAdapter(null);
				
				List<OrderModle> orderModleInfos=DataConvertForOrder.getInstance().getOrderModleInfos(data);
				if (orderModleInfos!=null) {
					ListViewAdapter_all adapter_all = new ListViewAdapter_all(context, orderModleInfos,UserType);
					adapter_all.setUserAcitonListener(new ListViewAdapter_all.UserAcitonListener() {
						@Override
						public void userAction(String type, int position,String no,HashMap<String, Object> extraMap) {
							
							Log.i("", "---type:"+type);
							Log.i("", "---position:"+position);
							Log.i("", "---no:"+no);
							Log.i("", "---extraMap:"+extraMap);
							dealUserAction(type,position,no,extraMap);
						}
					});
					listView.setAdapter(adapter_all);
				}
				
				break;
			default:
				break;
			}
			
		}
	}
	
	
}
