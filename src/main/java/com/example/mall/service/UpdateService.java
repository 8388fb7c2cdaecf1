/*
 * Downloads an app update in the background, shows progress in a custom notification, and then
 * hands the saved APK to the system installer. onStartCommand reads the name and URL, posts the
 * notification, and starts a worker thread that calls downloadApk. The notification manager,
 * builder and RemoteViews are shared fields, so the worker updates the same notification id. On
 * success the notification is removed and the installer is opened; on failure the notification
 * becomes a dismissible failure notice. The service stops itself when the worker ends, whichever
 * way it ends.
 */
package com.example.mall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.example.mall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：后台下载新版本APK，通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateService extends Service {
	private static final String CHANNEL_ID = "update";
	private static final int NOTIFICATION_ID = 1001;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private RemoteViews contentView;
	private String app_name;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Must be set before createNotification, which puts it in the title, and before the
		// download, which names the file after it.
		app_name = intent.getStringExtra("app_name");
		final String app_url = intent.getStringExtra("app_url");
		createNotification();
		new Thread(new Runnable() {

			@Override
			public void run() {
				File apkFile = downloadApk(app_url);
				if (apkFile != null) {
					notificationManager.cancel(NOTIFICATION_ID);
					installApk(apkFile);
				} else {
					// 下载失败，通知栏提示
					contentView.setTextViewText(R.id.notificationPercent, "下载失败");
					// Dropping the ongoing flag lets the user swipe the failure notice away.
					builder.setOngoing(false);
					notificationManager.notify(NOTIFICATION_ID, builder.build());
				}
				// Runs after both outcomes, so the service never outlives its one download.
				stopSelf();
			}
		}).start();
		// Not recreated if killed; the download lives only in this worker thread.
		return START_NOT_STICKY;
	}

	/** 创建下载进度通知 **/
	private void createNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Android 8.0 and later need a channel before a notification can appear; low importance
		// keeps the repeated progress updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新",
					NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		contentView = new RemoteViews(getPackageName(), R.layout.updata_notification);
		contentView.setTextViewText(R.id.notificationTitle, app_name + " 正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		// The maximum is 100, so percent values map straight onto the bar.
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(app_name + " 开始下载")
				.setContent(contentView)
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private void updateProgress(int percent) {
		contentView.setTextViewText(R.id.notificationPercent, percent + "%");
		contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
		// Posting again under the same id updates the existing notification instead of adding a
		// new one.
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/** 下载到应用的下载目录，失败返回null **/
	private File downloadApk(String app_url) {
		try {
			// App-specific external downloads folder, with a fallback to internal storage when
			// external storage is unavailable.
			File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if (dir == null) {
				dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
			}
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name comes from app_name, so an earlier file with that name is overwritten.
			File apkFile = new File(dir, app_name + ".apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(app_url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 counts as failure and yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// This is -1 when the server sends no length, and then the progress never moves past
			// 0%.
			int total = conn.getContentLength();
			boolean done = false;
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile)) {
				byte[] buffer = new byte[8192];
				long count = 0;
				int lastPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					// 每增加5%刷新一次通知，避免刷新过于频繁
					if (total > 0) {
						// count is a long, so count * 100 cannot overflow on large files. Example:
						// 2,600,000 of 10,000,000 bytes gives 26.
						int percent = (int) (count * 100 / total);
						// Redraws only after a gain of at least 5 points. Example: a jump from 0
						// to 7 shows 7, and the next update needs 12 or more.
						if (percent - lastPercent >= 5) {
							lastPercent = percent;
							updateProgress(percent);
						}
					}
				}
				// Set only once the stream reaches its end; an exception in read or write leaves
				// it false.
				done = true;
			} finally {
				// The streams are closed by now; a download cut short leaves no partial file.
				if (!done) {
					apkFile.delete();
				}
				conn.disconnect();
			}
			return apkFile;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 打开安装界面 **/
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed because a service has no activity task to start the installer in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
