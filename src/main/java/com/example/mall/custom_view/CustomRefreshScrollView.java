package com.example.mall.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class CustomRefreshScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public CustomRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动回调，scrollY为当前纵向滚动距离
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
