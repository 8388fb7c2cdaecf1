package com.example.mall.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.example.mall.utils.TypeChange;

/**
 * 剪切框：框外半透明遮罩，框上画边线
 */
public class ClipImageBorderView extends View {

	/** 框与左右边的距离 **/
	private int mHorizontalPadding;
	/** 框与上下边的距离 **/
	private int mVerticalPadding;
	private int mBorderWidth;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageBorderView(Context context) {
		super(context);
		mBorderWidth = TypeChange.getInstance().dip2px(context, 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 遮罩：上、下、左、右四块
		mPaint.setColor(Color.parseColor("#aa000000"));
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, mVerticalPadding, mPaint);
		canvas.drawRect(0, height - mVerticalPadding, width, height, mPaint);
		canvas.drawRect(0, mVerticalPadding, mHorizontalPadding, height - mVerticalPadding, mPaint);
		canvas.drawRect(width - mHorizontalPadding, mVerticalPadding, width, height - mVerticalPadding, mPaint);
		// 边框
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderWidth);
		canvas.drawRect(mHorizontalPadding, mVerticalPadding, width - mHorizontalPadding,
				height - mVerticalPadding, mPaint);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	public void setVerticalPadding(int mVerticalPadding) {
		this.mVerticalPadding = mVerticalPadding;
	}
}
