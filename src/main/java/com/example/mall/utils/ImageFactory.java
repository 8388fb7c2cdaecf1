package com.example.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片
 */
public class ImageFactory {
	private static ImageFactory mInstance = null;
	/** 上传图片的最大边长 **/
	private static final int MAX_SIZE = 800;

	private ImageFactory() {
	}

	public static synchronized ImageFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ImageFactory();
		}
		return mInstance;
	}

	/**
	 * 缩小并压缩srcPath的图片，存为存储目录下的name.jpg；失败时返回原文件。
	 * 不同的name互不覆盖，可在多个线程中同时调用。
	 */
	public File getZoomImageFile(String srcPath, String name) {
		File src = new File(srcPath);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int max = Math.max(options.outWidth, options.outHeight);
			if (max <= 0) {
				return src;
			}
			int sample = 1;
			while (max / (sample * 2) >= MAX_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return src;
			}
			int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longSide > MAX_SIZE) {
				float scale = (float) MAX_SIZE / longSide;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			File dir = new File(FileUtils.getInstance().getStorageDirectory());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File zoomFile = new File(dir, name + ".jpg");
			FileOutputStream out = new FileOutputStream(zoomFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			bitmap.recycle();
			return zoomFile;
		} catch (Exception e) {
			e.printStackTrace();
			return src;
		}
	}
}
