/*
 * Builds one set of Universal Image Loader display options and shares it through a lazily created
 * singleton. The options show a placeholder while loading, a fallback image for empty or failed
 * loads, and cache in memory and on disk.
 */
package com.example.mall.utils;

import com.example.mall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的统一配置
 */
public class ImageLoaderUtils {
	private static ImageLoaderUtils mInstance = null;
	private final DisplayImageOptions options;

	private ImageLoaderUtils() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweifu)
				.showImageForEmptyUri(R.drawable.nullimage)
				.showImageOnFail(R.drawable.nullimage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static synchronized ImageLoaderUtils getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoaderUtils();
		}
		return mInstance;
	}

	public DisplayImageOptions getCustomOptions() {
		return options;
	}
}
