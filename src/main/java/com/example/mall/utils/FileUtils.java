/*
 * Manages the app's picture folder: resolves its path, turns picker URIs into file paths, saves
 * bitmaps there, and deletes either all of its files or only the temporary rich-text images. Every
 * file method goes through getStorageDirectory, so they all use one folder. getInstance creates
 * the shared instance on first use.
 */
package com.example.mall.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.mall.main.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件的存放、读取与清理
 */
public class FileUtils {
	private static FileUtils mInstance = null;

	public static synchronized FileUtils getInstance() {
		if (mInstance == null) {
			mInstance = new FileUtils();
		}
		return mInstance;
	}

	/** 应用在外部存储上的图片目录 **/
	public String getStorageDirectory() {
		Context context = MyApplication.getContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// 没有外部存储时放在内部存储
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		// Only returns the path. The folder is not created here, so writers such as savaBitmap
		// call mkdirs themselves.
		return dir.getAbsolutePath();
	}

	/** 相册返回的Uri转为文件路径 **/
	public String getFilePathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = MyApplication.getContext().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// When no row matches, path stays null and null is returned.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 保存图片到存储目录 **/
	public void savaBitmap(String name, Bitmap bm) {
		File dir = new File(getStorageDirectory());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// PNG is lossless and ignores the quality value. A file that already has this name is
			// overwritten.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			// Write failures are only logged, and the caller is not told about them.
			e.printStackTrace();
		}
	}

	public String getBitmapPath(String name) {
		// Builds the path without checking that the file exists.
		return new File(getStorageDirectory(), name).getAbsolutePath();
	}

	/** 删除富文本用过的临时图片：拍照的IMG_*和压缩的*_richImage* **/
	public void deleteRichTextImage() {
		File[] files = new File(getStorageDirectory()).listFiles();
		if (files != null) {
			for (File f : files) {
				// Example: IMG_01.jpg and a_richImage.jpg are deleted, photo.jpg stays, and
				// subfolders are never touched.
				if (f.isFile() && (f.getName().startsWith("IMG_") || f.getName().contains("_richImage"))) {
					f.delete();
				}
			}
		}
	}

	/** 清理缓存：删除存储目录中的文件 **/
	public void deleteFile() {
		File[] files = new File(getStorageDirectory()).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only plain files are removed; folders inside the directory stay.
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}
}
