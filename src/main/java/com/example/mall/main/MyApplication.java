/*
 * Sets up the process at start-up, before any activity: reads the server base URL from a string
 * resource, registers with the WeChat API and initialises JPush and the Universal Image Loader. It
 * also keeps static references to itself and its application context.
 */
package com.example.mall.main;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MyApplication extends Application {

	private static MyApplication mInstance = null;

/**
 * onCreate overwrites this initial literal with R.string.server_url, so readers after start-up get
 * the resource value.
 */
public static String IPCONFIG = "http://203.0.113.10:8099/";

	private static Context context;

	public boolean m_bKeyRight = true;

	private IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		context=getApplicationContext();
		IPCONFIG = getString(R.string.server_url);
		// mInstance and context are set only in onCreate, so getInstance and getContext return
		// null before then.
		mInstance = this;
		// 注册WXApi至微信平台
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(configuration);
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * Uses the current display metrics, so width and height swap on rotation.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getScreenHeigh() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static Context getContext() {
		return context;
	}


}
