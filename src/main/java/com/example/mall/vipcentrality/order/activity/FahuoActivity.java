/*
 * Lets a seller ship an order. The order number comes from the launching Intent, the courier is
 * picked in LogisticsCompanyListActivity, and the tracking number is typed into et_logisticsNo.
 * Tapping the courier field starts that list for a result, and onActivityResult stores the
 * returned name for display and the id for sending. OK posts the order number, tracking number and
 * courier id to Other/Order.ashx with OperType SFH, and getMapDataBackFromSend finishes the page
 * on success.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FahuoActivity extends MyBaseActivity implements OnClickListener {
	private TextView tv_logisticsCompanyName;// 物流公司名字
	private Button btn_ok;
	private EditText et_logisticsNo;// 物流单号
	private Context context;
	private String ORDERNO="";
	private String str_logisticsCompanyId;
	/**
	 * Request code for the courier picker; onActivityResult ignores results that carry any other
	 * request code.
	 */
	private final int REQUEST_LogisticsCompany=100;
	/**
	 * Must equal the code LogisticsCompanyListActivity passes to setResult (1 there too), or the
	 * picked courier is dropped. It is also the result this page returns after a successful
	 * shipment.
	 */
	private final int RESULT_LogisticsCompany=1;
	/**
	 * Network tag, compared only against the tag in getMapDataBackFromSend and kept separate from
	 * the Activity result codes.
	 */
	private final int SUBMIT=1;
	public void initWidget() {
		setContentView(R.layout.order_fahuo);
		context = this;
		initHeadView();
		initView();
		initData();
	}
	/**
	 * 设置头部信息
	 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("发货");
	}
	/**
	 * 设置控件
	 */
	private void initView() {
		tv_logisticsCompanyName=(TextView)findViewById(R.id.tv_logisticsCompanyName);
		tv_logisticsCompanyName.setOnClickListener(this);
		et_logisticsNo=(EditText)findViewById(R.id.et_logisticsNo);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	/**
	 * 获取订单 号
	 */
	private void initData() {
		// Replaces the empty default; getStringExtra gives null when the extra is missing.
		ORDERNO=getIntent().getStringExtra("ORDERNO");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submit();
			break;
		case R.id.tv_logisticsCompanyName:
			// The picker receives the list URL and the title as extras rather than building them
			// itself.
			String url=MyApplication.IPCONFIG+"HomePage/ExpressConfig.ashx?Opertype=ALL";
			Intent intent=new Intent(context,LogisticsCompanyListActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "物流公司");
			startActivityForResult(intent, REQUEST_LogisticsCompany);
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 */
	private void submit(){	
		String url=MyApplication.IPCONFIG+"Other/Order.ashx";
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("OperType", "SFH"));
		list.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		list.add(new BasicNameValuePair("EXPRESSORDERNO", typeChange.editable2String(et_logisticsNo.getText())));
		// Null until a courier is picked; it holds a comma-joined list of ids when the picker
		// returns several.
		list.add(new BasicNameValuePair("EXPRESS", str_logisticsCompanyId));
		showLoadingDialog(context);
		sendDataToServier(url, list, SUBMIT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's back arrow finishes without setResult, so its result is RESULT_CANCELED and
		// the current choice is kept.
		if (REQUEST_LogisticsCompany==requestCode && resultCode==RESULT_LogisticsCompany && data!=null) {
			tv_logisticsCompanyName.setText(data.getStringExtra("name"));
			str_logisticsCompanyId=data.getStringExtra("id");
		}
	};

	@Override
	public void getMapDataBackFromSend(final HashMap<String, Object> map,
			final Integer tag) {
		switch (tag) {
		case SUBMIT:
			if(map!=null&&map.containsKey("SUCCESS")){
				if("T".equals(map.get("SUCCESS"))){
					Toast.makeText(context, "发货成功", Toast.LENGTH_SHORT).show();
					// Tells the page that started this one that the order was shipped, using
					// result code 1.
					setResult(RESULT_LogisticsCompany);
					finish();
				}else{
					Toast.makeText(context, map.get("MESSAGE")!=null?map.get("MESSAGE").toString():"发货失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "发货失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	};
}
