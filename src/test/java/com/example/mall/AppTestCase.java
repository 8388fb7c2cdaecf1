package com.example.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.example.mall.main.MyApplication;

import java.util.concurrent.Callable;

import mallserver.MallServer;

/** Starts the stand-in server on the server_url address, with its seeded store for each test, and waits for the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** -Dmall.port moves the server and the app off server_url's port, to run two builds side by side. */
	private static final int PORT = Integer.getInteger("mall.port", MallServer.DEFAULT_PORT);
	private static MallServer running;
	protected MallServer server;

	@Before
	public void startServer() throws Exception {
		if (running == null) {
			running = MallServer.start(PORT);
		}
		if (PORT != MallServer.DEFAULT_PORT) {
			MyApplication.IPCONFIG = "http://127.0.0.1:" + PORT + "/";
		}
		server = running;
		server.reset();
	}

	/** Runs the main looper until the condition holds (the app's server calls run on their own threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The SMS code the server last sent to the phone. */
	protected String smsCode(String phone) {
		return (String) server.store().find("smscode", "PHONE", phone).get("CODE");
	}
}
