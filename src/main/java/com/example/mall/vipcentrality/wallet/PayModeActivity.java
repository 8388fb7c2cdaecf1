/*
 * Payment-method picker whose behaviour depends on the "role" extra. In role select it reports the
 * tapped choice, "zhifubao" or "weixin", back to the caller with result code 1. In buyJifen and
 * recharge, tapping Alipay first fetches trade details from the server, and getMapDataBack then
 * opens AlipayPayActivity with them. In buyJifen the balance row instead opens
 * ConfirmPayPswdActivity for the same AUTONO. Whatever result code a launched child returns is
 * passed straight back, and the picker then closes.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: PayModeActivity
 * @Description: 支付方式选择界面    支付宝，微信，余额支付
 */
public class PayModeActivity extends MyBaseActivity implements OnClickListener{
	/**
	 * These are the values of the "role" extra. With an unknown or missing role, tapping any of
	 * the three rows has no effect.
	 */
	public static final String ROLE_select ="select";
	public static final String ROLE_recharge ="recharge";
	public static final String ROLE_buyJifen = "buyJifen";
	private Context mContext;
	private RelativeLayout rela_zhifubao;
	private RelativeLayout rela_weixin;
	private RelativeLayout rela_yue;
	private String AUTONO;
	
	private final int CODE_PAYINFO = 1;
	private final int CODE_SUBMIT = 2;
	/**
	 * Used as the request code for both AlipayPayActivity and ConfirmPayPswdActivity;
	 * onActivityResult does not check it. It is also the result code set in the "select" role,
	 * which AddBankAccountActivity checks.
	 */
	private final int RESULT_PayMode =1;
	
	private String role;
	/**
	 * url and price come from the launching intent. Only the recharge role uses them, as the
	 * endpoint and as the Money value.
	 */
	private String url;
	private String price;

	@Override
	public void initWidget() {
		setContentView(R.layout.pay_mode);
		role = getIntent().getStringExtra("role");
		url = getIntent().getStringExtra("url");
		price = getIntent().getStringExtra("price");
		mContext = this;
		initHeadView();
		initView();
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
		tv_title.setText("请选择支付方式");
	}
	
	private void initView(){
		rela_zhifubao = (RelativeLayout)findViewById(R.id.rela_zhifubao);
		rela_zhifubao.setOnClickListener(this);
		rela_weixin = (RelativeLayout)findViewById(R.id.rela_weixin);
		rela_weixin.setOnClickListener(this);
		rela_yue = (RelativeLayout)findViewById(R.id.rela_yue);
		rela_yue.setOnClickListener(this);
		
		// This local re-reads the same extra as the role field. Recharge hides the balance row
		// with INVISIBLE, so the row keeps its space but can no longer be tapped.
		String role = getIntent().getStringExtra("role");
		if(ROLE_recharge.equals(role)){
			rela_yue.setVisibility(View.INVISIBLE);
		}else{
			rela_yue.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The recharge endpoint is whatever URL the caller passed in; unlike the other requests, it is
	 * not built from IPCONFIG here.
	 */
	private void getRechargeInfo(String url,String money,String type){
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("Money", money));
		params.add(new BasicNameValuePair("Type",type));
		getMapData(url, params, CODE_PAYINFO);
	}
	
	private void getBuyJifenInfo(String type){
		String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		// AUTONO is read from the intent each time this runs; the AUTONO field is never assigned.
		params.add(new BasicNameValuePair("AUTONO", getIntent().getStringExtra("AUTONO")));
		params.add(new BasicNameValuePair("Method", "BUYINTEGRALFROMMONEY"));
		params.add(new BasicNameValuePair("Type",type));
		getMapData(url, params, CODE_PAYINFO);
	}
	
	private void submit(){
		String url = MyApplication.IPCONFIG + " ";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("", ""));
		params.add(new BasicNameValuePair("", ""));
		sendDataToServier(url, params, CODE_SUBMIT);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the child returns, including a cancel, becomes this screen's result and the
		// picker closes, so the caller sees one result for the whole payment flow.
		super.onActivityResult(requestCode, resultCode, data);		
		setResult(resultCode);
		finish();
	}
		
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map,Integer tag) {
		if(map != null){
			switch(tag){
			case CODE_PAYINFO:
				// A null reply opens nothing and the picker stays. Otherwise the server fields
				// TRADENO, NOTIFYURL, AMOUNT, PRODUCTNAME and PRODUCTDESCRIPTION become the extras
				// the Alipay screen is started with.
				Intent intent = new Intent(mContext,AlipayPayActivity.class);
				intent.putExtra("tradeNo", typeChange.object2String(map.get("TRADENO")));
				intent.putExtra("notifyUrl", typeChange.object2String(map.get("NOTIFYURL")));				
				intent.putExtra("price", typeChange.object2String(map.get("AMOUNT")));
				intent.putExtra("name", typeChange.object2String(map.get("PRODUCTNAME")));
				intent.putExtra("detail", typeChange.object2String(map.get("PRODUCTDESCRIPTION")));
				startActivityForResult(intent, RESULT_PayMode);
				break;
			}
		}
	}


	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,Integer tag) {
		switch(tag){
		
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.rela_zhifubao:
			 // In select, the choice is returned as the "role" extra of the result Intent and the
			 // picker closes at once. The other roles stay open until the server replies.
			 if(ROLE_select.equals(role)){
				 Intent intent = new Intent();
				 intent.putExtra("role", "zhifubao");
				 setResult(RESULT_PayMode, intent);
				 finish();
			 }else if(ROLE_buyJifen.equals(role)){
				 getBuyJifenInfo("ZFB");
			 }else if(ROLE_recharge.equals(role)){
				 getRechargeInfo(url,price,"ZFB");
			 }
			break;
		case R.id.rela_weixin:
			 if(ROLE_select.equals(role)){
				 Intent intent = new Intent();
				 intent.putExtra("role", "weixin");
				 setResult(RESULT_PayMode, intent);
				 finish();
			 }
			break;
		case R.id.rela_yue:
			if(ROLE_select.equals(role)){
				
			}else if(ROLE_buyJifen.equals(role)){
				Intent it = new Intent(mContext, ConfirmPayPswdActivity.class);				
				it.putExtra("ORDERNO",getIntent().getStringExtra("AUTONO"));
				it.putExtra("tag",ConfirmPayPswdActivity.TAG_JIFEN);
				// ConfirmPayPswdActivity receives AUTONO as ORDERNO, plus TAG_JIFEN, so it loads
				// the integral price and pays from the balance. Its result 1 on success comes back
				// here through onActivityResult.
				startActivityForResult(it, RESULT_PayMode);
			}else if(ROLE_recharge.equals(role)){
				
			}
			break;
		}
	}

}
