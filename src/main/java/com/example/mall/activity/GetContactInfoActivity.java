/*
 * Shows a contact's name, phone and address taken from the launch Intent, and lets the user text
 * or call that phone number. The phone and message icons share onClick, which reads the number
 * back from the displayed text. It starts the SMS or call Intent only when PhoneNumberUtils
 * accepts that text as a global number.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//查看联系人
public class GetContactInfoActivity extends MyBaseActivity implements View.OnClickListener{
	private TextView tv_name,tv_phone,tv_address;
	private ImageView img_phone,img_message;
	
	/**
	 * Values compared against the "role" extra; getData checks only ROLE_BUY.
	 */
	public static final String ROLE_HUOYUAN="huoyuan";
	public static final String ROLE_BUY="buy";
	private String role="";
	//货源或采购NO
	private String NO="";
	private String ADDRESS,PHONE,USERNAME;

	private static final int DATACODE=1;

	@Override
	public void initWidget() {
		setContentView(R.layout.getcontactinfo);
		// initData has to run before initView, which copies PHONE, ADDRESS and USERNAME into the
		// text views.
		initData();
		initHeadView();
		initView();
	}
	private void initHeadView(){
		View headView=findViewById(R.id.head);
		((TextView)headView.findViewById(R.id.tv_title)).setText("查看联系人");
		ImageView img_back=(ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView(){
		img_phone=(ImageView)findViewById(R.id.img_phone);
		img_phone.setOnClickListener(this);
		img_message=(ImageView)findViewById(R.id.img_message);
		img_message.setOnClickListener(this);
		
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_address=(TextView)findViewById(R.id.tv_address);
		
		tv_phone.setText(PHONE);
		tv_address.setText(ADDRESS);
		tv_name.setText(USERNAME);
	}
	private void initData(){
		role=getIntent().getStringExtra("role");
		NO=getIntent().getStringExtra("NO");
		ADDRESS=getIntent().getStringExtra("ADDRESS");
		USERNAME=getIntent().getStringExtra("USERNAME");
		PHONE=getIntent().getStringExtra("PHONE");
	}
	
	/*获取数据*/
	private void getData(){
		String url = MyApplication.IPCONFIG+"Mall/Query.ashx";
		List<NameValuePair> data=new ArrayList<NameValuePair>();
		//买家
		if (ROLE_BUY.equals(role)) {
			data.add(new BasicNameValuePair("OperType", "ContactBuy"));
			data.add(new BasicNameValuePair("BuyNo", NO));
		}else {
			data.add(new BasicNameValuePair("OperType", "ContactHuoyuan"));
			data.add(new BasicNameValuePair("InventoryNo", NO));
		}
		getMapData(url, data, DATACODE);
	}
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {
			case DATACODE:
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Read from tv_phone rather than PHONE; if the number is missing or invalid, both icons do
		// nothing.
		String phone=typeChange.charSequence2String(tv_phone.getText());
		Intent localIntent;
		switch (v.getId()) {
		case R.id.img_message:
			if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
				localIntent = new Intent("android.intent.action.SENDTO",Uri.parse("smsto:" + phone));
				startActivity(localIntent);
			}
			break;
		case R.id.img_phone:
			if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android requires the CALL_PHONE permission.
				localIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + phone));
				startActivity(localIntent);
			}
			break;
		}
	}
}
