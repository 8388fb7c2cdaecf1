/*
 * Sets a new password for the phone number passed in the "phone" intent extra. The OK button
 * checks that both fields are filled and equal, then posts USERID, PWD1 and PWD2 to ForgotPWD.ashx
 * under tag SENDINFO. getMapDataBackFromSend handles the reply: on SUCCESS "T" it toasts success
 * and closes the screen, on "F" it shows the server MESSAGE if there is one.
 */
package com.example.mall.login;

import android.content.Context;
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

/**
 * 设置新密码
 * 
 */
public class ResetPSWD extends MyBaseActivity implements View.OnClickListener {
	private Context context;

	/**
	 * Tag sent with the request and matched in getMapDataBackFromSend; it is the only tag this
	 * screen handles.
	 */
	private final int SENDINFO = 2;
	// 头布局
	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private Button btn_ok;
	private EditText et_one, et_two;
	private String phone;

	@Override
	public void initWidget() {
		setContentView(R.layout.reset_pswd);
		context = this;
		// getStringExtra returns null when the extra is absent, and that value is then sent as
		// USERID.
		phone = getIntent().getStringExtra("phone");

		init();
	}

	private void init() {
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("忘记密码");
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);

		et_one = (EditText) findViewById(R.id.et_one);
		et_two = (EditText) findViewById(R.id.et_two);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Emptiness is checked first so the mismatch message only appears when both fields
			// have text.
			if (TextUtils.isEmpty(et_one.getText())
					|| TextUtils.isEmpty(et_two.getText())) {
				Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!typeChange.editable2String(et_one.getText()).equals(
					typeChange.editable2String(et_two.getText()))) {
				Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			// Both values are sent even though they are equal here, because the form expects PWD1
			// and PWD2 separately.
			String one = typeChange.charSequence2String(et_one.getText());
			String two = typeChange.charSequence2String(et_two.getText());
			String url = MyApplication.IPCONFIG + "UserInfo/ForgotPWD.ashx";
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("USERID", phone));
			params.add(new BasicNameValuePair("PWD1", one));
			params.add(new BasicNameValuePair("PWD2", two));
			sendDataToServier(url, params, SENDINFO);
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		dismissLoadingDialog();
		switch (tag) {// 根据tab判断执行那条业务
		case SENDINFO:
			if (map.containsKey("SUCCESS")
					&& "T".equals(map.get("SUCCESS"))) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {// 验证失败/异常
				// Any reply that is neither "T" nor "F" with a MESSAGE leaves the screen open with
				// no message.
				if (map.containsKey("SUCCESS")
						&& "F".equals(map.get("SUCCESS"))) {
					if (map.containsKey("MESSAGE")) {
						Toast.makeText(context,
								typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
