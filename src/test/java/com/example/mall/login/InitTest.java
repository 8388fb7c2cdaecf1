/*
 * Runs the launcher Init twice against one server store to check its start-up work. On the first
 * run, the account remembered in the Login preferences is logged in automatically, the server's
 * ProductType list is copied into DBManager, and the push payload is forwarded to LoginMain.
 * Between the runs the test edits the server's welcome record and ProductType list, so the second
 * run must open MainActivity and shrink the local list. start builds Init, waits for it to finish
 * and returns the screen it launched.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.AppTestCase;
import com.example.mall.db.DBManager;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** App start with auto-login, code-list sync and the guide decision. */
public class InitTest extends AppTestCase {

	@Test
	public void startLogsInTheRememberedUserSyncsCodeListsAndShowsTheGuideOnce() throws Exception {
		Map<String, Object> remembered = new HashMap<String, Object>();
		remembered.put("userName", "13800000001");
		remembered.put("userPswd", "123456");
		remembered.put("out", false);
		// The values are saved under the same Login preference name that the Login screen reads
		// back.
		SharedPreferenceUtils.getInstance().saveSharePreference(MyApplication.getContext(), "Login", remembered);
		String push = "{\"FORMID\":\"QIUGOU\",\"NO\":\"B001\"}";

		Intent next = start(new Intent().putExtra(JPushInterface.EXTRA_EXTRA, push));
		assertEquals(LoginMain.class.getName(), next.getComponent().getClassName());
		// The push JSON must reach the welcome screen unchanged.
		assertEquals(push, next.getStringExtra(JPushInterface.EXTRA_EXTRA));
		waitFor(() -> LoginUtils.isLogin);
		assertEquals("10001", UserInfoUtils.getInstance().getUserInfo().getUSERID());
		// The server holds five ProductType entries. The first name is checked as well, so the
		// order is kept too.
		waitFor(() -> DBManager.getInstance().queryByType("ProductType").size() == 5);
		assertEquals("童装", DBManager.getInstance().queryByType("ProductType").get(0).get("CODENAME"));

		// the guide has been seen; the server's code lists changed under a new CODEVERSION
		server.store().all("welcome").get(0).put("CODEVERSION", "2");
		// Removes the fifth ProductType entry, so a resynced local list drops from 5 to 4.
		for (Map<String, Object> list : server.store().all("config")) {
			if ("ProductType".equals(list.get("KEY"))) {
				((List<?>) list.get("VALUE")).remove(4);
			}
		}
		next = start(new Intent());
		// On the second run Init skips the guide and opens MainActivity with a cleared task.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Waits until the local list matches the server's 4 remaining entries.
		waitFor(() -> DBManager.getInstance().queryByType("ProductType").size() == 4);
	}

	/** Starts the launcher and waits out its three seconds; the screen it opens. */
	private static Intent start(Intent intent) throws Exception {
		final Init init = Robolectric.buildActivity(Init.class, intent).setup().get();
		waitFor(init::isFinishing);
		// Returns null if Init finished without starting any screen.
		return shadowOf(init).getNextStartedActivity();
	}
}
