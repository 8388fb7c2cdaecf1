package com.example.mall.selectphotofromsdcard;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a loaded Bitmap together with the ImageView it belongs to.
 */
public interface ImgCallBack {
	/**
	 * 返回结果回调
	 * 
	 * @param imageView
	 *            返回的imageView
	 * @param bitmap
	 *            返回的Bitmap
	 */
	public void resultImgCall(ImageView imageView, Bitmap bitmap);
}
