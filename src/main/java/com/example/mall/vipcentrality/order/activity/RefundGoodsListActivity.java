/*
 * Loads the products of one order from the server and lists them so that the user can pick one to
 * return. The order number comes from the "ORDERNO" extra, which init reads before getData sends
 * the request. The rows come back through getListDataBack with tag DATACODE. Tapping a product
 * opens ApplyGoodsRejectedActivity for that product and order, and whatever result it returns is
 * passed on to this screen's caller as this screen closes.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dao.DataConvertForOrder;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.OrderGoodsModle;
import com.example.mall.vipcentrality.order.adapter.ListViewAdapter_refund_goods_list_item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RefundGoodsListActivity extends MyBaseActivity implements View.OnClickListener {

	private Context mContext;

	private ListView mListView;

	/**
	 * Serves both as the tag for the list request and as the request code when
	 * ApplyGoodsRejectedActivity is started.
	 */
	private final int DATACODE = 1;

	private String ORDERNO;

	@Override
	public void initWidget() {
		setContentView(R.layout.listview);
		mContext = this;

		initHeadView();
		init();
		getData();

	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The confirm icon gets an image but stays hidden, so the header shows only the back icon
		// and the title.
		img_ok.setVisibility(View.INVISIBLE);

		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("选择退货产品");
	}

	private void init() {
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		mListView = (ListView) findViewById(R.id.listView);
	}

	private void getData() {
		// The order handler is asked for the products of ORDERNO through OperType "GETPRODUCTS".
		final String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "GETPRODUCTS"));
		params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		getListData(url, params, DATACODE);
	}

	/**
	 * Returns null for null or empty input; otherwise returns one model per row, in the same order
	 * as the rows.
	 */
	private List<OrderGoodsModle> convertData(List<HashMap<String, Object>> data) {
		List<OrderGoodsModle> ll = null;
		if (data != null && data.size() >= 1) {
			ll = new ArrayList<OrderGoodsModle>();
			for (int i = 0; i < data.size(); i++) {
				OrderGoodsModle om = DataConvertForOrder.getInstance().getOrderGoodsInfo(data.get(i));
				ll.add(om);
			}
		}
		return ll;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, is forwarded unchanged to this screen's caller, and this
		// screen finishes.
		setResult(resultCode);
		finish();
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> data, Integer tag) {
		// With null data no adapter is set, so the list stays empty.
		if (data == null) {
			return;
		}

		switch (tag) {
			case DATACODE:
				List<OrderGoodsModle> l = convertData(data);
				// An empty response also gives null here, so no adapter and no click listener are
				// attached.
				if (l != null) {
					mListView.setAdapter(new ListViewAdapter_refund_goods_list_item(mContext, l));
					mListView.setOnItemClickListener(new MyItemClickListener());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter's item at the clicked position is the model that convertData built for
			// that row.
			OrderGoodsModle om = (OrderGoodsModle) parent.getAdapter().getItem(position);
			Intent intent = new Intent(mContext, ApplyGoodsRejectedActivity.class);
			intent.putExtra("PRODUCTNO", om.getPRODUCTNO());
			intent.putExtra("ORDERNO", ORDERNO);
			startActivityForResult(intent, DATACODE);
		}
	}
}
