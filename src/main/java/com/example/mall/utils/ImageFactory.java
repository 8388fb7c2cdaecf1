/*
 * Shrinks a photo for upload and saves it as a JPEG in the FileUtils picture folder.
 * TypeChange.getZoomBitmap downsamples it by powers of two toward 800 pixels a side. When decoding
 * or writing fails, the original file is returned instead.
 */
package com.example.mall.utils;

import android.graphics.Bitmap;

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
			Bitmap bitmap = TypeChange.getInstance().getZoomBitmap(srcPath, MAX_SIZE, MAX_SIZE);
			if (bitmap == null) {
				// An unreadable or non-image source is sent unchanged.
				return src;
			}
			File dir = new File(FileUtils.getInstance().getStorageDirectory());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File zoomFile = new File(dir, name + ".jpg");
			try (FileOutputStream out = new FileOutputStream(zoomFile)) {
				// Always JPEG at quality 80, whatever the source format.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
			} finally {
				// Recycled even when writing fails, because the bitmap is never returned.
				bitmap.recycle();
			}
			return zoomFile;
		} catch (Exception e) {
			e.printStackTrace();
			return src;
		}
	}
}
