/*
 * Login screen that pre-fills the name and password from the "Login" preferences. The login button
 * reads both fields, shows a loading dialog, makes itself unclickable and hands the fields to
 * LoginUtils with loginHandler. MyHandler handles the replies by msg.what: 1 means success, and -1
 * means failure with an obj map that carries MESSAGE; either way it re-enables the button.
 * getMapDataBack on tag LOGIN stores the credentials with out=false, records the user info and
 * sets LoginUtils.isLogin. The register, forgot-password and tv_tiyan links each open their own
 * activity.
 */
package com.example.mall.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Login extends MyBaseActivity implements View.OnClickListener
{
	private static final String TAG = "Login";
	private final int LOGIN = 1;

	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private TextView tv_register;
	private TextView tv_tiyan;
	private TextView tv_forgetPSWD;

	private EditText et_name;
	private EditText et_pswd;
	private Button btn_login;

	private String userName;
	private String userPSWD;

	private Context context;
	int tag = 110;
	
	private HashMap<String, Object> mapData;
	private View rootview;

	@Override
	public void initWidget()
	{
		// ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens, so the
		// layout keeps its size.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.login);
		context = this;
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("登录");

		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.WHITE);
		img_back.setOnClickListener(this);

		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		tv_tiyan = (TextView) findViewById(R.id.tv_tiyan);
		tv_tiyan.setOnClickListener(this);
		tv_forgetPSWD = (TextView) findViewById(R.id.tv_forgetPSWD);
		tv_forgetPSWD.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_userName);
		et_pswd = (EditText) findViewById(R.id.et_userPswd);
		btn_login = (Button) findViewById(R.id.btv_ok);
		setLayoutBackgroundColor(btn_login, Color.rgb(0xe4, 0x01, 0x7f));
		btn_login.setOnClickListener(this);

		Map<String, ?> map = SharedPreferenceUtils.getInstance().getSharePreference(context, "Login");
		// Only keys that exist are copied into the fields, and the cursor is moved past the
		// restored password.
		if (map.get("userName") != null)
		{
			et_name.setText(map.get("userName").toString());
		}
		if (map.get("userPswd") != null)
		{
			et_pswd.setText(map.get("userPswd").toString());
			et_pswd.setSelection(map.get("userPswd").toString().length());
		}
		
		getKeyboardSize();

	}

	private void getKeyboardSize()
	{
		rootview = this.getWindow().getDecorView(); // this = activity
		rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				// r will be populated with the coordinates of your view that
				// area still visible.
				Rect r = new Rect();
				rootview.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootview.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - (r.bottom - r.top);

				// E.g. a root height of 1920 and a visible frame from 72 to 1100 give 1920 - (1100
				// - 72) = 892, so the area above r.top is counted too. The value is only logged.
				Log.d("Keyboard Size", "Size: " + keypadHeight);
			}
		});
	
	}

	private void login(String name, String pswd, String RegID)
	{
		showLoadingDialog(context);
		LoginUtils.getInstance().login(loginHandler, name, pswd);
	}

	/**
	 * Writes out=false along with the credentials, which is what lets Init.loginDefault log in on
	 * its own at the next launch.
	 */
	private void rememberInfo()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userName", userName);
		map.put("userPswd", userPSWD);
		map.put("out", false);
		SharedPreferenceUtils.getInstance().saveSharePreference(context, "Login", map);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.img_back:
			finish();
			break;
		case R.id.btv_ok:
			userName = typeChange.charSequence2String(et_name.getText());
			userPSWD = typeChange.charSequence2String(et_pswd.getText());
			String RedID = JPushInterface.getRegistrationID(MyApplication.getContext());
			login(userName, userPSWD, RedID);
			// The button stays unclickable until MyHandler or getMapDataBack re-enables it, which
			// blocks repeat submissions while a request is in flight.
			btn_login.setClickable(false);

			break;

		case R.id.tv_forgetPSWD:
			intent = new Intent(context, ForgetPSWD.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			intent = new Intent(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_tiyan:
			intent = new Intent(context, Login_tiyanActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag)
	{
		// Re-enabled for every tag and even when map is null, so a failed reply still lets the
		// user retry.
		btn_login.setClickable(true);
		switch (tag)
		{
		case LOGIN:
			if (map != null)
			{
				mapData = map;
				rememberInfo();
				UserInfoUtils.getInstance().setUserInfo(mapData);
				LoginUtils.getInstance().isLogin = true;
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			break;

		}

	}

	/**
	 * Static and holding only a WeakReference, so a pending message does not keep a finished Login
	 * alive. handleMessage checks for null before touching the activity.
	 */
	static class MyHandler extends Handler
	{
		WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity)
		{
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The dialog is dismissed before the reference check, so it closes even when the
			// activity is gone.
			dismissLoadingDialog();
			final Login activity = (Login) mActivityReference.get();
			if (activity != null)
			{
				activity.btn_login.setClickable(true);
				// Success here only shows a toast and finishes; saving the credentials and user
				// info happens in getMapDataBack.
				if (msg.what == 1)
				{
					Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (msg.what == -1)
				{
					HashMap<String, Object> info = (HashMap<String, Object>) msg.obj;
					if (info != null)
					{
						Toast.makeText(MyApplication.getContext(), typeChange.object2String(info.get("MESSAGE")), Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	/**
	 * Created during construction with this activity, so MyHandler's weak reference points at this
	 * instance.
	 */
	private MyHandler loginHandler = new MyHandler(this);

}
