/*
 * Registers at most one broadcast receiver for Init.MESSAGE_RECEIVED_ACTION on the application
 * context, and removes it again. Both calls are synchronized and check mMessageReceiver, so a
 * repeated register is ignored and an unregister without a prior register does nothing.
 */
package com.example.mall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.mall.login.Init;
import com.example.mall.main.MyApplication;

/**
 * 注册/注销JPush自定义消息的接收器
 */
public class JPushUtils {
	private static JPushUtils mInstance = null;
	private BroadcastReceiver mMessageReceiver;

	private JPushUtils() {
	}

	public static synchronized JPushUtils getInstance() {
		if (mInstance == null) {
			mInstance = new JPushUtils();
		}
		return mInstance;
	}

	public synchronized void registerMessageReceiver() {
		if (mMessageReceiver != null) {
			return;
		}
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(Init.MESSAGE_RECEIVED_ACTION);
		MyApplication.getContext().registerReceiver(mMessageReceiver, filter);
	}

	public synchronized void unregisterMessageReceiver() {
		if (mMessageReceiver != null) {
			MyApplication.getContext().unregisterReceiver(mMessageReceiver);
			// Cleared so that a later register creates and registers a new receiver.
			mMessageReceiver = null;
		}
	}
}
