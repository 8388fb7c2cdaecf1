/*
 * Cash-out screen. The user picks a withdrawal account on BankAccountActivity, opened with role
 * "query", then enters an amount and a password and submits them to UserInfo/CashApply.ashx. The
 * chosen account comes back in onActivityResult and is kept in payType, BANKCARDNO and CARDNO,
 * which submit sends as they stand. The server reply reaches getMapDataBackFromSend under
 * CODE_SUBMIT. On SUCCESS equal to "T" the screen sets result 1 and closes; otherwise it stays
 * open and shows a toast.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * @ClassName: CashOutActivity
 */
public class CashOutActivity extends MyBaseActivity implements OnClickListener{
	private Context mContext;
	private RelativeLayout rela_mode;
	private TextView tv_account;
	private Button btn_ok;	
	private EditText et_money;
	private EditText et_pswd;
	private ImageView img_type;
	/**
	 * These account fields are filled only from the account picker's result, so they stay null
	 * until the user has picked an account.
	 */
	private String payType;
	private String BANKCARDNO;
	private String CARDNO;
	
	
	/**
	 * REQUST_BankAccount is the request code for the account picker; the picker must return
	 * RESULT_BankAccount (1) for its extras to be read.
	 */
	private final int REQUST_BankAccount = 100; 
	private final int RESULT_BankAccount = 1; 
	/**
	 * This has the same value, 1, as RESULT_BankAccount without clashing: one is a request tag for
	 * the base class and the other is an activity result code.
	 */
	private final int CODE_SUBMIT = 1;


	@Override
	public void initWidget() {
		setContentView(R.layout.cashout);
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
		tv_title.setText("提现");
	}
	
	private void initView(){
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_account = (TextView)findViewById(R.id.tv_account);
		et_money = (EditText)findViewById(R.id.et_money);
		et_pswd = (EditText)findViewById(R.id.et_pswd);
		img_type = (ImageView)findViewById(R.id.img_type);
		
		rela_mode = (RelativeLayout)findViewById(R.id.rela_mode);
		rela_mode.setOnClickListener(this);
	}
	
	private void submit(){
		String url = MyApplication.IPCONFIG + "UserInfo/CashApply.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		// Money and Pwd are read from the fields as text at the moment submit runs, so the values
		// sent are whatever is typed when the button is pressed.
		params.add(new BasicNameValuePair("Money", typeChange.editable2String(et_money.getText())));
		params.add(new BasicNameValuePair("CardType",payType));
		params.add(new BasicNameValuePair("BankCardNo",BANKCARDNO));
		params.add(new BasicNameValuePair("CardNo",CARDNO));
		params.add(new BasicNameValuePair("Pwd",typeChange.editable2String(et_pswd.getText())));
		
		showLoadingDialog(this);
		sendDataToServier(url, params, CODE_SUBMIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from another request, or any result code other than 1 (a cancel returns 0),
		// leaves the previous selection and its display untouched.
		if(REQUST_BankAccount == requestCode){
			if(RESULT_BankAccount == resultCode){
				if (data != null) {
					payType = data.getStringExtra("CARDTYPE");
					BANKCARDNO = data.getStringExtra("BANKCARDNO");
					CARDNO = data.getStringExtra("CARDNO");
					// "ZFB" shows its own icon; other card types clear it.
					if("ZFB".equals(payType)){
						img_type.setImageResource(R.drawable.zhifubao);
					} else {
						img_type.setImageDrawable(null);
					}
					tv_account.setText(CARDNO);
				}
				
			}
		}
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,Integer tag) {
		switch (tag) {
		case CODE_SUBMIT:
			// A null reply, or one without a SUCCESS key, falls through to the generic failure
			// toast in the outer else.
			if (map != null && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {// 请求成功
					Toast.makeText(mContext,
							"操作成功", Toast.LENGTH_SHORT).show();
					// Result code 1 tells the calling screen that the cash-out request was
					// accepted.
					setResult(1);
					finish();
				} else {
					// A reply without MESSAGE shows an empty message.
					Toast.makeText(mContext,
							typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "操作失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rela_mode:
			// The picker is started for a result so that the chosen account returns to
			// onActivityResult under REQUST_BankAccount.
			Intent it = new Intent (mContext,BankAccountActivity.class);
			it.putExtra("role", "query");
			startActivityForResult(it, REQUST_BankAccount);
			break;
		case R.id.btn_ok:
			submit();
			break;
		}
	}

}
