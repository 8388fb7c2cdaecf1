/*
 * Converts loosely typed values to strings and numbers, mapping null and bad input to "" or 0. It
 * also converts between dp and px and decodes image files downsampled toward a target size.
 * getInstance creates the shared instance on first use.
 */
package com.example.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;

/**
 * 类型转换工具类
 */
public class TypeChange {
	private static TypeChange mInstance = null;

	private TypeChange() {
	}

	public static synchronized TypeChange getInstance() {
		if (mInstance == null) {
			mInstance = new TypeChange();
		}
		return mInstance;
	}

	/** null 转为 "" **/
	public String object2String(Object o) {
		return o == null ? "" : o.toString();
	}

	public String charSequence2String(CharSequence s) {
		return s == null ? "" : s.toString();
	}

	public String editable2String(Editable e) {
		return e == null ? "" : e.toString();
	}

	/** 无法转换时为0 **/
	public Integer object2Integer(Object o) {
		if (o instanceof Number) {
			// Numbers are truncated, e.g. 3.9 gives 3.
			return ((Number) o).intValue();
		}
		String s = object2String(o).trim();
		try {
			// Example: "12" parses here. "12.7" fails and falls through to the double parse,
			// giving 12. "abc" and null, which becomes "", give 0.
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public float object2Float(Object o) {
		if (o instanceof Number) {
			return ((Number) o).floatValue();
		}
		try {
			return Float.parseFloat(object2String(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest; e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** 按宽高缩小读取本地图片 **/
	public Bitmap getZoomBitmap(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions and allocates no pixels.
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// Doubles the sample while halving once more would still leave either side at or above the
		// target. Example: 4000x3000 toward 800x800 goes to sample 2, then 4; at 8 both sides fall
		// below 800, so it decodes at 1000x750. Unreadable files report -1 sizes, so the loop
		// never runs.
		while (width > 0 && height > 0
				&& (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);
	}
}
