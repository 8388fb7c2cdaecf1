/*
 * Checks RegisterActivity. withCode types a phone, requests an SMS code, waits for the sent toast
 * and types the code back. fill then enters both passwords and the referee ID and taps the button
 * without waiting. A new phone is stored with its password and referee, logged in and sent to
 * MainActivity. A password mismatch is refused on the screen, a known phone by the server, and a
 * refused registration must leave the remembered log-in of another account unchanged.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.utils.SharedPreferenceUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code. */
public class RegisterActivityTest extends AppTestCase {

	@Test
	public void registersANewPhoneAndIsLoggedIn() throws Exception {
		final RegisterActivity register = withCode("13900000008");
		fill(register, "abc123", "abc123", "10001");
		waitFor(register::isFinishing);
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LoginUtils.isLogin);
		assertEquals("13900000008", UserInfoUtils.getInstance().getUserInfo().getPHONE());
		Map<String, Object> user = server.store().find("user", "PHONE", "13900000008");
		assertEquals("abc123", user.get("PWD"));
		// The referee ID is stored as FROMUSERID. 10001 is the USERID that InitTest expects for
		// the seeded account 13800000001.
		assertEquals("10001", user.get("FROMUSERID"));
	}

	@Test
	public void missingPhoneDifferentPasswordsAndAKnownPhoneAreRefused() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.btn_code).performClick();
		assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());

		// 13800000001 already has a user row, so its registration must fail on the server.
		register = withCode("13800000001");
		fill(register, "abc123", "abc124", "");
		// This toast is asserted with no wait, so the mismatch is caught before any request.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// The same screen and code are reused, and this time the server refuses the known phone.
		fill(register, "abc123", "abc123", "");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginUtils.isLogin);
		assertNull(shadowOf(register).getNextStartedActivity());
		// The existing user's seeded password is untouched.
		assertEquals("123456", server.store().find("user", "PHONE", "13800000001").get("PWD"));
	}

	@Test
	public void aRefusedRegistrationKeepsTheRememberedLogIn() throws Exception {
		// The final assertion expects the preferences to still hold this account, with 123456,
		// after the refused registration.
		login("13800000002");
		RegisterActivity register = withCode("13800000001");
		fill(register, "abc123", "abc124", "");
		fill(register, "abc123", "abc123", "");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, ?> prefs = SharedPreferenceUtils.getInstance().getSharePreference(MyApplication.getContext(), "Login");
		// Both values are joined into one string, so a failure shows them together.
		assertEquals("13800000002 123456", prefs.get("userName") + " " + prefs.get("userPswd"));
	}

	/** The registration screen after a code was sent to the phone. */
	private RegisterActivity withCode(String phone) throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_phone, phone);
		register.findViewById(R.id.btn_code).performClick();
		waitFor(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// The code is typed here, so callers only have to fill in the passwords and referee.
		type(register, R.id.et_autocode, smsCode(phone));
		return register;
	}

	private static void fill(RegisterActivity register, String password, String again, String referee) {
		type(register, R.id.et_userPswd, password);
		type(register, R.id.et_userPswdConfirm, again);
		type(register, R.id.et_refereeID, referee);
		register.findViewById(R.id.btv_ok).performClick();
	}
}
