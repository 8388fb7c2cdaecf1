package com.example.mall.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 剪切用的图片：双指缩放、拖动、双击放大，图片始终盖满剪切框
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/** 盖满剪切框的缩放比例，也是最小比例 **/
	private float mInitScale = 1.0f;
	private static final float MAX_TIMES = 4.0f;
	private static final float DOUBLE_TAP_TIMES = 2.0f;

	private final Matrix mScaleMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;

	/** 剪切框与左右边的距离 **/
	private int mHorizontalPadding;
	/** 剪切框与上下边的距离 **/
	private int mVerticalPadding;

	private boolean once = true;
	private int mTouchSlop;
	private float mLastX, mLastY;
	private int lastPointerCount;
	private boolean isDrag;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 小于两倍则放大到两倍，否则还原
				float target = getScale() < mInitScale * DOUBLE_TAP_TIMES ? mInitScale * DOUBLE_TAP_TIMES : mInitScale;
				mScaleMatrix.postScale(target / getScale(), target / getScale(), e.getX(), e.getY());
				checkBorder();
				setImageMatrix(mScaleMatrix);
				return true;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		if (!once || d == null || getWidth() == 0) {
			return;
		}
		// 按剪切框的宽高取较大的比例，让图片盖满剪切框并居中
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float scaleW = (float) (getWidth() - 2 * mHorizontalPadding) / dw;
		float scaleH = (float) (getHeight() - 2 * mVerticalPadding) / dh;
		mInitScale = Math.max(scaleW, scaleH);
		mScaleMatrix.setScale(mInitScale, mInitScale);
		mScaleMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
		setImageMatrix(mScaleMatrix);
		once = false;
	}

	private float getScale() {
		mScaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		// 限制在最小比例和最大比例之间
		float target = Math.max(mInitScale, Math.min(mInitScale * MAX_TIMES, scale * detector.getScaleFactor()));
		mScaleMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(mScaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		mScaleGestureDetector.onTouchEvent(event);

		// 多指时取各触点的中心
		float x = 0, y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		if (pointerCount != lastPointerCount) {
			isDrag = false;
			mLastX = x;
			mLastY = y;
		}
		lastPointerCount = pointerCount;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dx = x - mLastX;
			float dy = y - mLastY;
			if (!isDrag) {
				isDrag = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
			}
			if (isDrag && getDrawable() != null) {
				mScaleMatrix.postTranslate(dx, dy);
				checkBorder();
				setImageMatrix(mScaleMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 移回图片，使剪切框内不留空白
	 */
	private void checkBorder() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mScaleMatrix.mapRect(rect);
		float deltaX = 0, deltaY = 0;
		if (rect.left > mHorizontalPadding) {
			deltaX = mHorizontalPadding - rect.left;
		} else if (rect.right < getWidth() - mHorizontalPadding) {
			deltaX = getWidth() - mHorizontalPadding - rect.right;
		}
		if (rect.top > mVerticalPadding) {
			deltaY = mVerticalPadding - rect.top;
		} else if (rect.bottom < getHeight() - mVerticalPadding) {
			deltaY = getHeight() - mVerticalPadding - rect.bottom;
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 剪切图片，返回剪切框内的部分
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, mVerticalPadding,
				getWidth() - 2 * mHorizontalPadding, getHeight() - 2 * mVerticalPadding);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	public void setVerticalPadding(int mVerticalPadding) {
		this.mVerticalPadding = mVerticalPadding;
	}
}
