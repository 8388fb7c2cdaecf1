/*
 * Splash screen that starts TuiSongService, keeps the launch extras, registers a receiver for
 * MESSAGE_RECEIVED_ACTION and starts a background login from saved credentials. A worker thread
 * then waits three seconds and has LoginUtils load its configuration. It opens LoginMain when the
 * guide should be shown, or MainActivity as a new cleared task otherwise, passes the extras on
 * either way and finishes. isForeground is a static flag set in onResume and cleared in onPause,
 * so other code can tell whether this screen is visible.
 */
package com.example.mall.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.push.ExampleUtil;
import com.example.mall.push.TuiSongService;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Init extends MyBaseActivity
{
	String url = MyApplication.IPCONFIG + "MessageSend/RegID.ashx";
	int tag = 110;
	private HttpUtils httpUtils;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;
	private Context context;

	private HashMap<String, Object> mapData;

	private String userPSWD;

	private boolean shouldShowGuide;
	private static final String TAG = "Init";
	private MessageReceiver mMessageReceiver;

	/**
	 * Extras from the intent that launched this screen. They are copied onto whichever activity
	 * comes next, so the launch payload reaches it.
	 */
	private Bundle extraBundle;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 1)
			{
				HashMap<String, Object> map = (HashMap<String, Object>) mapData.get("DATA");
				UserInfoUtils.getInstance().setUserInfo(map);
				Intent intent = new Intent(Init.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (extraBundle != null)
				{
					intent.putExtras(extraBundle);
				}
				startActivity(intent);
				finish();
			} else if (msg.what == 0)
			{
				Toast.makeText(context, typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Init.this, Login.class);
				startActivity(intent);
				finish();

			} else if (msg.what == -1)
			{
				Toast.makeText(context, "未获取到数据", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

	};

	@Override
	public void initWidget()
	{
		setContentView(R.layout.initlayout);
		httpUtils = HttpUtils.getInstance();
		context = this;

		Intent i = new Intent(context, TuiSongService.class);
		context.startService(i);
		extraBundle = getIntent().getExtras();
		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired.
		registerMessageReceiver();
		loginDefault();
		new Thread()
		{
			@Override
			public void run()
			{

				try
				{
					// The sleep keeps the splash layout on screen for about three seconds; an
					// interrupt just ends the wait early.
					sleep(3 * 1000);
				} catch (InterruptedException e)
				{
				}
				LoginUtils.getInstance().getConfigInfo();
				// getConfigInfo is called first on this same thread, so the guide flag is read
				// only after it returns.
				shouldShowGuide = LoginUtils.getInstance().getShouldShowGuide();
				// 再用变量判断是否展示引导界面

				if (shouldShowGuide)
				{
					Intent intent = new Intent(Init.this, LoginMain.class);
					if (extraBundle != null)
					{
						intent.putExtras(extraBundle);
					}
					startActivity(intent);
					finish();
				} else
				{
					Intent intent = new Intent(Init.this, MainActivity.class);
					if (extraBundle != null)
					{
						intent.putExtras(extraBundle);
					}
					// NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so
					// Back does not return to the splash. The LoginMain branch keeps the existing
					// stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		}.start();

	}

	private void loginDefault()
	{
		Map<String, ?> map = SharedPreferenceUtils.getInstance().getSharePreference(context, "Login");
		// Auto-login runs only when the "Login" preferences hold an "out" entry that is not true.
		// Login.rememberInfo writes false there after a manual login.
		if (map != null && map.get("out") != null && !map.get("out").equals(true))
		{
			if (map.get("userName") != null && map.get("userName") != "" && map.get("userPswd") != null
					&& map.get("userPswd") != "")
			{
				// Called with a null handler and not waited on, so the splash flow goes on
				// whatever the outcome.
				LoginUtils.getInstance().login(null, map.get("userName").toString(), map.get("userPswd").toString());
			}
		}
	}

	private List<NameValuePair> getParams_2()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserID", UserInfoUtils.getInstance().getUserInfo().getUSERID()));
		params.add(new BasicNameValuePair("RegID", JPushInterface.getRegistrationID(context)));
		params.add(new BasicNameValuePair("PhoneType", "android"));
		return params;
	}

	public void registerMessageReceiver()
	{
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver ahead of lower-priority ones for ordered broadcasts
		// of this action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onPause()
	{
		isForeground = false;
		JPushInterface.onPause(context);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag)
	{
		if (map == null)
		{
			return;
		}
		switch (tag)
		{
		case 0:

			break;

		}

	}

	public class MessageReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
			{
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

				if (!ExampleUtil.isEmpty(extras))
				{
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}

			}
		}
	}
}
