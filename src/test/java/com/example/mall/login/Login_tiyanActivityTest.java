/*
 * Checks the trial log-in in Login_tiyanActivity. An SMS code for a phone with no user row creates
 * that user in the server store, logs it in and opens MainActivity with a cleared task. The server
 * session then answers later calls for the same phone. The second test covers the local
 * empty-field toasts and a wrong code, after which nothing is logged in, started or stored.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trial log-in with an SMS code. */
public class Login_tiyanActivityTest extends AppTestCase {

	@Test
	public void smsCodeLogsANewPhoneInAndOpensTheMainScreen() throws Exception {
		final Login_tiyanActivity trial = Robolectric.buildActivity(Login_tiyanActivity.class).setup().get();
		type(trial, R.id.et_account, "13900000009");
		trial.findViewById(R.id.btn_code).performClick();
		waitFor(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// smsCode reads the code sent to this phone, so it is called only after the sent toast.
		type(trial, R.id.et_code, smsCode("13900000009"));
		trial.findViewById(R.id.btn_ok).performClick();
		waitFor(trial::isFinishing);

		Intent main = shadowOf(trial).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(LoginUtils.isLogin);
		assertEquals("13900000009", UserInfoUtils.getInstance().getUserInfo().getPHONE());
		// The trial log-in created the user row on the server.
		assertNotNull(server.store().find("user", "PHONE", "13900000009"));
		// the session goes on with the app's later calls
		assertEquals("13900000009", ((Map<?, ?>) call("UserInfo/UserInfo.ashx").get("DATA")).get("PHONE"));
	}

	@Test
	public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
		final Login_tiyanActivity trial = Robolectric.buildActivity(Login_tiyanActivity.class).setup().get();
		// Both empty-field checks happen without a request, since each toast is asserted straight
		// after its click.
		trial.findViewById(R.id.btn_code).performClick();
		assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());
		trial.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		type(trial, R.id.et_account, "13900000009");
		trial.findViewById(R.id.btn_code).performClick();
		waitFor(() -> "验证码已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// A code that differs from the one sent.
		type(trial, R.id.et_code, "000000x");
		trial.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginUtils.isLogin);
		assertNull(shadowOf(trial).getNextStartedActivity());
		// A refused code must not create the user row.
		assertNull(server.store().find("user", "PHONE", "13900000009"));
	}
}
