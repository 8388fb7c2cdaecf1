package com.example.mall.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.example.mall.AppTestCase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class UpdateServiceTest extends AppTestCase {

	@Test
	public void downloadsTheApkThenOpensTheInstallerAndStops() throws Exception {
		final byte[] apk = new byte[100000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/mall.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk);
			out.close();
		});
		http.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(app, UpdateService.class);
			intent.putExtra("app_name", "商城");
			intent.putExtra("app_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/mall.apk");
			ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, intent).create();
			final UpdateService service = controller.get();
			controller.startCommand(0, 1);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertNotNull(nm.getNotificationChannel("update"));

			waitFor(() -> shadowOf(service).isStoppedBySelf());
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("content", install.getData().getScheme());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "商城.apk");
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		} finally {
			http.stop(0);
		}
	}
}
