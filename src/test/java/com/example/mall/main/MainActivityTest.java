/*
 * Checks MainActivity's start and navigation. A JPush payload in EXTRA_EXTRA chooses a detail
 * screen by its FORMID and passes NO on as PUSHNO, while an ORDER payload opens nothing. The
 * publish, cart and VIP tabs send a logged-out user to Login and open after login, with fragments
 * looked up by tag, and a second back press finishes the screen. A higher VERSION in the server
 * store raises an upgrade dialog. Its confirm button starts UpdateService, which is then run to
 * download the package and open the installer.
 */
package com.example.mall.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.login.Login;
import com.example.mall.service.UpdateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Open a pushed item, switch tabs and exit; the version check at start and the update download. */
public class MainActivityTest extends AppTestCase {

	@Test
	public void pushedItemOpensItsDetailScreen() {
		// Each row holds FORMID, NO and the expected screen class. PIFA and LINGSHOU both go to
		// ChanpinDetailActivity.
		String[][] pushes = { { "PIFA", "P007", ChanpinDetailActivity.class.getName() },
				{ "LINGSHOU", "P001", ChanpinDetailActivity.class.getName() },
				{ "HUOYUAN", "H001", HuoyuanDetailActivity.class.getName() },
				{ "QIUGOU", "B001", BuyDetailActivity.class.getName() } };
		for (String[] push : pushes) {
			Intent intent = new Intent().putExtra(JPushInterface.EXTRA_EXTRA,
					"{\"FORMID\":\"" + push[0] + "\",\"NO\":\"" + push[1] + "\"}");
			// A fresh MainActivity is built per payload, so its next started activity can only
			// come from that payload.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			Intent detail = shadowOf(main).getNextStartedActivity();
			// The FORMID is the failure message, so a failing assertion names the row.
			assertEquals(push[0], push[2], detail.getComponent().getClassName());
			assertEquals(push[1], detail.getStringExtra("PUSHNO"));
		}
	}

	@Test
	public void pushedOrderOpensNoScreen() {
		// With checkActivities on, Robolectric throws when startActivity targets an activity that
		// cannot be resolved. An ORDER push that tried to open such a screen would therefore fail
		// the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent intent = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"FORMID\":\"ORDER\",\"NO\":\"O1\"}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void tabsOneToThreeNeedLogInAndBackTwiceExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Publish, cart and VIP are each expected to redirect to Login while logged out.
		int[] tabs = { R.id.rela_publish, R.id.rela_shoppingChart, R.id.rela_vip };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Idling the main looper runs the pending fragment transactions, so the tag lookups see
		// the committed state.
		shadowOf(Looper.getMainLooper()).idle();
		// No VIP fragment was added, and the home page is still showing.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("fVIP"));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("fHomePage").isVisible());

		login("13800000001");
		main.findViewById(R.id.rela_vip).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once logged in, the VIP tab starts no Login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		Fragment vip = main.getSupportFragmentManager().findFragmentByTag("fVIP");
		assertTrue(vip.isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("fHomePage").isVisible());
		main.findViewById(R.id.rela_homepage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching back to the home page hides the same VIP instance that was shown before.
		assertFalse(vip.isVisible());

		// Back is sent through onKeyDown directly. The first press only shows the exit hint toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void startOffersANewerVersion() throws Exception {
		// Setting VERSION to 1.1 in the server store makes the start-up check find a newer
		// version.
		server.store().all("version").get(0).put("VERSION", "1.1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		// The dialog message is the version record's NOTE.
		assertEquals(server.store().all("version").get(0).get("NOTE"), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the button click before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		// The record's URL is handed to the service as app_url.
		assertEquals(server.store().all("version").get(0).get("URL"), update.getStringExtra("app_url"));

		// 下载服务：下载完成后打开安装界面
		UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
		// The service stops itself once the download is done.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The installer is started on the application context, so it is read from the
		// application's shadow, not the activity's.
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		// This is the MIME type Android uses for APK installs.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file is named after app_name in the app's external downloads directory. It
		// must match the file at stubs/mallserver/upload/mall.apk byte for byte.
		File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), main.getString(R.string.app_name) + ".apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/mallserver/upload/mall.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}
}
