/*
 * Builds the buyer center screen: a header with a back button, six order rows that each open an
 * order or after-sale screen, and five count badges. initWidget inflates the layout and binds the
 * views, then requests the counts with getData. The reply tagged DATACODE comes back through
 * getMapDataBack, and setOrderInfo draws it into the badges. The badge views must be bound before
 * getData runs, because the reply writes to them.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.order.activity.AfterSaleActivity;
import com.example.mall.vipcentrality.order.activity.OrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 买家中心
public class BuyerCenterActivity extends MyBaseActivity implements
		OnClickListener {
	/**
	 * Set to this activity in initWidget and used as the Context for every Intent built in
	 * onClick.
	 */
	private Context context;

	/**
	 * Request tag passed to getMapData; getMapDataBack only handles replies carrying this value,
	 * so a reply with any other tag leaves the badges untouched.
	 */
	private final int DATACODE = 1;

	private RelativeLayout rela_myOrder;// 我的订单
	private RelativeLayout rela_daifukuan;
	private RelativeLayout rela_daifahuo;
	private RelativeLayout rela_daishouhuo;
	private RelativeLayout rela_daipingjia;
	private RelativeLayout rela_shouhou;
	
	// 未读消息数
	private TextView tv_badge_daifukuan;
	private TextView tv_badge_daifahuo;
	private TextView tv_badge_daishouhuo;
	private TextView tv_badge_daipingjia;
	private TextView tv_badge_shouhou;

	/**
	 * Order matters: setContentView comes first so findViewById can find the views, and
	 * initOrderInfoView runs before getData so the badge fields are set when the reply arrives.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.buyercenter);
		context = BuyerCenterActivity.this;
		initHeadView();
		initOrderInfoView();
		initView();
		getData();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// INVISIBLE rather than GONE keeps the icon's space in the header layout while hiding it.
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("买家中心");
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initView() {

	}

	private void initOrderInfoView() {
		// Every row registers this activity as its click listener, so all six taps go through the
		// onClick switch on view id.
		rela_myOrder = (RelativeLayout) findViewById(R.id.rela_myOrder);
		rela_myOrder.setOnClickListener(this);
		rela_daifukuan = (RelativeLayout) findViewById(R.id.rela_daifukuan);
		rela_daifukuan.setOnClickListener(this);
		rela_daifahuo = (RelativeLayout) findViewById(R.id.rela_daifahuo);
		rela_daifahuo.setOnClickListener(this);
		rela_daishouhuo = (RelativeLayout) findViewById(R.id.rela_daishouhuo);
		rela_daishouhuo.setOnClickListener(this);
		rela_daipingjia = (RelativeLayout) findViewById(R.id.rela_daipingjia);
		rela_daipingjia.setOnClickListener(this);
		rela_shouhou = (RelativeLayout) findViewById(R.id.rela_shouhou);
		rela_shouhou.setOnClickListener(this);

		tv_badge_daifukuan = (TextView) findViewById(R.id.tv_badge_daifukuan);
		tv_badge_daifahuo = (TextView) findViewById(R.id.tv_badge_daifahuo);
		tv_badge_daishouhuo = (TextView) findViewById(R.id.tv_badge_daishouhuo);
		tv_badge_daipingjia = (TextView) findViewById(R.id.tv_badge_daipingjia);
		tv_badge_shouhou = (TextView) findViewById(R.id.tv_badge_shouhou);
	}
	
	/**
	 * Maps each server count to a badge: CREATE to tv_badge_daifukuan, PAY to tv_badge_daifahuo,
	 * DELIVERY to tv_badge_daishouhuo, RECEIVE to tv_badge_daipingjia and REFUND to
	 * tv_badge_shouhou. A null map changes nothing, so the badges keep whatever state they had.
	 */
	private void setOrderInfo(HashMap<String, Object> map) {
		if (map != null) {
			int CREATE = typeChange.object2Integer(map.get("CREATE"));
			int DELIVERY = typeChange.object2Integer(map.get("DELIVERY"));
			int PAY = typeChange.object2Integer(map.get("PAY"));
			int RECEIVE = typeChange.object2Integer(map.get("RECEIVE"));
			int REFUND = typeChange.object2Integer(map.get("REFUND"));
			// A zero count hides the badge with INVISIBLE; any other value is shown as text, so
			// CREATE = 3 makes the badge read "3" and become visible.
			if (CREATE==0) {
				tv_badge_daifukuan.setVisibility(View.INVISIBLE);
			}else {
				tv_badge_daifukuan.setText(CREATE+"");
				tv_badge_daifukuan.setVisibility(View.VISIBLE);
			}
			if (PAY==0) {
				tv_badge_daifahuo.setVisibility(View.INVISIBLE);
			}else {
				tv_badge_daifahuo.setText(PAY+"");
				tv_badge_daifahuo.setVisibility(View.VISIBLE);
			}
			if (DELIVERY==0) {
				tv_badge_daishouhuo.setVisibility(View.INVISIBLE);
			}else {
				tv_badge_daishouhuo.setText(DELIVERY+"");
				tv_badge_daishouhuo.setVisibility(View.VISIBLE);
			}
			if (RECEIVE==0) {
				tv_badge_daipingjia.setVisibility(View.INVISIBLE);
			}else {
				tv_badge_daipingjia.setText(RECEIVE+"");
				tv_badge_daipingjia.setVisibility(View.VISIBLE);
			}
			if (REFUND==0) {
				tv_badge_shouhou.setVisibility(View.INVISIBLE);
			}else {
				tv_badge_shouhou.setText(REFUND+"");
				tv_badge_shouhou.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void getData(){
		// The endpoint is appended to MyApplication.IPCONFIG, so the server base comes from the
		// application class.
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// These two parameters are the whole request; setOrderInfo reads the reply by the keys
		// CREATE, DELIVERY, PAY, RECEIVE and REFUND.
		params.add(new BasicNameValuePair("OperType", "DDZT"));
		params.add(new BasicNameValuePair("Usertype", "B"));

		getMapData(url, params, DATACODE);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null map is dropped, so a failed request leaves the badges as they were.
		if (map != null) {
			switch (tag) {
			case DATACODE:
				setOrderInfo(map);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// The rows from rela_myOrder through rela_daipingjia open OrderActivity with role buyer
		// and index 1 to 5 in that order. The rela_shouhou row opens AfterSaleActivity and sends
		// only the role. For example, tapping rela_daifahuo sends index 3.
		switch (view.getId()) {
		case R.id.rela_myOrder:
			intent = new Intent(context, OrderActivity.class);
			intent.putExtra("role", "buyer");
			intent.putExtra("index", 1);
			startActivity(intent);
			break;
		case R.id.rela_daifukuan:
			intent = new Intent(context, OrderActivity.class);
			intent.putExtra("role", "buyer");
			intent.putExtra("index", 2);
			startActivity(intent);
			break;
		case R.id.rela_daifahuo:
			intent = new Intent(context, OrderActivity.class);
			intent.putExtra("role", "buyer");
			intent.putExtra("index", 3);
			startActivity(intent);
			break;
		case R.id.rela_daishouhuo:
			intent = new Intent(context, OrderActivity.class);
			intent.putExtra("role", "buyer");
			intent.putExtra("index", 4);
			startActivity(intent);
			break;
		case R.id.rela_daipingjia:
			intent = new Intent(context, OrderActivity.class);
			intent.putExtra("role", "buyer");
			intent.putExtra("index", 5);
			startActivity(intent);
			break;
		case R.id.rela_shouhou:
			intent = new Intent(context, AfterSaleActivity.class);
			intent.putExtra("role", "buyer");
			startActivity(intent);
			break;
		}
	}

}
