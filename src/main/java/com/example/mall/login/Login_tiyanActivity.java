/*
 * Screen for the experience account, which logs in with a phone number and an SMS code. Tapping
 * btn_code sends the number and starts a 60-second countdown that keeps the button disabled.
 * Tapping btn_ok sends the entered code together with that number. Both replies come back through
 * getMapDataBackFromSend, told apart by IDENTIFYCODE and SENDINFO. A successful login stores the
 * user info, sets LoginUtils.isLogin and opens MainActivity in a cleared task.
 */
package com.example.mall.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @描述:体验账号输入验证码相关界面
 */
public class Login_tiyanActivity extends MyBaseActivity implements View.OnClickListener{
	private Context context;
	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private EditText et_account,et_code;
	private Button btn_ok,btn_code;
	/**
	 * At most one countdown is live; each new code request cancels and replaces it.
	 */
	private TimeCount time;    //验证码倒计时
	/**
	 * Tags passed to sendDataToServier and matched again in getMapDataBackFromSend.
	 */
	private final int IDENTIFYCODE = 1;    //验证码
	private final int SENDINFO = 2;      //发送信息
	/**
	 * str_account is captured only when btn_code is tapped, so btn_ok sends the number the code
	 * was requested for, not whatever is in the field now.
	 */
	private String str_code,str_account;    //验证码，账号
	private final String TAG="Login_tiyanActivity";

	@Override
	public void initWidget() {
		setContentView(R.layout.login_tiyan);    //设置布局
		context = this;    //当前界面的上下文
		init();    //初始化
	}
	
	/**控件初始化*/
	private void init(){
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("体验账号");
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.WHITE);
		img_back.setOnClickListener(this);
		et_account=(EditText) findViewById(R.id.et_account);
		et_code=(EditText) findViewById(R.id.et_code);
		btn_ok=(Button) findViewById(R.id.btn_ok);
		setLayoutBackgroundColor(btn_ok, Color.rgb(226,162,52));
		btn_ok.setOnClickListener(this);
		btn_code=(Button)findViewById(R.id.btn_code);
		setLayoutBackgroundColor(btn_code, Color.rgb(232,195,104));
		btn_code.setOnClickListener(this);
	}
	
	/**
	 * 得到验证码
	 * @param url 访问的url
	 * @param params 参数
	 */
	private void getIdentifyCode(String url,List<NameValuePair> params){
		// The reply is routed to getMapDataBackFromSend under the IDENTIFYCODE tag.
		sendDataToServier(url, params, IDENTIFYCODE);
	}

	@Override
	public void onClick(View v) {
		String url;
		List<NameValuePair> params;
		switch (v.getId()) {
		case R.id.btn_ok:
			str_code = typeChange.editable2String(et_code.getText());
			// An empty code only shows a toast; nothing is sent and no dialog is shown.
			if(str_code.length()<1){
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else{
				url = MyApplication.IPCONFIG + "Captchas/SendVerCode.ashx";
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("Login", "Y"));
				// If btn_code was never tapped, str_account is still null here.
				params.add(new BasicNameValuePair("Mobile",str_account));
				params.add(new BasicNameValuePair("Vercode", str_code));
				params.add(new BasicNameValuePair("REGID", JPushInterface.getRegistrationID(context)));
				params.add(new BasicNameValuePair("PhoneType", "android"));
				sendDataToServier(url, params, SENDINFO);
				// The loading dialog is dismissed when any send reply arrives.
				showLoadingDialog(context);
			}
			break;
		case R.id.img_back:
			this.finish();
			break;
		case R.id.btn_code:
			str_account = typeChange.editable2String(et_account.getText());
			if(str_account.length()<1){
				Toast.makeText(context, "请输入有效信息", Toast.LENGTH_SHORT).show();
			}else{
				url = MyApplication.IPCONFIG + "Captchas/SendMessage.ashx";
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", str_account));
				/**倒计时 60 秒*/
				if(time == null){
					time = new TimeCount(60000, 1000); 	
				}else{
					time.cancel();
					time = new TimeCount(60000, 1000);
				}
				time.start();    //启动倒计时操作
				getIdentifyCode(url, params);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> mapData,
			Integer tag) {
		// Dismissed for both tags, before the reply is examined.
		dismissLoadingDialog();    //消除对话框
		switch (tag) {
		case IDENTIFYCODE:
			/**发送验证码结果*/
			if (mapData.containsKey("SUCCESS") && "T".equals(mapData.get("SUCCESS"))) {
				Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
			} else if (mapData.containsKey("SUCCESS") && "F".equals(mapData.get("SUCCESS")) && mapData.containsKey("MESSAGE")){    //发送失败，显示失败信息
				Toast.makeText(context, typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			} 
			break;
		case SENDINFO:
			if (mapData.containsKey("SUCCESS") && "T".equals(mapData.get("SUCCESS"))) {   
			  UserInfoUtils.getInstance().setUserInfo((HashMap<String, Object>) mapData.get("DATA"));  //保存到userinfo
			  // isLogin is static, so setting it through the instance changes the shared flag.
			  LoginUtils.getInstance().isLogin = true;
			  Intent intent = new Intent(this, MainActivity.class);  //登录成功，进入主界面
			  // Clearing the task means Back from MainActivity returns to neither this screen nor
			  // the carousel.
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			  startActivity(intent);
			  Login_tiyanActivity.this.finish();// 销毁了当前类
			} else if (mapData.containsKey("SUCCESS") && "F".equals(mapData.get("SUCCESS")) && mapData.containsKey("MESSAGE")){    //登录失败，显示登录失败信息
				Toast.makeText(context, typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			} 
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching btn_code after the activity is gone.
		if(time != null){
			time.cancel();    //停止倒计时
		}
		super.onDestroy();
	}
	
	/*定义一个倒计时的类*/
	public class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			btn_code.setText("重新获取");
			btn_code.setClickable(true);    //从新获取可点击
		}
		
		@Override
		public void onTick(long millisInFuture) {
			btn_code.setClickable(false);
			btn_code.setVisibility(View.VISIBLE);
			// Integer division gives whole seconds; for example 45300 ms left shows "(45)重新获取".
			btn_code.setText("(" + millisInFuture / 1000 + ")重新获取");
		}
	}

}
