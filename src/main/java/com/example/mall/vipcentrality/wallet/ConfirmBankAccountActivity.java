/*
 * Confirm step for adding a bank card. It shows the card number and holder name it was started
 * with. On the button it posts CARDTYPE, UserName and CARDNO from the launching intent to
 * UserInfo/BankCard.ashx with Method Insert. The reply comes to getMapDataBackFromSend under
 * CODE_SUBMIT. Success sets result 10 and closes; a refusal stays open and shows the server
 * message; a null reply, or one without SUCCESS, shows a toast and closes without setting a result
 * in that branch.
 */
package com.example.mall.vipcentrality.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
 * @ClassName: ConfirmBankAccountActivity
 * @Description: 增加银行卡 - 确认
 */
public class ConfirmBankAccountActivity extends MyBaseActivity implements OnClickListener{
	private Context mContext;
	private TextView tv_account;
	private TextView tv_name;
	private Button btn_ok;
	
	private final int CODE_SUBMIT = 1;
	private final int REQUEST_PayMode = 100;
	private final int RESULT_PayMode = 1;
	

	@Override
	public void initWidget() {
		setContentView(R.layout.confirm_bank_account);
		mContext = this;
		initHeadView();
		initView();
	}
	
	private void initHeadView() {
		View headView = findViewById(R.id.head);

		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);

		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("银行卡");
	}	
		
	private void initView(){
		tv_account = (TextView)findViewById(R.id.tv_account);
		// submit reads the same intent extras again, so the number and name shown here are exactly
		// the values that get sent.
		tv_account.setText(getIntent().getStringExtra("CARDNO"));
		tv_name =  (TextView)findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getStringExtra("UserName"));
		
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
	}
	
	private void submit(){
		String url = MyApplication.IPCONFIG + "UserInfo/BankCard.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("Method", "Insert"));		
		params.add(new BasicNameValuePair("CARDTYPE", getIntent().getStringExtra("CARDTYPE")));
		params.add(new BasicNameValuePair("UserName", getIntent().getStringExtra("UserName")));
		params.add(new BasicNameValuePair("CARDNO", getIntent().getStringExtra("CARDNO")));
		showLoadingDialog(mContext);
		sendDataToServier(url, params, CODE_SUBMIT);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code any launched child returns becomes this screen's own result, without
		// closing it; the child's Intent data is not passed on.
		setResult(resultCode);
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,Integer tag) {
		switch(tag){
		case CODE_SUBMIT:
			if (map != null && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {// 请求成功
					Toast.makeText(mContext,"绑定成功", Toast.LENGTH_SHORT).show();
					// Result code 10 tells the caller that the card was bound; the caller has to
					// check for 10, not 1.
					setResult(10);
					finish();
				} else {
					Toast.makeText(mContext,typeChange.object2String(map.get("MESSAGE")),Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			submit();
			break;
		}
	}

}
