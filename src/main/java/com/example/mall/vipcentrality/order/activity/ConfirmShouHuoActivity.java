/*
 * Confirms receipt of an order once the user enters a password. initWidget reads the order number,
 * then getData posts OperType RECEVIEPRE, and the reply's MESSAGE is shown in tv_content. OK makes
 * submit post the password with OperType BQRSH. getMapDataBackFromSend finishes with result 1 when
 * SUCCESS is "T".
 */
package com.example.mall.vipcentrality.order.activity;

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
 * 确认收货
 *
 */
public class ConfirmShouHuoActivity extends MyBaseActivity implements OnClickListener{
	
	/**
	 * 1 equals Activity.RESULT_FIRST_USER, so callers must test for 1 rather than RESULT_OK.
	 */
	private final int RESULT = 1;
	/**
	 * Both posts answer through getMapDataBackFromSend, and these tags tell the replies apart.
	 */
	private final int CODE_DATA = 1;
	private final int CODE_SUBMIT = 2;
	
	private Context context;
	
	private Button btn_ok;
	private TextView tv_content;
	private EditText et_pswd;
	
	/**
	 * The "" default is replaced by the intent extra, which is null when "ORDERNO" is absent.
	 */
	private String ORDERNO = "";
	
	@Override
	public void initWidget() {

		setContentView(R.layout.confirm_shouhuo);
		context = this;
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		initHeadView();
		initView();
		getData();
	}

	private void initHeadView(){

		View mView = findViewById(R.id.head);

		ImageView img_ok = (ImageView) mView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);

		ImageView img_back = (ImageView) mView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_title .setText("确认收货");

	}
	
	private void initView(){
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(this);
	}
	
	private void getData(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ORDERNO",ORDERNO));
		params.add(new BasicNameValuePair("OperType", "RECEVIEPRE"));
		String url = MyApplication.IPCONFIG+"Other/Order.ashx";
		// Sent via sendDataToServier, so the reply arrives in getMapDataBackFromSend rather than
		// getMapDataBack, and no loading dialog is shown for it.
		sendDataToServier(url, params,CODE_DATA);
	}
	
	private void submit(){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ORDERNO", ORDERNO));
		params.add(new BasicNameValuePair("OperType", "BQRSH"));
		params.add(new BasicNameValuePair("PWD", typeChange.editable2String(et_pswd.getText())));

		String url = MyApplication.IPCONFIG+"Other/Order.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, params,CODE_SUBMIT);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if(map != null){
			switch (tag) {
			case CODE_DATA:
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A null reply is dropped for both tags, so a failed submit shows no toast; the generic
		// error toast appears only when a reply lacks SUCCESS.
		if(map != null){
			switch (tag) {
			case CODE_DATA:
				tv_content.setText(typeChange.object2String(map.get("MESSAGE")));
				break;
			case CODE_SUBMIT:
				if(map != null && map.containsKey("SUCCESS")){
					// Only the string "T" counts as success; otherwise MESSAGE is appended if
					// present.
					if("T".equals(map.get("SUCCESS"))){
						Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT);
						finish();
					}else{
						Toast.makeText(context, "操作失败:"+(map.containsKey("MESSAGE")?map.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "操作异常", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			
			submit();
			break;

		default:
			break;
		}
	}

}
