/*
 * Lets a user request an SMS verification code for a phone number and then register with that
 * phone, a password entered twice, the code and an optional referee ID. Both requests go through
 * the inherited sendDataToServier with a tag, and replies arrive in getMapDataBackFromSend, which
 * switches on that tag. Requesting a code also starts a 60-second TimeCount that locks the code
 * button and shows the seconds left. On a successful registration the returned DATA map becomes
 * the current user, the login flag is set, phone and password are saved to the "Login"
 * preferences, and the login screens are closed.
 */
package com.example.mall.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.MyAppManager;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册
 * 
 */
public class RegisterActivity extends MyBaseActivity implements View.OnClickListener {
	private Context context;
	private TypeChange typeChange;
	private HttpUtils httpUtils;// post请求的工具类

	/**
	 * Request tags passed to sendDataToServier and matched again in getMapDataBackFromSend to tell
	 * the two replies apart.
	 */
	private final int IDENTIFYCODE = 1;// 获取验证码
	private final int SENDINFO = 2;// 发送注册信息

	private TimeCount time;
	private EditText et_name, et_pswd, et_pswdComfirm, et_phone, et_autocode,
			et_refereeID;
	/**
	 * str_account holds the phone number used as the account name and userPswd the password;
	 * rememberInfo reads both after a successful registration.
	 */
	private String str_account, str_code,userPswd;
	private Button btn_register, btn_code;

	// 头布局
	private View headView;
	private TextView tv_title;
	private ImageView img_back;

	private HashMap<String, Object> mapData;

	@Override
	public void initWidget() {
		// Pans the window so the focused field stays visible above the soft keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.register);
		context = this;
		httpUtils = HttpUtils.getInstance();
		typeChange = TypeChange.getInstance();

		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("注册");
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.WHITE); 
		img_back.setOnClickListener(this);

		et_pswd = (EditText) findViewById(R.id.et_userPswd);
		et_refereeID = (EditText) findViewById(R.id.et_refereeID);
		et_pswdComfirm = (EditText) findViewById(R.id.et_userPswdConfirm);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_autocode = (EditText) findViewById(R.id.et_autocode);

		btn_register = (Button) findViewById(R.id.btv_ok);
		setLayoutBackgroundColor(btn_register  , Color.rgb(228, 1, 127));
		btn_register.setOnClickListener(this);

		btn_code = (Button) findViewById(R.id.btn_code);
		setLayoutBackgroundColor(btn_code  , Color.rgb(228, 1, 127));
		btn_code.setOnClickListener(this);
	}

	/**
	 * Builds the registration form on a background thread: FromID carries the referee ID, PWD and
	 * PWD2 the password and its confirmation, vercode the SMS code.
	 */
	private void register(final String refereeID,final String PWD, final String PWD2 ,final String userphone, final String autocode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = MyApplication.IPCONFIG + "Captchas/Register.ashx";
				mapData = new HashMap<String, Object>();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("FromID", refereeID));
				params.add(new BasicNameValuePair("PWD", PWD));
				params.add(new BasicNameValuePair("PWD2", PWD2));
				params.add(new BasicNameValuePair("PHONE", userphone));
				params.add(new BasicNameValuePair("vercode", autocode));
				sendDataToServier(url, params, SENDINFO);
			}
		}).start();
	}

	private void getIdentifyCode(String url, List<NameValuePair> params) {
		sendDataToServier(url, params, IDENTIFYCODE);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish no longer touch btn_code once the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Saves the phone as userName, the password, and out=false under the "Login" preferences; it
	 * relies on str_account and userPswd having been set in onClick.
	 */
	private void rememberInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userName", str_account);
		map.put("userPswd", userPswd);
		map.put("out", false);
		SharedPreferenceUtils.getInstance().saveSharePreference(context,
				"Login", map);
	}

	/**
	 * 验证码倒计时功能
	 * 
	 */
	public class TimeCount extends CountDownTimer {
		/**
		 * Used with 60000 ms and a 1000 ms step, so the button counts down about sixty times
		 * before onFinish.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Unlocks the button so a new code can be requested.
			btn_code.setText("重新获取");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setClickable(false);
			btn_code.setVisibility(View.VISIBLE);
			// Integer division truncates, e.g. 59999 ms left shows "(59)重新获取".
			btn_code.setText("(" + millisUntilFinished / 1000 + ")重新获取");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_code:// 点击发送验证码
			str_account = typeChange.editable2String(et_phone.getText());
			// An empty phone field shows a toast and starts neither the request nor the timer.
			if (str_account.length() < 1) {
				Toast.makeText(context, "请输入有效信息", Toast.LENGTH_SHORT).show();
				break;
			}
			String url = MyApplication.IPCONFIG + "Captchas/SendMessage.ashx";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", str_account));
			// A running timer is cancelled before being replaced; otherwise its later onFinish
			// would unlock the button during the new countdown.
			if (time == null) {
				time = new TimeCount(1000 * 60, 1000);
			} else {
				time.cancel();
				time = new TimeCount(1000 * 60, 1000);
			}
			time.start();
			getIdentifyCode(url, params);
			break;
		case R.id.btv_ok://点击注册按钮
			userPswd = typeChange.charSequence2String(et_pswd.getText());
			String userphone = typeChange.charSequence2String(et_phone.getText());
			String autocode = typeChange.charSequence2String(et_autocode.getText());
			String userPswdComfirm = typeChange.charSequence2String(et_pswdComfirm.getText());
			String refereeID = typeChange.charSequence2String(et_refereeID.getText());
			
			//判断两次密码是否一致
			if(!userPswd.equals(userPswdComfirm)){
				Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			// Records the phone as the account so rememberInfo can save it if the server accepts
			// the registration.
			str_account = userphone;
			register(refereeID ,userPswd, userPswdComfirm, userphone, autocode);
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
		case IDENTIFYCODE:
			// Only SUCCESS equal to "T" counts as sent; "F" with a MESSAGE shows the server text,
			// and any other reply shows nothing.
			if (map.containsKey("SUCCESS")&& "T".equals(map.get("SUCCESS"))) {
					Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
			} else {// 验证失败/异常
				if (map.containsKey("SUCCESS")&& "F".equals(map.get("SUCCESS"))) {
					if(map.containsKey("MESSAGE")){
						Toast.makeText(context,typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case SENDINFO:
			if (map.containsKey("SUCCESS")&& "T".equals(map.get("SUCCESS"))) {
						Intent intent = new Intent(this, com.example.mall.main.MainActivity.class);
						startActivity(intent);
						// If DATA is absent, setUserInfo gets null and the stored user info
						// becomes null.
						HashMap<String, Object> info = ((HashMap<String, Object>) map.get("DATA"));
						UserInfoUtils.getInstance().setUserInfo(info);
						LoginUtils.getInstance().isLogin = true;
						rememberInfo();
					Toast.makeText(context, "注册成功!", Toast.LENGTH_SHORT).show();
					// Closes the Login and LoginMain screens held by MyAppManager, then this one,
					// after MainActivity has been started.
					MyAppManager.getAppManager().finishActivity(Login.class);
					MyAppManager.getAppManager().finishActivity(LoginMain.class);
					finish();
			} else {// 验证失败/异常
				if (map.containsKey("SUCCESS")&& "F".equals(map.get("SUCCESS"))) {
					if(map.containsKey("MESSAGE")){
						Toast.makeText(context,typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
