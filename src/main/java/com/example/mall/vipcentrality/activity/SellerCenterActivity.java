/*
 * Shows the seller's order centre: a header with a back button and title, and a row for each order
 * status with a count badge. initWidget sets up the header and rows, then getData asks the server
 * for per-status order counts. The response comes back through getMapDataBack, which matches it to
 * the request by tag and passes it to setOrderInfo to fill the badges. Tapping a row opens the
 * matching order list in seller role.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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

/**
 * 卖家中心
 *
 */
public class SellerCenterActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Tag that pairs the request sent in getData with its response in getMapDataBack; a new
	 * request type needs its own value and its own switch case.
	 */
	private final int DATACODE = 1;

	private Context context;
	private RelativeLayout rela_myOrder;
	private RelativeLayout rela_daifukuan;
	private RelativeLayout rela_daifahuo;
	private RelativeLayout rela_daishouhuo;
	private RelativeLayout rela_daipingjia;
	private RelativeLayout rela_shouhou;

	/**
	 * Count badges for the status rows; setOrderInfo sets them from the server counts and hides
	 * any badge whose count is zero.
	 */
	private TextView tv_badge_daifukuan;
	private TextView tv_badge_daifahuo;
	private TextView tv_badge_daishouhuo;
	private TextView tv_badge_daipingjia;
	private TextView tv_badge_shouhou;





	@Override
	public void initWidget() {
		setContentView(R.layout.sellercenter);
		context = this;

		// initOrderInfoView must run before getData, so the badge fields are bound before a
		// response can reach setOrderInfo.
		initHeadView();
		initOrderInfoView();
		initView();
		getData();
	}

	private void initHeadView(){
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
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
		tv_title.setText("卖家中心");
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	private void initView() {
	}

	private void initOrderInfoView(){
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
	 * Maps each server count to a badge: CREATE to daifukuan, PAY to daifahuo, DELIVERY to
	 * daishouhuo, RECEIVE to daipingjia and REFUND to shouhou. For example, CREATE=3 shows "3" on
	 * the daifukuan badge, and PAY=0 hides the daifahuo badge.
	 */
	private void setOrderInfo(HashMap<String, Object> map){
		if(map!=null) {
            int CREATE = typeChange.object2Integer(map.get("CREATE"));
            int DELIVERY = typeChange.object2Integer(map.get("DELIVERY"));
            int PAY = typeChange.object2Integer(map.get("PAY"));
            int RECEIVE = typeChange.object2Integer(map.get("RECEIVE"));
            int REFUND = typeChange.object2Integer(map.get("REFUND"));

            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
            // not shift when a count drops to zero.
            if (CREATE == 0) tv_badge_daifukuan.setVisibility(View.INVISIBLE);
            else {
                tv_badge_daifukuan.setText("" + CREATE);
                tv_badge_daifukuan.setVisibility(View.VISIBLE);
            }
            if (PAY == 0) tv_badge_daifahuo.setVisibility(View.INVISIBLE);
            else {
                tv_badge_daifahuo.setText("" + PAY);
                tv_badge_daifahuo.setVisibility(View.VISIBLE);
            }
            if (DELIVERY == 0) tv_badge_daishouhuo.setVisibility(View.INVISIBLE);
            else {
                tv_badge_daishouhuo.setText("" + DELIVERY);
                tv_badge_daishouhuo.setVisibility(View.VISIBLE);
            }
            if (RECEIVE == 0) tv_badge_daipingjia.setVisibility(View.INVISIBLE);
            else {
                tv_badge_daipingjia.setText("" + RECEIVE);
                tv_badge_daipingjia.setVisibility(View.VISIBLE);
            }
            if (REFUND == 0) tv_badge_shouhou.setVisibility(View.INVISIBLE);
            else {
                tv_badge_shouhou.setText("" + REFUND);
                tv_badge_shouhou.setVisibility(View.VISIBLE);
            }
        }

	}
	
	private void getData(){
		// Asks Order.ashx for the seller's order counts per status (OperType DDZT, Usertype S).
		// The reply arrives in getMapDataBack with tag DATACODE.
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "DDZT"));
		params.add(new BasicNameValuePair("Usertype", "S"));
		getMapData(url, params, DATACODE);
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null response returns early and leaves the badges in their current state.
		if(map==null){
			return;
		}
		switch (tag) {
		case DATACODE:
			setOrderInfo(map);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Each of the five status rows opens OrderActivity with role "seller" and an index from 1 for
	 * the all-orders row up to 5 for the daipingjia row. The shouhou row opens AfterSaleActivity
	 * with only the role.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rela_myOrder:
				intent = new Intent(context, OrderActivity.class);
				intent.putExtra("index", 1);
				intent.putExtra("role", "seller");
				startActivity(intent);
				break;
			case R.id.rela_daifukuan:
				intent = new Intent(context, OrderActivity.class);
				intent.putExtra("role", "seller");
				intent.putExtra("index", 2);
				startActivity(intent);
				break;
			case R.id.rela_daifahuo:
				intent = new Intent(context, OrderActivity.class);
				intent.putExtra("role", "seller");
				intent.putExtra("index", 3);
				startActivity(intent);
				break;
			case R.id.rela_daishouhuo:
				intent = new Intent(context, OrderActivity.class);
				intent.putExtra("role", "seller");
				intent.putExtra("index", 4);
				startActivity(intent);
				break;
			case R.id.rela_daipingjia:
				intent = new Intent(context, OrderActivity.class);
				intent.putExtra("role", "seller");
				intent.putExtra("index", 5);
				startActivity(intent);
				break;

			case R.id.rela_shouhou:
				intent = new Intent(context,AfterSaleActivity.class);
				intent.putExtra("role", "seller");
				startActivity(intent);
				break;

			default:
				break;
		}
	}

}
