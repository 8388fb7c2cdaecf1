/*
 * Covers the rules page reached from the four publish screens. `openRules` builds a publish screen
 * with a status extra, taps the header action and builds RuleActivity from the intent it started;
 * `shownUrl` reads the address the WebView last loaded. The second test points the app's base
 * address at a local recording server. It then shows that opening the rules page sends no request
 * of its own.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.publish.WriteBuy;
import com.example.mall.publish.WriteHuoyuan;
import com.example.mall.publish.WriteLingshou;
import com.example.mall.publish.WritePifa;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Read the publishing rules from the publish screens' header. */
public class RuleActivityTest extends AppTestCase {

	/** Taps "查看规则" on a publish screen and opens the rules page it asks for. */
	private RuleActivity openRules(Class<? extends Activity> screen, String status) {
		// The status extra is put even when null. WriteLingshou and WritePifa get lingshou and
		// pifa, and the other two get null.
		Activity write = Robolectric.buildActivity(screen, new Intent().putExtra("status", status)).setup().get();
		TextView header = (TextView) write.findViewById(R.id.tv_ok);
		assertEquals("查看规则", header.getText().toString());
		header.performClick();
		Intent next = shadowOf(write).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), next.getComponent().getClassName());
		// The rules screen gets exactly the intent the publish screen started, with whatever url
		// extra it chose.
		return Robolectric.buildActivity(RuleActivity.class, next).setup().get();
	}

	private static String shownUrl(RuleActivity rules) {
		// The WebView shadow records the URL passed to it, so the assertion checks which page was
		// asked for.
		return shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void eachPublishScreenShowsItsRules() throws Exception {
		login("13800000002");
		RuleActivity rules = openRules(WriteBuy.class, null);
		assertEquals("查看规则", text(rules, R.id.tv_title));
		// Each publish screen's rules live at a different path under MyApplication.IPCONFIG.
		assertEquals(MyApplication.IPCONFIG + "Rule/qiugou.html", shownUrl(rules));
		assertEquals(MyApplication.IPCONFIG + "Rule/lingshou.html", shownUrl(openRules(WriteLingshou.class, "lingshou")));
		assertEquals(MyApplication.IPCONFIG + "Rule/pifa.html", shownUrl(openRules(WritePifa.class, "pifa")));
		assertEquals(MyApplication.IPCONFIG + "Rule/huoyuan.html", shownUrl(openRules(WriteHuoyuan.class, null)));
	}

	@Test
	public void theRulesPageMakesNoServerCall() throws Exception {
		// 记下每个请求的服务端
		final List<String> calls = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system choose a free port, read back below to build the base address.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		recorder.createContext("/", ex -> {
			calls.add(ex.getRequestURI().getPath());
			// The path is recorded first, then every request gets a 404 with no body, which is
			// what the -1 length means.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		recorder.start();
		// IPCONFIG is a static field used by the whole app, so it is saved here and restored in
		// finally even when an assertion fails.
		String ipconfig = MyApplication.IPCONFIG;
		MyApplication.IPCONFIG = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
		try {
			// Threads alive before the screen opens are remembered, so only threads started during
			// setup are joined.
			Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			Intent intent = new Intent().putExtra("url", MyApplication.IPCONFIG + "Rule/qiugou.html");
			Robolectric.buildActivity(RuleActivity.class, intent).setup();
			// 等打开时起的后台线程(应用的请求都在new Thread中)结束
			for (Thread t : new ArrayList<Thread>(Thread.getAllStackTraces().keySet())) {
				// Threads created without a name get the default Thread-N name, which picks out
				// the app's request threads. Each is waited for up to 10 seconds.
				if (!before.contains(t) && t.getName().startsWith("Thread-")) {
					t.join(10000);
				}
			}
			// Comparing two ArrayLists makes a failure print the recorded paths; the copy is a
			// snapshot of the concurrent list.
			assertEquals(new ArrayList<String>(), new ArrayList<String>(calls));
		} finally {
			MyApplication.IPCONFIG = ipconfig;
			recorder.stop(0);
		}
	}
}
