/*
 * Keeps a background service that does no work: START_STICKY asks the system to recreate it after
 * it is killed, and binding is refused.
 */
package com.example.mall.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台推送服务，保持推送接收
 */
public class TuiSongService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
