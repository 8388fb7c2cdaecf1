/*
 * Password confirmation for paying from the wallet balance, used both for buying integral and for
 * paying goods orders. At start it reads ORDERNO and tag from the intent and loads the balance and
 * the amount due; getMapDataBack then shows them through initData. On confirm, tag chooses the
 * request. TAG_JIFEN pays for integral package ORDERNO on Integral.ashx; TAG_GOODS pays order
 * ORDERNO on Order.ashx with AccountType YE. Any other tag sends nothing. Both payments reply to
 * getMapDataBackFromSend under CODE_SUBMIT, where success sets result 1 and closes the screen.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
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

/**
 * @ClassName: ConfirmPayPswdActivity
 * @Description: 确认支付密码   积分充值，商品购买等
 */
public class ConfirmPayPswdActivity extends MyBaseActivity implements OnClickListener{
	/**
	 * These are the values callers put in the "tag" extra. They are compared with equals, so the
	 * exact lowercase string must match.
	 */
	public static final String TAG_GOODS = "goods";
	public static final String TAG_JIFEN = "jifen";
	private Context mContext;
	
	private TextView tv_needMoney;
	private TextView tv_balance;
	private EditText et_pswd;
	private Button btn_ok;
	
	private final int DATACODE = 1;
	private final int CODE_SUBMIT = 2;
	
	private String tag;
	/**
	 * initWidget replaces this with the ORDERNO extra, which is null if the caller omitted it, so
	 * the empty default does not survive in that case.
	 */
	private String ORDERNO = "";

	@Override
	public void initWidget() {
		setContentView(R.layout.confirm_pay_pswd);		
		
		mContext = this;
		// Both extras must be read before getData runs, because getData uses tag to choose the
		// endpoint and ORDERNO as the key.
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		tag = getIntent().getStringExtra("tag");
		initHeadView();
		initView();
		getData();
	}

	private void initHeadView(){
		View headView = findViewById(R.id.head);		
		ImageView img_ok = (ImageView)headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back = (ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener(){ 
			public void onClick(View v) {
				finish();
			}			
		});
		
		TextView tv_title = (TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("确认支付");
	}
	
	private void initView(){
		tv_needMoney = (TextView)findViewById(R.id.tv_needMoney);
		tv_balance = (TextView)findViewById(R.id.tv_balance);
		et_pswd = (EditText)findViewById(R.id.et_pswd);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	private void initData(HashMap<String, Object> map){
		// A null reply leaves both text views as the layout set them.
		if(map != null){
			tv_balance.setText(typeChange.object2String(map.get("MYBALANCE")));
			tv_needMoney.setText(typeChange.object2String(map.get("NEEDMONEY")));
		}
	}
	
	/**
	 * TAG_JIFEN asks Integral.ashx for the balance and the price of the package ORDERNO; any other
	 * tag, including null, asks Order.ashx for the balance and amount due of ORDERNO.
	 */
	private void getData(){
		String url = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		if(TAG_JIFEN.equals(tag)){			
			params.add(new BasicNameValuePair("Method", "GETBALANCE"));
			params.add(new BasicNameValuePair("AUTONO", ORDERNO));
			url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
		}else{
			params.add(new BasicNameValuePair("OperType", "GETBALANCE"));
			params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
			url = MyApplication.IPCONFIG + "Other/Order.ashx";
		}
		
		showLoadingDialog(mContext);
		getMapData(url, params, DATACODE);
	}
	
	
	private void buyInteral(){
		String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("AUTONO", ORDERNO));
		params.add(new BasicNameValuePair("Method","BUYINTEGRALFROMBALABCE"));
		// The password is taken exactly as typed at the moment confirm is pressed.
		params.add(new BasicNameValuePair("PWD", typeChange.editable2String(et_pswd.getText())));
		showLoadingDialog(this);
		sendDataToServier(url, params, CODE_SUBMIT);
	}

	private void buyGoods(){
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("OperType", "BFK"));
		params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		params.add(new BasicNameValuePair("AccountType", "YE"));
		params.add(new BasicNameValuePair("PWD",typeChange.editable2String(et_pswd.getText())));
		
		showLoadingDialog(this);
		sendDataToServier(url, params, CODE_SUBMIT);
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map,Integer tag) {
		switch(tag){
		case DATACODE:
			initData(map);			
			break;
		}
	}

	

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A null reply shows nothing at all here, whereas CashOutActivity and
		// ConfirmBankAccountActivity show a failure toast in that case.
		if(map != null){
			switch(tag){
			case CODE_SUBMIT:
				if(map.containsKey("SUCCESS")){
					if ("T".equals(map.get("SUCCESS"))) {// 请求成功
						Toast.makeText(mContext,"支付成功", Toast.LENGTH_SHORT).show();
						// Result code 1 is what PayModeActivity, when it launched this screen,
						// passes on as its own result in onActivityResult.
						setResult(1);
						finish();
					} else {
						Toast.makeText(mContext,typeChange.object2String(map.get("MESSAGE")),Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			// Any tag other than the two constants, including null, makes the button do nothing.
			if(TAG_JIFEN.equals(tag)){
				buyInteral();
			}else if(TAG_GOODS.equals(tag)){
				buyGoods();
			}
			
			break;
		}
	}


}
