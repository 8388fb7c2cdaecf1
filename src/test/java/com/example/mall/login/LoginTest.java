/*
 * Checks the Login screen against the server store. A correct password logs the user in, loads the
 * user info and remembers the account in the Login preferences, and a fresh Login screen reads
 * these back into its fields. A wrong password leaves the screen open with the server's message,
 * and an unreachable server just re-enables the button. open types the account, taps the button
 * and checks that the button is disabled, which is why every test then waits on the button, a
 * toast or the screen finishing.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.SharedPreferenceUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password. */
public class LoginTest extends AppTestCase {

	@Test
	public void logsInAndRemembersTheAccountForTheNextLogIn() throws Exception {
		final Login login = open("13800000001", "123456");
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtils.isLogin);
		assertEquals("张三", UserInfoUtils.getInstance().getUserInfo().getUSERNAME());
		Map<String, ?> prefs = SharedPreferenceUtils.getInstance().getSharePreference(MyApplication.getContext(), "Login");
		assertEquals("13800000001", prefs.get("userName"));
		// out is saved as false after a successful log-in.
		assertEquals(false, prefs.get("out"));

		// A second Login screen, built afterwards, fills both fields from the saved preferences.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("13800000001", text(again, R.id.et_userName));
		assertEquals("123456", text(again, R.id.et_userPswd));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndTheLinksOpenTheirScreens() throws Exception {
		final Login login = open("13800000001", "654321");
		// The toast text is the server's own message for a wrong password.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginUtils.isLogin);
		assertFalse(login.isFinishing());
		// The button is clickable again, so the user can retry.
		assertTrue(login.findViewById(R.id.btv_ok).isClickable());

		// The forgot-password, register and trial links each start their own screen without
		// needing a log-in.
		login.findViewById(R.id.tv_forgetPSWD).performClick();
		assertEquals(ForgetPSWD.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_register).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_tiyan).performClick();
		assertEquals(Login_tiyanActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerGivesTheButtonBack() throws Exception {
		// Nothing listens on port 1 of localhost, so the log-in request fails.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		final Login login = open("13800000001", "123456");
		waitFor(() -> login.findViewById(R.id.btv_ok).isClickable());
		assertFalse(LoginUtils.isLogin);
		assertFalse(login.isFinishing());
		// No toast is shown at all: the failure only shows as the button becoming clickable again.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The log-in screen with the account typed in and 登录 tapped. */
	private static Login open(String name, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.et_userName, name);
		type(login, R.id.et_userPswd, password);
		login.findViewById(R.id.btv_ok).performClick();
		// The click disables the button at once, before any response arrives.
		assertFalse(login.findViewById(R.id.btv_ok).isClickable());
		return login;
	}
}
