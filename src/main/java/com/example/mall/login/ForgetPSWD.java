/*
 * Runs the forgot-password screen in two server round trips. The code button posts the entered
 * phone to SendMessage.ashx under tag IDENTIFYCODE and starts a 60-second TimeCount that locks the
 * button. The confirm button posts the phone and the typed code to SendVerCode.ashx under tag
 * SENDINFO. getMapDataBackFromSend picks its branch from that tag, reads SUCCESS as "T" or "F" and
 * shows MESSAGE on failure. When the code is accepted it opens ResetPSWD with str_phone, the
 * number saved by the last code request.
 */
package com.example.mall.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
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

public class ForgetPSWD extends MyBaseActivity implements View.OnClickListener
{
	/**
	 * Request tags passed to sendDataToServier and matched in getMapDataBackFromSend to tell the
	 * two replies apart.
	 */
	private final int IDENTIFYCODE = 1;// 获取验证码
	private final int SENDINFO = 2;

	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private EditText et_phone;
	private EditText et_autocode;

	private Button btn_code;// 获取验证码
	private Button btn_ok;

	private TimeCount time;

	private Context context;
	/**
	 * Set only when a code is requested, and it is the value ResetPSWD receives. It holds the
	 * number from the last code request, not the field's text at confirm time.
	 */
	private String str_phone;

	@Override
	public void initWidget()
	{
		setContentView(R.layout.forget_pswd);
		context = this;
		init();
	}

	private void init()
	{
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("忘记密码");

		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);

		et_autocode = (EditText) findViewById(R.id.et_autocode);
		btn_code = (Button) findViewById(R.id.btn_code);
		setLayoutBackgroundColor(btn_code, Color.rgb(0xe4, 0x01, 0x7f));
		btn_code.setOnClickListener(this);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_ok:

			// Only the code field is checked here; the phone field is read as it is.
			if (TextUtils.isEmpty(et_autocode.getText()))
			{
				Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
				return;
			}

			String userphone = typeChange.charSequence2String(et_phone.getText());

			String autocode = typeChange.charSequence2String(et_autocode.getText());
			String url = MyApplication.IPCONFIG + "Captchas/SendVerCode.ashx";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", userphone));
			params.add(new BasicNameValuePair("VerCode", autocode));
			sendDataToServier(url, params, SENDINFO);

			break;

		case R.id.img_back:
			finish();
			break;
		case R.id.btn_code:// 获取验证码
			if (TextUtils.isEmpty(et_phone.getText()))
			{
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			str_phone = typeChange.editable2String(et_phone.getText());
			// url and params were declared in the btn_ok case. Switch cases share one scope, so
			// they are reassigned here and not declared again.
			url = MyApplication.IPCONFIG + "Captchas/SendMessage.ashx";
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", str_phone));
			// Any running countdown is cancelled before a new one starts, so only one timer drives
			// the button's text and clickability.
			if (time == null)
			{
				time = new TimeCount(60000, 1000);
			} else
			{
				time.cancel();
				time = new TimeCount(60000, 1000);
			}
			time.start();

			sendDataToServier(url, params, IDENTIFYCODE);
			break;
		}

	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag)
	{
		dismissLoadingDialog();
		Intent intent;
		switch (tag)
		{
		case IDENTIFYCODE:
			// A reply with no SUCCESS key, with some other value, or with "F" but no MESSAGE shows
			// nothing.
			if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS")))
			{
				Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
			} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS")) && map.containsKey("MESSAGE"))
			{
				Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			}
			break;
		case SENDINFO:
			
			if (map.containsKey("SUCCESS") && "T".equals(map.get("SUCCESS")))
			{
				intent = new Intent(this, ResetPSWD.class);
				intent.putExtra("phone", str_phone);
				startActivity(intent);
				finish();
			} else if (map.containsKey("SUCCESS") && "F".equals(map.get("SUCCESS")) && map.containsKey("MESSAGE"))
			{
				Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
			}
			
			
			
			break;
		}

	}

	@Override
	protected void onDestroy()
	{
		// Cancelling stops later ticks from touching btn_code after the screen is gone.
		if (time != null)
		{
			time.cancel();
		}
		super.onDestroy();
	}

	public class TimeCount extends CountDownTimer
	{

		public TimeCount(long nillisInFuture, long countDownInterval)
		{
			super(nillisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			btn_code.setText("重新获取");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Each tick keeps the button locked and shows whole seconds left by integer division,
			// e.g. 45300 ms left shows (45).
			btn_code.setClickable(false);
			btn_code.setVisibility(View.VISIBLE);
			btn_code.setText("(" + millisUntilFinished / 1000 + ")" + "重新获取");
		}

	}
}
