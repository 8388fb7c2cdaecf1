/*
 * Lists orders of one status, chosen by the fragment's arguments, and lets the user act on them.
 * initWidget reads the "type" argument, which is sent as OPType, and maps the "userType" argument
 * to B or S. onCreateView then loads the list, and getListDataBack wraps the converted OrderModle
 * rows in a ListViewAdapter_all whose actions go to dealUserAction. Each server-side action posts
 * to Other/Order.ashx with a request code, and getMapDataBack or getMapDataBackFromSend switches
 * on that code to handle the reply. A successful cancellation reloads the list through getData.
 */
package com.example.mall.vipcentrality.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.dao.DataConvertForOrder;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.modle.OrderModle;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_all;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能:全部订单
 */
public class Fragment_all extends MyBaseFragment {

	private View mainView;
	private Context context;

	private ListView listView;

	/**
	 * The request codes are distinct integers, so each callback can tell replies apart; getPayInfo
	 * uses the pay-mode constants below as its request codes.
	 */
	private final int DATA = 1;// 列表数据
	private final int CODE_TXFH=3;//通知发货
	private final int CODE_QXDD=4;//取消订单
	
	private final int PAYMODE_ZHIFUBAO=11;
	private final int PAYMODE_YUE=12;
	private final int PAYMODE_WEIXIN=13;

	private final int REQUST_AlipayPay = 100;
	private final int RESULT_AlipayPay = 1;
	
	/**
	 * Order status filter read once from the arguments; it stays fixed while UserType may change
	 * on refresh.
	 */
	private String type;// 类型标志
	private String UserType = "B";// B-买家,S-商家
	
	private ListViewAdapter_all adapter_all;

	@Override
	public void initWidget() {
		context = getActivity();
		
		// The fragment must be created with an arguments Bundle, or this line throws a
		// NullPointerException.
		type=getArguments().getString("type");
		String userType=getArguments().getString("userType");
		// A missing userType argument reads as null and so selects "S".
		if("buyer".equals(userType)){
			UserType = "B";
		}else{
			UserType = "S";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.order_fragment, null);
		init();
		getData();

		return mainView;
	}

	private void init() {
		listView = (ListView) mainView.findViewById(R.id.listView);
	}

	private void getData() {

		String url = MyApplication.IPCONFIG + "UserInfo/MyOrder.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("OPType", type));
		params.add(new BasicNameValuePair("UserType", UserType));

		showLoadingDialog(context);
		getListData(url, params, DATA);
	}

	// 刷新
	public void refreshData(String role) {
		if ("buyer".equals(role)) {
			UserType = "B";
		} else {
			UserType = "S";
		}
		getData();
	}
	
	// 刷新
	public void refreshDataWithoutDialog(String role) {
		if ("buyer".equals(role)) {
			UserType = "B";
		} else {
			UserType = "S";
		}
		
		String url = MyApplication.IPCONFIG + "UserInfo/MyOrder.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("OPType", type));
		params.add(new BasicNameValuePair("UserType", UserType));

		getListData(url, params, DATA);
	}

	/**
	 * Asks the server, with OperType "BFK", for the payment details of order no under the given
	 * account type; the reply arrives in getMapDataBack under code.
	 */
	private void getPayInfo(String no,String AccountType,int code) {
		String url=MyApplication.IPCONFIG+"Other/Order.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("OperType", "BFK"));
		params.add(new BasicNameValuePair("ORDERNO", no));
		params.add(new BasicNameValuePair("AccountType", AccountType));
		
		showLoadingDialog(context);
		getMapData(url, params, code);
	}
	
	//通知发货
	private void txfh(String no) {
		String url=MyApplication.IPCONFIG+"Other/Order.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("OperType", "BTXFH"));
		params.add(new BasicNameValuePair("ORDERNO", no));
		
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_TXFH);
	}
	
	//取消订单
	private void qxdd(String OperType,String OrderNo,String Note) {
		String url=MyApplication.IPCONFIG+"Other/Order.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("OperType", OperType));
		params.add(new BasicNameValuePair("ORDERNO", OrderNo));
		params.add(new BasicNameValuePair("Note", Note));
		
		showLoadingDialog(context);
		sendDataToServier(url, params, CODE_QXDD);
	}
	

	// 处理用户操作
	private void dealUserAction(String type, int position, String no,HashMap<String, Object> extraMap) {

		// The payment method comes from CODEID in extraMap; a null extraMap or an unmatched CODEID
		// starts nothing.
		if ("PAY".equals(type)) {//立即支付
			
			if(extraMap!=null&&"zhifubao".equals(extraMap.get("CODEID"))){
				
				// Alipay needs a server round trip first: getPayInfo fetches the trade data, and
				// getMapDataBack then opens AlipayPayActivity.
				getPayInfo(no, "ZFB", PAYMODE_ZHIFUBAO);
			}else if (extraMap!=null&&"yue".equals(extraMap.get("CODEID"))) {
				// 获取支付密码
				
				Intent intent = new Intent(context,
						ConfirmPayPswdActivity.class);
				intent.putExtra("ORDERNO", no);
				intent.putExtra("tag", "goods");
				
				// Balance payment makes no server call; it opens the password screen directly with
				// request code 1, passing the order number and the tag "goods".
				startActivityForResult(intent, 1);
				
			}else if (extraMap!=null&&"weixin".equals(extraMap.get("CODEID"))) {
				
			}
			
		} else if ("TXFH".equals(type)) {//通知发货
			
			txfh(no);
			
		} else if ("BQXDD".equals(type)) {//取消己方订单
			
			// For both cancel types, extraMap must be non-null, and its "CODENO" is sent as the
			// cancellation note.
			qxdd("BQXDD", no, typeChange.object2String(extraMap.get("CODENO")));
		}else if ("SGBDD".equals(type)) {//对方取消订单
			
			qxdd("SGBDD", no, typeChange.object2String(extraMap.get("CODENO")));
		}

	}

	@Override
	public void getMapDataBack(HashMap<String, Object> data, Integer RequestCode) {

		if (data != null) {
			switch (RequestCode) {
			case PAYMODE_ZHIFUBAO:
				
				// Each reply field is converted to a String and forwarded under its own extra
				// name, for example AMOUNT becomes "price"; the result returns under
				// REQUST_AlipayPay.
				Intent intent = new Intent(context, AlipayPayActivity.class);
				intent.putExtra("tradeNo", typeChange.object2String(data
						.get("TRADENO")));
				intent.putExtra("notifyUrl", typeChange.object2String(data
						.get("NOTIFYURL")));
				intent.putExtra("price", typeChange.object2String(data
						.get("AMOUNT")));
				intent.putExtra("name", typeChange.object2String(data
						.get("PRODUCTNAME")));
				intent.putExtra("detail", typeChange.object2String(data
						.get("PRODUCTDESCRIPTION")));
				startActivityForResult(intent, REQUST_AlipayPay);
				
				break;
			case PAYMODE_YUE:
				
				Intent intent2 = new Intent(context,ConfirmPayPswdActivity.class);
				intent2.putExtra("ORDERNO",typeChange.object2String(data.get("ORDERNO")));
				intent2.putExtra("tag", "goods");
				startActivity(intent2);
				
				break;
			default:
				break;
			}
		}

	}
	
	
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> data,
			Integer RequestCode) {
		
		// A null reply shows no message at all.
		if (data!=null) {
			switch (RequestCode) {
			case CODE_TXFH:
				if (data != null&&data.containsKey("SUCCESS")) {
					// Only SUCCESS "T" counts as success; any other value shows MESSAGE, or an
					// empty reason when MESSAGE is absent.
					if ("T".equals(data.get("SUCCESS"))) {
						Toast.makeText(context, "提醒成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "失败:"+(data.containsKey("MESSAGE")?data.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			case CODE_QXDD:
				if (data != null&&data.containsKey("SUCCESS")) {
					if ("T".equals(data.get("SUCCESS"))) {
						Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
						// Reloads with the dialog so that the list reflects the cancellation.
						getData();
					}else {
						Toast.makeText(context, "失败:"+(data.containsKey("MESSAGE")?data.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> data,
			Integer RequestCode) {

		switch (RequestCode) {
		case DATA:

			List<OrderModle> orderModleInfos = DataConvertForOrder
					.getInstance().getOrderModleInfos(data);
			// When conversion yields null, the list is emptied instead of keeping the old adapter.
			if (orderModleInfos == null) {
				listView.setAdapter(null);
			} else {
				// A new adapter is built on every successful load and captures UserType as it is
				// at that moment.
				adapter_all = new ListViewAdapter_all(context,orderModleInfos, UserType);
				adapter_all.setUserAcitonListener(new ListViewAdapter_all.UserAcitonListener() {
					@Override
					public void userAction(String type, int position,
							String no, HashMap<String, Object> extraMap) {

						Log.i("", "---type:" + type);
						Log.i("", "---position:" + position);
						Log.i("", "---no:" + no);
						Log.i("", "---extraMap:" + extraMap);
						dealUserAction(type, position, no, extraMap);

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
