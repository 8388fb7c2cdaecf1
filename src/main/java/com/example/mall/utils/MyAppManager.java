/*
 * Keeps a list of live activities so that they can be finished one at a time, by class, or all
 * together. Callers add each activity; every finish path removes it from the list and finishes it
 * unless it is already finishing.
 */
package com.example.mall.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class MyAppManager {
	private static MyAppManager instance;
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private MyAppManager() {
	}

	public static synchronized MyAppManager getAppManager() {
		if (instance == null) {
			instance = new MyAppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishActivity(Class<?> cls) {
		// Walks a copy, because finishActivity removes entries from the list itself.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 退出应用 **/
	public void AppExit(Context context) {
		// Same copy pattern as above, so removing entries during the loop is allowed.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
