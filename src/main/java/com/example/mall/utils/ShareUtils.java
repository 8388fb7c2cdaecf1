/*
 * Opens the system share chooser with the app name as plain text, using the context given at
 * construction.
 */
package com.example.mall.utils;

import android.content.Context;
import android.content.Intent;

import com.example.mall.R;

/**
 * 分享：系统分享面板，内容为应用名称
 */
public class ShareUtils {
	private Context context;

	public ShareUtils(Context context) {
		this.context = context;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
		// The chooser always shows the app list instead of opening a remembered default.
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
