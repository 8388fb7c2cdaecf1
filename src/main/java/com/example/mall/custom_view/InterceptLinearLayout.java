package com.example.mall.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 发布页面的内容根布局
 */
public class InterceptLinearLayout extends LinearLayout {

	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
