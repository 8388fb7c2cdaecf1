package com.example.mall.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的圆点指示器：每个数据一个点，当前页的点高亮
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private float radius;
	private int fillColor = Color.WHITE;
	private int strokeColor = Color.GRAY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	/** 当前页的数据下标 **/
	private int currentPosition;
	/** 拖动中偏离当前页的页数 **/
	private int scrollOffset;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	/** 当前点的颜色 **/
	public void setFillColor(int color) {
		fillColor = color;
		invalidate();
	}

	/** 其余点的颜色 **/
	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// 当前页在ViewFlow的中间位置，拖过半页即高亮相邻的点
		int width = viewFlow.getWidth();
		if (width > 0) {
			int offset = Math.round((float) h / width) - (viewFlow.getChildCount() - 1) / 2;
			if (offset != scrollOffset) {
				scrollOffset = offset;
				invalidate();
			}
		}
	}

	private int getCount() {
		return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + radius * 2 * count + radius * 2 * Math.max(0, count - 1));
		int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// 点间距为直径，整体居中
		float separation = radius * 4;
		float left = (getWidth() - separation * (count - 1)) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int active = ((currentPosition + scrollOffset) % count + count) % count;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == active ? fillColor : strokeColor);
			canvas.drawCircle(left + separation * i, cy, radius, paint);
		}
	}
}
