/*
 * Reads and writes private SharedPreferences files. It offers whole-file reads and bulk writes for
 * any named file, plus string getters and setters for two keys in the fixed file app. Every write
 * uses commit, so it is saved synchronously before the call returns.
 */
package com.example.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mall.main.MyApplication;

import java.util.Map;

/**
 * SharedPreferences工具类
 */
public class SharedPreferenceUtils {
	private static SharedPreferenceUtils mInstance = null;
	private static final String FILE_APP = "app";

	private SharedPreferenceUtils() {
	}

	public static synchronized SharedPreferenceUtils getInstance() {
		if (mInstance == null) {
			mInstance = new SharedPreferenceUtils();
		}
		return mInstance;
	}

	public Map<String, ?> getSharePreference(Context context, String fileName) {
		// Returns every key in the file; a file that does not exist yet gives an empty map.
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
	}

	/** 布尔值按布尔保存，其余按字符串保存，不清除原有的值 **/
	public void saveSharePreference(Context context, String fileName, Map<String, ?> values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else {
				// Anything other than a Boolean is stored as its toString, e.g. Integer 5 is saved
				// as "5"; a null value removes the key.
				editor.putString(entry.getKey(), value == null ? null : value.toString());
			}
		}
		editor.commit();
	}

	/** 上次看过的引导页PAGENO **/
	public String getGuideMsg() {
		return getString("PAGENO");
	}

	public void setGuideMsg(String pageNo) {
		putString("PAGENO", pageNo);
	}

	/** 上次同步的配置CODEVERSION **/
	public String getConfigMsg() {
		return getString("CODEVERSION");
	}

	public void setConfigMsg(String codeVersion) {
		putString("CODEVERSION", codeVersion);
	}

	private String getString(String key) {
		// A missing key reads as the empty string.
		return MyApplication.getContext().getSharedPreferences(FILE_APP, Context.MODE_PRIVATE).getString(key, "");
	}

	private void putString(String key, String value) {
		MyApplication.getContext().getSharedPreferences(FILE_APP, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
