/*
 * Asks for the current login or payment password and has the server check it before a new one can
 * be set. The "role" extra picks the header title and the Method value sent. Tapping the button
 * rejects empty input; otherwise submit posts Pwd and Method to UpdatePwd.ashx under tag
 * CODE_SUBMIT. The reply comes back through getMapDataBackFromSend: on SUCCESS "T" it forwards the
 * role and the entered password to ResetPswdActivity and closes; on any other value it shows the
 * server's MESSAGE.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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

/**原密码验证页面  主要用来验证 原登录密码和支付密码
 * @ClassName: VerifyOriginalActivity 
 */
public class VerifyOriginalActivity extends MyBaseActivity implements View.OnClickListener{

	/**
	 * Tag passed with the request so getMapDataBackFromSend can tell which reply it is handling.
	 */
	private final int CODE_SUBMIT=1;
	
	private String role;
	private EditText et_pswd;
	private Button btn_ok;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.verifyoriginal);
		
		// Role is read before initHeadView because the title depends on it; any value other than
		// "pay", including a missing extra, is treated as the login password.
		role= getIntent().getStringExtra("role");
		
		initHeadView();
		initView();
	}

	private void initHeadView()
	{
		View headView=findViewById(R.id.head);
		ImageView img_ok=(ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back=(ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title=(TextView) headView.findViewById(R.id.tv_title);
		if ("pay".equals(role)) {
			tv_title.setText("重置支付密码");
		}else {
			tv_title.setText("重置登录密码");
		}
	}

	private void initView()
	{
		et_pswd=(EditText) findViewById(R.id.et_pswd);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	private void submit() {
		String url=MyApplication.IPCONFIG+"UserInfo/UpdatePwd.ashx";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Pwd", typeChange.editable2String(et_pswd.getText())));
		// "TestPay" checks the old payment password and "TESTLOGIN" the old login password; the
		// same role test as the title keeps the two in step.
		if ("pay".equals(role)) {
			params.add(new BasicNameValuePair("Method", "TestPay"));
		}else {
			params.add(new BasicNameValuePair("Method", "TESTLOGIN"));
		}
		// The reply is handled in getMapDataBackFromSend under CODE_SUBMIT, so the field is not
		// cleared here.
		sendDataToServier(url, params,CODE_SUBMIT);
	}
	
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		// A null reply map is ignored, with no message to the user.
		if (null!=map) {
			switch (tag) {
			case CODE_SUBMIT:
				if ("T".equals(map.get("SUCCESS"))) {
					//下一步，设置新密码
					Intent intent=new Intent(VerifyOriginalActivity.this,ResetPswdActivity.class);
					intent.putExtra("role", role);
					// The checked old password is read again from the field and passed on, so the
					// next screen can send it together with the new password.
					intent.putExtra("Pwd", typeChange.editable2String(et_pswd.getText()));
					startActivity(intent);
					
					// Closing this screen means Back from the reset screen skips the verification
					// step.
					finish();
				}else {
					Toast.makeText(VerifyOriginalActivity.this, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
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
			// TextUtils.isEmpty catches null or zero-length text only; a password made only of
			// spaces is still submitted.
			if (TextUtils.isEmpty(et_pswd.getText())) {
				Toast.makeText(VerifyOriginalActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else {
				submit();
			}
			break;

		default:
			break;
		}
	}


}
