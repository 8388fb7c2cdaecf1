/*
 * Final step of each forgot-password path: takes the new password twice and posts it to
 * UpdatePwd.ashx with whatever proof the launching intent carries. The role extra sets the title
 * and, together with a Pwd extra, picks the Method. Role pay sends PAY with OldPWD or PAY2 with
 * Question and Answer; role login sends LOGIN2 with OldPWD or LOGIN with Vercode. onClick requires
 * both fields to be filled and equal before submit, and getMapDataBackFromSend closes the screen
 * when SUCCESS is T and shows MESSAGE otherwise.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.text.TextUtils;
import android.util.Log;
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
 * 重置登录密码或支付密码
 */
public class ResetPswdActivity extends MyBaseActivity implements OnClickListener{
	private EditText et_pswd,et_pswd_confirm;
	private Button btn_ok;
	/**
	 * Set from the intent in initWidget. It drives both the header text and the request shape in
	 * submit.
	 */
	private String role;
	/**提交*/
	private final int CODE_SUBMIT = 1;

	
	@Override
	public void initWidget() {
		setContentView(R.layout.resetpswd);
		role = getIntent().getStringExtra("role");
		initHeadView();
		initView();
	}
	/*头部赋值*/
	private void initHeadView()
	{
		View headView=findViewById(R.id.head);
		//展示图片
		ImageView img_ok=(ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		
		//返回键
		ImageView img_back=(ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title=(TextView) headView.findViewById(R.id.tv_title);
		if("pay".equals(role))
			tv_title.setText("重置支付密码");
		else
			tv_title.setText("重置登录密码");
	}
	private void initView()
	{
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		et_pswd_confirm = (EditText) findViewById(R.id.et_pswd_confirm);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	/*
	 * 修改密码：有原密码时按原密码修改，否则按密保问题或验证码重置
	 */
	private void submit() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pwd and Pwd2 come from the two fields, which onClick has already required to match.
		params.add(new BasicNameValuePair("Pwd", typeChange
				.editable2String(et_pswd.getText())));
		params.add(new BasicNameValuePair("Pwd2", typeChange
				.editable2String(et_pswd_confirm.getText())));
		if ("pay".equals(role)) {
			String OldPWD = getIntent().getStringExtra("Pwd");
			// A non-empty Pwd extra selects the old-password path; null or empty falls back to the
			// question and answer passed by ForgotPayPswdActivity.
			if (OldPWD != null && !"".equals(OldPWD)) {
				Log.i("", "---2");
				params.add(new BasicNameValuePair("OldPWD", OldPWD));
				params.add(new BasicNameValuePair("Method", "PAY"));
			} else {
				Log.i("", "---1");
				params.add(new BasicNameValuePair("Question", getIntent().getStringExtra("Question")));
				params.add(new BasicNameValuePair("Answer", getIntent().getStringExtra("Answer")));
				params.add(new BasicNameValuePair("Method", "PAY2"));
			}
		} else if ("login".equals(role)) {
			String OldPWD = getIntent().getStringExtra("Pwd");
			if (OldPWD != null && !"".equals(OldPWD)) {
				Log.i("", "---4");
				params.add(new BasicNameValuePair("OldPWD", OldPWD));
				params.add(new BasicNameValuePair("Method", "LOGIN2"));
			} else {
				Log.i("", "---3");
				// This is the code that ForgotLoginPswdActivity already matched on the server.
				params.add(new BasicNameValuePair("Vercode", getIntent()
						.getStringExtra("Vercode")));
				params.add(new BasicNameValuePair("Method", "LOGIN"));
			}
		}
		
		String url = MyApplication.IPCONFIG + "UserInfo/UpdatePwd.ashx";
		showLoadingDialog(this);
		sendDataToServier(url, params, CODE_SUBMIT);
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		// A null reply is ignored and the screen stays open.
		if (map == null) {

		} else {
			switch (tag) {
			case CODE_SUBMIT:
				if ("T".equals(map.get("SUCCESS"))) {

					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(this,
							typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();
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
			if (TextUtils.isEmpty(et_pswd.getText())
					|| TextUtils.isEmpty(et_pswd_confirm.getText())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}

			// Both values are converted with editable2String before comparing, so the strings
			// checked here are the ones submit sends.
			String pswd = typeChange.editable2String(et_pswd.getText());
			String pswd_confirm = typeChange.editable2String(et_pswd_confirm
					.getText());
			if (!pswd.equals(pswd_confirm)) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			submit();
			break;
			default:
				break;
		}
	}
}
