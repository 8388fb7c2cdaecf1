/*
 * Shows a zoomable image under a crop-border overlay and crops the image on request. The
 * constructor reads the display size and creates both child views, but they are only added on the
 * first global layout pass, once the layout's own width and height are known. That pass converts
 * the horizontal padding from dp to pixels, derives the vertical padding from the aspect ratio,
 * and passes both to each child. Padding and ratio setters therefore take effect only if called
 * before that first pass. setClipImageView loads the bitmap, and clip hands cropping to the zoom
 * view.
 */
package com.example.mall.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.example.mall.utils.TypeChange;

/**
 * 图片剪切画廊
 */
public class ClipImageLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * Border overlay drawn above the zoom view; it receives the same paddings so its frame matches
	 * the crop area.
	 */
	private ClipImageBorderView mClipImageView;
	/** 剪切大小 **/
	private int mHorizontalPadding = 30;

	private TypeChange typeChange;

	private int screenWidth;

	private int screenHeight;
	private Bitmap bm;
	/**
	 * 剪切后宽高比
	 */
	private double mAspectRatio = 1.0;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getWindowsInfo(context);
		typeChange = TypeChange.getInstance();
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Listener is paired with the removal in onDetachedFromWindow.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	/**
	 * Guards onGlobalLayout so the dp conversion and the addView calls run once, not on every
	 * layout pass.
	 */
	private boolean once = true;
	private int mVerticalPadding;
	private ClipZoomImageView mZoomImageView;

	@Override
	public void onGlobalLayout()
	{
		if (once)
		{
			mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					mHorizontalPadding, getResources().getDisplayMetrics());
			// The crop box spans the width minus both side paddings and is width / ratio tall; the
			// rest of the height is split top and bottom. Example: width 1080, 30dp at density 3
			// gives 90px, ratio 1.0, so the box is 900 tall; height 1920 gives (1920 − 900) / 2 =
			// 510.
			mVerticalPadding = (int) (getHeight() - (getWidth() - 2 * mHorizontalPadding)
					/ mAspectRatio) / 2;

			mZoomImageView.setHorizontalPadding(mHorizontalPadding);
			mZoomImageView.setVerticalPadding(mVerticalPadding);

			mClipImageView.setHorizontalPadding(mHorizontalPadding);
			mClipImageView.setVerticalPadding(mVerticalPadding);

			ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(mZoomImageView, lp);
			this.addView(mClipImageView,lp);
			once = false;
		}
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.mHorizontalPadding = mHorizontalPadding;
	}

	/**
	 * 对外公布设置宽高比的方法，小于1的值被忽略
	 */
	public void setApectRatio(double ratio)
	{
		// A ratio of 1 or more keeps the crop box no taller than it is wide.
		if (ratio < 1.0)
		{
			return;
		} else
		{
			this.mAspectRatio = ratio;
		}
	}

	 /**
	  * 初始化图片的绘制
	  * */
	public void setClipImageView(String path)
	{
		// Decoding is bounded by half the screen width and height read in the constructor.
		bm = typeChange.getZoomBitmap(path,(screenWidth/2), (screenHeight/2));
		mZoomImageView.setImageBitmap(bm);
	}
	
	/**
	 * 获取当前手机设备信息
	 * 
	 * @param context
	 *            上下文对象
	 */
	private void getWindowsInfo(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}
	/**
	 * 裁剪图片
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

}
