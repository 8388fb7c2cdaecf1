/*
 * Lets a user who has forgotten the login password prove control of the account's phone with an
 * SMS code, then opens ResetPswdActivity. Tapping btn_code starts a 60-second TimeCount on that
 * button and requests a code for the phone number cached in UserInfoUtils. Tapping btn_ok sends
 * the same number with the typed code for comparison. Both requests pass a tag to
 * sendDataToServier, and getMapDataBackFromSend switches on that tag to show where the code went
 * or, once the code matches, open the reset screen with role login and the code.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通过手机验证码校验后重新设置登录密码
 */
public class ForgotLoginPswdActivity extends MyBaseActivity implements
		OnClickListener {
	private EditText et_autocode;
	private Button btn_ok, btn_code;
	private TextView tv_content;
	/**
	 * Holds the current countdown. Each btn_code tap replaces it, and onDestroy cancels it so no
	 * tick writes to the button after the activity is gone.
	 */
	private TimeCount time;
	/** 获取验证码 */
	private final int IDENTIFYCODE = 1;
	private final int SENDINFO = 2;
	/** 提交验证码 */
	private final int CODE_SUBMIT = 3;

	@Override
	public void initWidget() {
		setContentView(R.layout.forgot_login_pswd);
		initHeadView();
		initView();

	}

	/*
	 * 头部赋值
	 */
	private void initHeadView() {

		View headView = findViewById(R.id.head);
		// 展示图片
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		// 返回键
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("重置登录密码");

	}

	private void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_autocode = (EditText) findViewById(R.id.et_autocode);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_code);
		setLayoutBackgroundColor(btn_code,Color.rgb(228, 1, 127));
		btn_code.setOnClickListener(this);

	}

	/*
	 * 获取验证码
	 */
	private void getIdentifyCode() {
		String url = MyApplication.IPCONFIG + "UserInfo/GetVerCode.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The phone number comes from the cached user info, since this screen has no field for
		// typing one.
		params.add(new BasicNameValuePair("mobile", UserInfoUtils.getInstance()
				.getUserInfo().getPHONE()));
		sendDataToServier(url, params, IDENTIFYCODE);

	}

	/*
	 * 提交验证码
	 */
	private void submit() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", UserInfoUtils.getInstance()
				.getUserInfo().getPHONE()));
		// The code is sent exactly as typed; onClick has already refused an empty field.
		params.add(new BasicNameValuePair("vercode", typeChange
				.editable2String(et_autocode.getText())));
		String url = MyApplication.IPCONFIG + "UserInfo/CompareVerCode.ashx";
		showLoadingDialog(this);
		sendDataToServier(url, params, CODE_SUBMIT);
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		// A null reply produces no message for either request.
		if (map == null) {

		} else {
			switch (tag) {
			case IDENTIFYCODE:
				if ("T".equals(map.get("SUCCESS"))) {
					String phoneContent = UserInfoUtils.getInstance()
							.getUserInfo().getPHONE();
					// Masks the number by keeping characters 0 to 2 and everything from index 8
					// on, so the number needs at least 8 characters. For example, 13812345678
					// shows as 138...678.
					tv_content.setText("验证码已发送到" + phoneContent.substring(0, 3)
							+ "..." + phoneContent.substring(8) + "的手机上");
				} else {
					Toast.makeText(this, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
				}
				break;
			case CODE_SUBMIT:
				if (map != null) {
					// A reply without a SUCCESS key does nothing; only an explicit T moves on, and
					// any other value shows MESSAGE.
					if (map.containsKey("SUCCESS")) {
						if ("T".equals(map.get("SUCCESS"))) {
							Intent intent = new Intent(this,ResetPswdActivity.class);
							intent.putExtra("role", "login");
							// The matched code goes to ResetPswdActivity, which sends it as
							// Vercode with Method LOGIN when the intent has no Pwd extra.
							intent.putExtra("Vercode", typeChange.editable2String(et_autocode.getText()));
							startActivity(intent);
							// Finishing here removes the code screen, so Back from the reset
							// screen skips it.
							finish();
						}else{//验证码校验失败
							Toast.makeText(this,map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : "",Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
				default:break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (TextUtils.isEmpty(et_autocode.getText())) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			submit();
			break;
		case R.id.btn_code:
			// Any running countdown is cancelled before a new one replaces it; otherwise two
			// timers would keep rewriting the button text.
			if (time == null) {
				// A 60000 ms total with a 1000 ms interval gives one label update per second.
				time = new TimeCount(1000 * 60, 1000);
			} else {
				time.cancel();
				time = new TimeCount(1000 * 60, 1000);
			}
			time.start();
			getIdentifyCode();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives btn_code's label and clickability during the wait. As an inner class, it reaches the
	 * enclosing activity's btn_code directly.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("重新获取");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setClickable(false);// 在倒计时过程中设置成不可点击
			btn_code.setVisibility(View.VISIBLE);
			// Integer division truncates the remaining time, so 42500 ms left shows (42)重新获取.
			btn_code.setText("(" + millisUntilFinished / 1000 + ")"
					+ "重新获取");

		}
	}

}
