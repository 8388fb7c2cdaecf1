/*
 * Shows an order preview for items coming from the cart, lets the user change the delivery
 * address, and submits the order before handing off to Alipay payment. On start it posts the cart
 * numbers to OrderPreview.ashx, and the DATACODE reply fills the total, an address header and the
 * shop list. Tapping the header opens AddressActivity; a returned address reposts the preview with
 * RECNO, and that DATACHANGECODE reply refreshes only the total. The confirm button turns the
 * adapter's shops into SHOP JSON and posts it to Order.ashx, and the SENDDATACODE reply starts
 * AlipayPayActivity and closes this screen.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.OrderConfirmListAdapter;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.modle.Order_all;
import com.example.mall.modle.Order_goods;
import com.example.mall.modle.Order_shop;
import com.example.mall.vipcentrality.activity.AddressActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/*购物车 过来的 确认订单 */

public class OrderConfirm4CartActivity extends MyBaseActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Tags sent with each request and handed back to the callbacks, so they can tell apart the
	 * first preview (1), the order submit (2) and the preview reload after an address change (3).
	 */
	private final int DATACODE = 1;
	private final int SENDDATACODE = 2;
	private final int DATACHANGECODE = 3;
	/**
	 * Request code for the address picker; onActivityResult acts only when the reply carries this
	 * request code together with result code 101.
	 */
	private final int AddressActivityRequestCode = 100;
	private final int AddressActivityResultCode = 101;
	/**
	 * CartNos is read once from the launching intent and reused by both preview requests; RECNO
	 * stays empty until an address is picked.
	 */
	private String CartNos = "";
	private String RECNO = "";

	private ListView mListView;
	private Button btn_ok;
	private TextView tv_address_listHead, tv_name_listHead, tv_phone_listHead,
			tv_total;
	private OrderConfirmListAdapter adapter;
	/**
	 * Filled from RECNO of the ORDERADDRESS map, or from a newly picked address, and sent as
	 * RECADDRESS, both as its own parameter and inside the SHOP JSON.
	 */
	private String str_address;

	/**
	 * The layout must be set before the views are looked up, and getData goes last because its
	 * reply needs mListView and tv_total already bound.
	 */
	@Override
	public void initWidget() {

		setContentView(R.layout.orderconfirm_char);
		mContext = this;
		initHeadView();
		init();
		getData();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) (headView.findViewById(R.id.img_ok));
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) (headView.findViewById(R.id.img_back));
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) (headView.findViewById(R.id.tv_title));

		tv_title.setText("确认订单");
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.listView);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_total = (TextView) findViewById(R.id.tv_total);

	}

	/*
	 * 共享的head
	 */
	private View getListHeadView(HashMap<String, Object> map) {
		// Leaves the header text empty when the map is null.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.orderconfirm_list_head, null);

		// Kept as fields so onActivityResult can overwrite them when another address is picked;
		// they stay null until the first preview reply builds the header.
		tv_name_listHead = (TextView) view.findViewById(R.id.tv_name);
		tv_address_listHead = (TextView) view.findViewById(R.id.tv_address);
		tv_phone_listHead = (TextView) view.findViewById(R.id.tv_phone);
		if (map == null) {

		} else {
			tv_name_listHead.setText(typeChange.object2String(map
					.get("RECUSER")));
			tv_address_listHead.setText("收货地址:"
					+ typeChange.object2String(map.get("ADDRESS")));
            str_address = typeChange.object2String(map.get("RECNO"));

			tv_phone_listHead.setText(typeChange.object2String(map.get("RECPHONE")));
		}

		return view;
	}

	/*
	 * 共享的 footer view
	 */
	private View getListFooterView() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.orderconfirm_list_footer, null);
	}

	private void getData() {
		if (getIntent() != null) {
			CartNos = getIntent().getStringExtra("CartNos");
			String url = MyApplication.IPCONFIG + "Other/OrderPreview.ashx";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("OPType", "Cart"));
			params.add(new BasicNameValuePair("CartNos", CartNos));
			// The reply reaches getMapDataBack with tag DATACODE, which builds the list; until
			// then adapter is null and the confirm button does nothing.
			getMapData(url, params, DATACODE);

		}

	}

	/**
	 * Reposts the same preview with the chosen RECNO so the server can recompute the order; the
	 * reply goes to updateData, which changes the total but not the list rows.
	 */
	private void dataChange() {

		showLoadingDialog(this);
		String url = MyApplication.IPCONFIG + "Other/OrderPreview.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OPType", "Cart"));
		params.add(new BasicNameValuePair("CartNos", CartNos));
		params.add(new BasicNameValuePair("RECNO", RECNO));
		getMapData(url, params, DATACHANGECODE);

	}

	/*
	 * 发送数据
	 */
	private void sendData() {
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "CR_ORDER"));
		params.add(new BasicNameValuePair("RECADDRESS", str_address));// 收货地址ID 
        // SHOP is built from the adapter's current row maps rather than the original reply, so
        // whatever those maps hold at tap time is what gets submitted.
        params.add(new BasicNameValuePair("SHOP", initOrderData(adapter.getData())));
		sendDataToServier(url, params, SENDDATACODE);
	}

	/*
	 * 生产 下单 用到的 SHOP 数据
	 */
	@SuppressWarnings("unchecked")
	private String initOrderData(List<HashMap<String, Object>> list) {
         // Each shop row becomes an Order_shop with message, delivery method and fee, and each
         // entry of its DETAILS list becomes an Order_goods (size, colour, product, quantity);
         // Jackson then writes the whole Order_all. A null list or an IOException leaves an empty
         // string, which is still sent. Example: two shops with three and one goods give two
         // Order_shop entries holding three and one Order_goods.
         String jsonString = "";
        if(list != null){
            Order_all order_all = new Order_all();
            List<Order_shop> order_shops = new ArrayList<Order_shop>();
            try {
                for (int i =0 ; i < list.size();i++){
                    Order_shop order_shop = new Order_shop();
                    HashMap<String,Object> map =  list.get(i);
                    order_shop.setBUYERMESSAGE(typeChange.object2String(map.get("MESSAGE")));
                    order_shop.setEXPRESSWAY(typeChange.object2String(map.get("EXPRESSWAY")));
                    order_shop.setEXPRESSPRICE(typeChange.object2String(map.get("EXPRESSPRICE")));
                    List<HashMap<String,Object>> list_goods = (List<HashMap<String, Object>>) map.get("DETAILS");
                    List<Order_goods> order_goodses = new ArrayList<Order_goods>();
                    for(int j = 0; j < list_goods.size();j++){
                        Order_goods order_goods = new Order_goods();
                        order_goods.setSIZENO(typeChange.object2String(list_goods.get(j).get("SIZENO")));
                        order_goods.setCOLORNO(typeChange.object2String(list_goods.get(j).get("COLORNO")));
                        order_goods.setPRODUCTNO(typeChange.object2String(list_goods.get(j).get("PRODUCTNO")));
                        order_goods.setNUM(typeChange.object2String(list_goods.get(j).get("NUM")));
                        order_goodses.add(order_goods);
                    }
                    order_shop.setPRODUCTS(order_goodses);
                    order_shops.add(order_shop);
                }
                order_all.setSHOP(order_shops);
                // RECADDRESS is also written inside the JSON; it is null if the preview had no
                // address map and no address was picked.
                order_all.setRECADDRESS(str_address);
                ObjectMapper objectMapper = new ObjectMapper();
                jsonString = objectMapper.writeValueAsString(order_all);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		return jsonString;
	}

	/*
	 * 修改请求的数据
	 */
	@SuppressWarnings("unchecked")
	private void updateData(HashMap<String, Object> map) {
		// The total changes only when both ORDERADDRESS and ORDERSHOP are present; otherwise the
		// screen stays as it was.
		if (map == null) {

		} else {
			HashMap<String, Object> map_head = (HashMap<String, Object>) map
					.get("ORDERADDRESS");
			HashMap<String, Object> map_shop = (HashMap<String, Object>) map
					.get("ORDERSHOP");
			if (map_shop == null || map_head == null) {

			} else {
				tv_total.setText(typeChange.object2String(map_shop
						.get("TOTALPRICE")));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// A tap before the first preview reply has built the list sends nothing.
			if (adapter == null) {
				break;
			}
			showLoadingDialog(mContext);
			sendData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or any other result leaves the address and preview unchanged.
		if (requestCode == AddressActivityRequestCode && resultCode == AddressActivityResultCode) {
			if (data == null) {

			} else {
				AddressModle addressModle = data.getParcelableExtra("data");
				if (addressModle == null) {

				} else {

					tv_address_listHead.setText("收货地址:"
							+ addressModle.getADDRESSNAME());
					tv_name_listHead.setText(addressModle.getRECNAME());
					tv_phone_listHead.setText(addressModle.getRECPHONE());
					// The picked RECNO replaces the preview's one, both for the reload request and
					// for RECADDRESS at submit.
					RECNO = addressModle.getRECNO();
					str_address = RECNO;

					dataChange();

				}
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {

		if (map != null) {
			HashMap<String, Object> headMap;
			HashMap<String, Object> m;
			List<HashMap<String, Object>> list;

			switch (tag) {
			case DATACODE:

				// Header and list are built only here, once; later address changes reuse these
				// header views instead of adding another.
				headMap = (HashMap<String, Object>) map.get("ORDERADDRESS");
				m = (HashMap<String, Object>) map.get("ORDERSHOP");
				tv_total
						.setText(typeChange.object2String(m.get("TOTALPRICE")));

				list = (List<HashMap<String, Object>>) m.get("SHOP");

				// The header is added before setAdapter, as older ListView versions require, and
				// it takes position 0, so shop rows start at 1.
				mListView.addHeaderView(getListHeadView(headMap));

				adapter = new OrderConfirmListAdapter(mContext, list);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the address header sits at position 0
						if (position == 0) {
							Intent intent = new Intent(mContext,
									AddressActivity.class).putExtra("status",
									"select");
							startActivityForResult(intent,
									AddressActivityRequestCode);

						}
					}
				});
				break;
			case DATACHANGECODE:
				updateData(map);
				break;
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			HashMap<String, Object> detail;
			Intent intent;
			switch (tag) {
			case SENDDATACODE:
				
				// DATA supplies trade number, notify URL, amount, product name and description for
				// the payment screen; finishing afterwards means Back from payment skips this
				// confirmation.
				detail = (HashMap<String, Object>) map.get("DATA");
				intent = new Intent(mContext, AlipayPayActivity.class);
				intent.putExtra("tradeNo", typeChange.object2String(detail.get("TRADENO")));
				intent.putExtra("notifyUrl", typeChange.object2String(detail.get("NOTIFYURL")));
				intent.putExtra("price", typeChange.object2String(detail.get("AMOUNT")));
				intent.putExtra("name", typeChange.object2String(detail.get("PRODUCTNAME")));
				intent.putExtra("detail", typeChange.object2String(detail.get("PRODUCTDESCRIPTION")));
				
				startActivity(intent);
				
				finish();
				
				break;
			default:
				break;
			}
		}
	}

}
