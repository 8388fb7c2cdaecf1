/*
 * Covers the two-screen password reset. ForgetPSWD sends an SMS code to a phone and checks it,
 * then starts ResetPSWD, which writes the new password into the server's user row. The happy path
 * builds ResetPSWD from the very intent ForgetPSWD started, so whatever extras it carries reach
 * the second screen. The other tests cover a wrong code and each empty-field, mismatch and
 * unverified-phone refusal, reading toasts and the stored PWD.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot / reset password. */
public class ForgetPSWDTest extends AppTestCase {

	@Test
	public void resetsPasswordAfterSmsCheck() throws Exception {
		final ForgetPSWD forget = Robolectric.buildActivity(ForgetPSWD.class).setup().get();
		type(forget, R.id.et_phone, "13800000001");
		forget.findViewById(R.id.btn_code).performClick();
		// Sending the code is asynchronous. The sent toast shows the request is done, and only
		// then is the code read back with smsCode.
		waitFor(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));

		type(forget, R.id.et_autocode, smsCode("13800000001"));
		forget.findViewById(R.id.btn_ok).performClick();
		// ForgetPSWD finishes itself once the code is accepted, so this wait keeps the next intent
		// from being read too early.
		waitFor(forget::isFinishing);
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ResetPSWD.class.getName(), next.getComponent().getClassName());

		final ResetPSWD reset = Robolectric.buildActivity(ResetPSWD.class, next).setup().get();
		type(reset, R.id.et_one, "abc999");
		type(reset, R.id.et_two, "abc999");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The stored PWD must equal the typed text exactly.
		assertEquals("abc999", server.store().find("user", "PHONE", "13800000001").get("PWD"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		final ForgetPSWD forget = Robolectric.buildActivity(ForgetPSWD.class).setup().get();
		type(forget, R.id.et_phone, "13800000001");
		forget.findViewById(R.id.btn_code).performClick();
		// Any toast is enough here: it only confirms that the send request has completed.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A code that differs from the one sent.
		type(forget, R.id.et_autocode, "000000x");
		forget.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code must start no screen.
		assertEquals(null, shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void emptyAndDifferentFieldsAndAnUncheckedPhoneAreRefused() throws Exception {
		ForgetPSWD forget = Robolectric.buildActivity(ForgetPSWD.class).setup().get();
		// These checks happen before any request, because each toast is asserted right after its
		// click with no wait.
		forget.findViewById(R.id.btn_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		forget.findViewById(R.id.btn_ok).performClick();
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

		// ResetPSWD is built directly with only a phone extra, skipping ForgetPSWD, so no code was
		// ever checked for this phone.
		ResetPSWD reset = Robolectric.buildActivity(ResetPSWD.class, new Intent().putExtra("phone", "13800000001")).setup().get();
		type(reset, R.id.et_one, "abc999");
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_two, "abc998");
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		// no code was checked for this phone
		type(reset, R.id.et_two, "abc999");
		// The passwords now match and pass the local checks, so the refusal that follows comes
		// from the server.
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
		// The seeded password 123456 must stay unchanged.
		assertEquals("123456", server.store().find("user", "PHONE", "13800000001").get("PWD"));
	}
}
