/*
 * Checks the member tab of the main screen. `memberTab` switches to it and returns the fragment's
 * view, and tests poll its fields until the asynchronous user load fills them. A result from the
 * profile screen makes the tab read the user again from the server store. The logout test follows
 * the confirmation dialog through clearing the login state and preferences, then the main screen's
 * restart, then a fresh launch of Init that must not log back in.
 */
package com.example.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.login.Init;
import com.example.mall.login.Login;
import com.example.mall.login.LoginUtils;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.vipcentrality.setting.UserInfoActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The member tab summary, and logging out. */
public class Fragment_VIPTest extends AppTestCase {

	@Test
	public void memberTabShowsTheSummaryAndTheProfileHeaderOpensTheProfile() throws Exception {
		// one order waiting for payment and one cancelled: the badge counts only the orders waiting on the user
		order("CREATE", "");
		// The new order's number feeds the cancel call. That leaves one order in CREATE, so the
		// buyer badge shows 1 and the seller badge stays empty.
		call("Other/Order.ashx", "OperType", "BQXDD", "ORDERNO", order("CREATE", ""), "Note", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View vip = memberTab(main);
		// A balance of 500 marks the end of the asynchronous load.
		waitFor(() -> "500".equals(text(vip, R.id.tv_balance)));
		assertEquals("200", text(vip, R.id.tv_integral));
		assertEquals("1", text(vip, R.id.tv_badge_buyer));
		assertEquals("", text(vip, R.id.tv_badge_seller));
		assertEquals("张三", text(vip, R.id.tv_name));
		// credit level 3: one full and one half badge
		LinearLayout credit = (LinearLayout) vip.findViewById(R.id.custom_credit);
		// Badge images are compared by the resource id their drawables were created from:
		// huizhang_y first, then huizhang_h.
		assertEquals(R.drawable.huizhang_y, shadowOf(((ImageView) credit.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.huizhang_h, shadowOf(((ImageView) credit.getChildAt(1)).getDrawable()).getCreatedFromResId());

		vip.findViewById(R.id.rela_userinfo).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// after a profile edit the tab reads the user again
		server.store().find("user", "USERID", "10001").put("USERNAME", "张三丰");
		// Result code 1 from the profile screen triggers the reload.
		shadowOf(main).receiveResult(profile, 1, new Intent());
		waitFor(() -> "张三丰".equals(text(vip, R.id.tv_name)));
	}

	@Test
	public void logOutForgetsTheUserAndTheNextStartDoesNotLogBackIn() throws Exception {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		memberTab(main).findViewById(R.id.line_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog uses a custom layout, so its button is found through the dialog's window.
		TextView confirm = (TextView) dialog.getWindow().findViewById(R.id.tv_one);
		assertEquals("退出当前账号", confirm.getText().toString());
		confirm.performClick();

		// Logout clears the static login flag and the cached user, and stores out = true in the
		// Login preferences.
		assertFalse(LoginUtils.isLogin);
		assertNull(UserInfoUtils.getInstance().getUserInfo());
		Map<String, ?> prefs = SharedPreferenceUtils.getInstance().getSharePreference(MyApplication.getContext(), "Login");
		assertEquals(true, prefs.get("out"));
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("exit", restart.getStringExtra("status"));
		// FLAG_ACTIVITY_CLEAR_TASK drops the old back stack on restart.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// Relaunched with status exit, the main screen sends the user to Login.
		assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		final Init init = Robolectric.buildActivity(Init.class).setup().get();
		// A fresh Init runs until it finishes, and the login flag must still be false afterwards.
		waitFor(init::isFinishing);
		assertFalse(LoginUtils.isLogin);
	}

	@Test
	public void aLowerCreditLevelReadAgainDimsTheBadgesAboveIt() throws Exception {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View vip = memberTab(main);
		waitFor(() -> "张三".equals(text(vip, R.id.tv_name)));
		vip.findViewById(R.id.rela_userinfo).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		// credit level 3 -> 1: only a half badge; level 2 -> 0: no star
		server.store().find("user", "USERID", "10001").put("CREDITLEVEL", 1);
		server.store().find("user", "USERID", "10001").put("LEVELID", 0);
		server.store().find("user", "USERID", "10001").put("USERNAME", "张三丰");
		shadowOf(main).receiveResult(profile, 1, new Intent());
		waitFor(() -> "张三丰".equals(text(vip, R.id.tv_name)));
		LinearLayout credit = (LinearLayout) vip.findViewById(R.id.custom_credit);
		// At credit 1 the first badge is huizhang_h and the second huizhang_n.
		assertEquals(R.drawable.huizhang_h, shadowOf(((ImageView) credit.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.huizhang_n, shadowOf(((ImageView) credit.getChildAt(1)).getDrawable()).getCreatedFromResId());
		LinearLayout level = (LinearLayout) vip.findViewById(R.id.custom_level);
		// At LEVELID 0 the first level slot shows level_deep.
		assertEquals(R.drawable.level_deep, shadowOf(((ImageView) level.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	private static View memberTab(MainActivity main) {
		main.findViewById(R.id.rela_vip).performClick();
		// Idling the main looper commits the tab switch, so the fVIP fragment and its view can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("fVIP").getView();
	}
}
