/*
 * Tests the password menu and the change-with-old-password flow. VerifyOriginalActivity checks the
 * typed password for role "login" or "pay" on the server. On success it finishes and starts
 * ResetPswdActivity with the old password in the "Pwd" extra. The reset screen validates both
 * fields locally, then saves, and the tests read the stored PWD or PAYPWD of user 10001. The
 * logged-in fixture user has login password 123456 and pay password 654321.
 */
package com.example.mall.vipcentrality.pswd_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The password menu; change the login password, and the pay password, with the old one. */
public class ChangePasswordTest extends AppTestCase {

	@Test
	public void theMenuLeadsToTheLoginOrPayPasswordChoices() throws Exception {
		login("13800000001");
		SetPswdActivity menu = Robolectric.buildActivity(SetPswdActivity.class).setup().get();
		menu.findViewById(R.id.tv_pswd_login).performClick();
		// Both menu items open the same IsForgotPswdActivity, and only its title tells login and
		// pay apart.
		IsForgotPswdActivity forLogin = Robolectric.buildActivity(IsForgotPswdActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("重置登录密码", title(forLogin));
		forLogin.findViewById(R.id.tv_forgot).performClick();
		assertEquals(ForgotLoginPswdActivity.class.getName(), shadowOf(forLogin).getNextStartedActivity().getComponent().getClassName());

		// 已有支付密码: 先选记得原密码还是忘记
		menu.findViewById(R.id.tv_pswd_pay).performClick();
		IsForgotPswdActivity forPay = Robolectric.buildActivity(IsForgotPswdActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("重置支付密码", title(forPay));
		forPay.findViewById(R.id.tv_remember).performClick();
		Intent verify = shadowOf(forPay).getNextStartedActivity();
		assertEquals(VerifyOriginalActivity.class.getName(), verify.getComponent().getClassName());
		// The role chosen in the menu travels on to the old-password check.
		assertEquals("pay", verify.getStringExtra("role"));
	}

	@Test
	public void changesTheLoginPasswordWithTheOldOne() throws Exception {
		login("13800000001");
		// 123456 is this user's current login password.
		ResetPswdActivity reset = verified("login", "123456");
		type(reset, R.id.et_pswd, "abc999");
		type(reset, R.id.et_pswd_confirm, "abc999");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The store holds the new value exactly as typed, so it can be compared directly.
		assertEquals("abc999", server.store().find("user", "USERID", "10001").get("PWD"));
	}

	@Test
	public void changesThePayPasswordWithTheOldOne() throws Exception {
		login("13800000001");
		ResetPswdActivity reset = verified("pay", "654321");
		assertEquals("重置支付密码", title(reset));
		type(reset, R.id.et_pswd, "111222");
		type(reset, R.id.et_pswd_confirm, "111222");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("111222", server.store().find("user", "USERID", "10001").get("PAYPWD"));
	}

	@Test
	public void theOldPasswordIsCheckedAndTheNewOneMustBeTypedTwiceAlike() throws Exception {
		login("13800000001");
		Intent intent = new Intent().putExtra("role", "login");
		final VerifyOriginalActivity verify = Robolectric.buildActivity(VerifyOriginalActivity.class, intent).setup().get();
		// An empty field is rejected locally, so the toast is already there without waiting.
		verify.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// 654321 is the pay password, which is wrong for the login role. The server's rejection
		// arrives asynchronously, hence the wait.
		type(verify, R.id.et_pswd, "654321");
		verify.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// On a failed check the screen stays open and starts nothing.
		assertFalse(verify.isFinishing());
		assertNull(shadowOf(verify).getNextStartedActivity());

		ResetPswdActivity reset = verified("login", "123456");
		type(reset, R.id.et_pswd, "abc999");
		// Only the first field is filled, and it fails the same empty check as the verify screen.
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_pswd_confirm, "abc998");
		reset.findViewById(R.id.btn_ok).performClick();
		// abc999 against abc998 fails the match check, and no request is sent: PWD stays 123456
		// below.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		assertEquals("123456", server.store().find("user", "USERID", "10001").get("PWD"));
	}

	/** Passes the old-password check for the role and opens the screen it leads to. */
	private ResetPswdActivity verified(String role, String oldPassword) throws Exception {
		// Finishing is the sign that the server accepted the old password. The next screen is then
		// built from the captured intent, after checking that the intent forwards the password
		// typed.
		final VerifyOriginalActivity verify = Robolectric.buildActivity(VerifyOriginalActivity.class,
				new Intent().putExtra("role", role)).setup().get();
		type(verify, R.id.et_pswd, oldPassword);
		verify.findViewById(R.id.btn_ok).performClick();
		waitFor(verify::isFinishing);
		Intent next = shadowOf(verify).getNextStartedActivity();
		assertEquals(oldPassword, next.getStringExtra("Pwd"));
		return Robolectric.buildActivity(ResetPswdActivity.class, next).setup().get();
	}

	private static String title(android.app.Activity activity) {
		// The title is read from the shared head layout included in each password screen.
		return text(activity.findViewById(R.id.head), R.id.tv_title);
	}
}
