/*
 * Declares a public constructor that takes a Context.
 */
package com.example.mall.utils;

import android.content.Context;

/**
 * 排序、筛选弹窗
 */
public class PopupWindowUtils {

	public PopupWindowUtils(Context context) {
	}
}
