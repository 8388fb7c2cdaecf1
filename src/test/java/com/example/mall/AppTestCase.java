package com.example.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.db.DBManager;
import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.login.LoginUtils;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.HttpUtils;
import com.example.mall.utils.JPushUtils;
import com.example.mall.vipcentrality.order.activity.OrderActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mallserver.MallServer;

/** Starts the stand-in server on the server_url address, with its seeded store for each test, and waits for the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** -Dmall.port moves the server and the app off server_url's port, to run two builds side by side. */
	private static final int PORT = Integer.getInteger("mall.port", MallServer.DEFAULT_PORT);
	/** The longest wait, in ms: slow Arm machines need it (Init sleeps 3 s on its own). */
	private static final long WAIT = 30000;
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
		// Each test gets a new Application; the app's singletons that hold its context, and the log-in state, start over.
		for (Class<?> c : new Class<?>[] { DBManager.class, JPushUtils.class }) {
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		LoginUtils.isLogin = false;
		UserInfoUtils.getInstance().setUserInfo(null);
	}

	/** The app's server calls still running (its unnamed new Threads) end here, so no reply lands in the next test. */
	@After
	public void joinWorkerThreads() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-")) {
				t.join(WAIT);
				if (t.isAlive()) {
					throw new AssertionError(t.getName() + " still running after the test");
				}
			}
		}
	}

	/** Logs in as the app does at start-up with a remembered account (password 123456), and waits for it. */
	protected void login(String phone) throws Exception {
		LoginUtils.isLogin = false;
		LoginUtils.getInstance().login(null, phone, "123456");
		waitFor(() -> LoginUtils.isLogin);
	}

	/** Makes a server call as the app does (same session), for setting up what a test starts from. */
	protected HashMap<String, Object> call(String path, String... nameValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		return HttpUtils.getInstance().getMapResultByPost(MyApplication.IPCONFIG + path, params);
	}

	/** Registers the phone (password 123456, referee fromId or "") with its SMS code, as RegisterActivity does; the session is then the new user's. */
	protected void register(String phone, String fromId) {
		call("Captchas/SendMessage.ashx", "mobile", phone);
		call("Captchas/Register.ashx", "PHONE", phone, "PWD", "123456", "PWD2", "123456", "vercode", smsCode(phone), "FromID", fromId);
	}

	/**
	 * An order of product P001 (shop S001, seller 13800000002) made by buyer 13800000001 to address A1 with the calls the
	 * app makes (cart, CR_ORDER), taken on to the state: CREATE, PAY (paid from the balance), DELIVERY (shipped by
	 * the seller) or RECEIVE (receipt confirmed). The buyer is logged in afterwards. Returns the ORDERNO.
	 */
	@SuppressWarnings("unchecked")
	protected String order(String state, String buyerMessage) throws Exception {
		login("13800000001");
		call("Other/ShoppingCart.ashx", "OperType", "1", "ProductNo", "P001", "CARTNUM", "1");
		HashMap<String, Object> made = call("Other/Order.ashx", "OperType", "CR_ORDER", "RECADDRESS", "A1", "SHOP",
				"{\"RECADDRESS\":\"A1\",\"SHOP\":[{\"PRODUCTS\":[{\"PRODUCTNO\":\"P001\",\"NUM\":\"1\",\"SIZENO\":\"\",\"COLORNO\":\"\"}],"
						+ "\"BUYERMESSAGE\":\"" + buyerMessage + "\"}]}");
		String no = (String) ((Map<String, Object>) made.get("DATA")).get("ORDERNO");
		if (!"CREATE".equals(state)) {
			call("Other/Order.ashx", "OperType", "BFK", "ORDERNO", no, "AccountType", "YE", "PWD", "654321");
		}
		if ("DELIVERY".equals(state) || "RECEIVE".equals(state)) {
			login("13800000002");
			call("Other/Order.ashx", "OperType", "SFH", "ORDERNO", no, "EXPRESS", "shunfeng", "EXPRESSORDERNO", "SF1001");
			login("13800000001");
		}
		if ("RECEIVE".equals(state)) {
			call("Other/Order.ashx", "OperType", "BQRSH", "ORDERNO", no, "PWD", "654321");
		}
		if (!state.equals(server.store().find("order", "ORDERNO", no).get("STATUS"))) {
			throw new AssertionError("order " + no + " did not reach " + state);
		}
		return no;
	}

	/** Loads the code lists (cancel reasons, after-sale types, days, ...) into the local config table, as the app does at start-up. */
	protected void loadConfig() throws Exception {
		LoginUtils.getInstance().getConfigInfo();
		waitFor(() -> DBManager.getInstance().queryByType("DAY").size() == 3);
	}

	/** Runs the main looper until the condition holds (the app's server calls run on their own threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + WAIT;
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

	/** Taps row i of a list as the user does: on the row view shown there, counting the list's header rows. */
	protected static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError("row " + i + " is not shown");
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Taps the row showing this text in the latest list dialog (layout select_dialog_listview). */
	protected static void pickInDialog(String text) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_contentForDialog);
			if (text.equals(row.getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The text shown in the TextView. */
	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text shown in the TextView with this id under the view. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text shown in the screen's TextView with this id. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the text into the screen's field with this id. */
	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the screen's picker label with this id and the row showing this text in the list dialog it opens. */
	protected static void pick(Activity screen, int id, String text) {
		screen.findViewById(id).performClick();
		pickInDialog(text);
	}

	/** The order list as the buyer and seller centres open it (role buyer|seller, tab index 1..5). */
	protected static OrderActivity orderList(String role, int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("role", role);
		intent.putExtra("index", index);
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	/** The list (R.id.listView) of the screen's fragment with this tag, once the fragment's view is made. */
	protected static ListView list(FragmentActivity screen, String tag) throws Exception {
		FragmentManager fm = screen.getSupportFragmentManager();
		waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return (ListView) fm.findFragmentByTag(tag).getView().findViewById(R.id.listView);
	}

	/** The list of a tab's fragment, once it holds this many rows. */
	protected static ListView list(FragmentActivity screen, String tag, int rows) throws Exception {
		ListView list = list(screen, tag);
		waitFor(() -> list.getCount() == rows);
		return list;
	}

	/** Favourites and footprints: each tab lists its one post of P007, P001, S001, H001 and B003, and a tap opens its detail. */
	protected static void eachTabOpensItsDetail(FragmentActivity screen) throws Exception {
		Object[][] tabs = {
				{R.id.tv_pifa, "fragment_pifa", "童装套装批发", PifaDetailActivity.class, "P007"},
				{R.id.tv_lingshou, "fragment_lingshou", "纯棉儿童T恤", LingshouDetailActivity.class, "P001"},
				{R.id.tv_shop, "fragment_shop", "李四服饰", ShopDetailActivity.class, "S001"},
				{R.id.tv_huoyuan, "fragment_huoyuan", "库存童装一批", HuoyuanDetailActivity.class, "H001"},
				{R.id.tv_qiugou, "fragment_buy", "男士运动鞋", BuyDetailActivity.class, "B003"}};
		for (Object[] tab : tabs) {
			screen.findViewById((Integer) tab[0]).performClick();
			ListView list = list(screen, (String) tab[1], 1);
			assertEquals(tab[2], text(list.getChildAt(0), R.id.tv_title));
			tapRow(list, 0);
			Intent detail = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) tab[3]).getName(), detail.getComponent().getClassName());
			assertEquals(tab[4], detail.getStringExtra("DetailNO"));
		}
	}

	/** Row i of an order list as shown, once the list has it. */
	protected static View row(ListView list, int i) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > i);
		return list.getChildAt(i);
	}

	/** The rows a list shows, without its header and footer rows (0 before its first load). */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Action button slot i (0..3, filled from the right) of an order row or of the order detail. */
	protected static TextView button(View row, int i) {
		return (TextView) ((ViewGroup) row.findViewById(R.id.line_status)).getChildAt(i);
	}

	/** Puts a sample picture of stubs/mallserver/upload on the phone at this path, as the camera or album leaves it; the file. */
	protected static File putPhoto(String sample, File to) throws Exception {
		to.getParentFile().mkdirs();
		Files.copy(new File("stubs/mallserver/upload", sample).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to;
	}

	/** The SMS code the server last sent to the phone. */
	protected String smsCode(String phone) {
		return (String) server.store().find("smscode", "PHONE", phone).get("CODE");
	}
}
