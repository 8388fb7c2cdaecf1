/*
 * Tests the forgotten-password flows. For the login password, ForgotLoginPswdActivity requests an
 * SMS code, checks the typed code on the server, then finishes and starts ResetPswdActivity. For
 * the pay password, ForgotPayPswdActivity checks a chosen security question and answer, and
 * forwards the question id to the same reset screen. Both flows end with the new password in user
 * 10001's row.
 */
package com.example.mall.vipcentrality.pswd_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset the login password by SMS, and the pay password by the security question. */
public class ForgotPasswordTest extends AppTestCase {

	@Test
	public void resetsTheLoginPasswordWithTheSmsCode() throws Exception {
		login("13800000001");
		final ForgotLoginPswdActivity forgot = Robolectric.buildActivity(ForgotLoginPswdActivity.class).setup().get();
		forgot.findViewById(R.id.btn_code).performClick();
		final TextView content = (TextView) forgot.findViewById(R.id.tv_content);
		// The masked phone in this message confirms that the server accepted the code request.
		waitFor(() -> "验证码已发送到138...001的手机上".equals(content.getText().toString()));

		// smsCode reads the code that the server generated for this phone.
		type(forgot, R.id.et_autocode, smsCode("13800000001"));
		forgot.findViewById(R.id.btn_ok).performClick();
		waitFor(forgot::isFinishing);
		ResetPswdActivity reset = Robolectric.buildActivity(ResetPswdActivity.class, shadowOf(forgot).getNextStartedActivity()).setup().get();
		type(reset, R.id.et_pswd, "abc999");
		type(reset, R.id.et_pswd_confirm, "abc999");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc999", server.store().find("user", "USERID", "10001").get("PWD"));
	}

	@Test
	public void theSmsCodeIsNeededAndChecked() throws Exception {
		login("13800000001");
		final ForgotLoginPswdActivity forgot = Robolectric.buildActivity(ForgotLoginPswdActivity.class).setup().get();
		// With nothing typed, the code check fails locally before any request.
		forgot.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		forgot.findViewById(R.id.btn_code).performClick();
		// Waiting for the stored code ensures the wrong code below is compared with a real one.
		waitFor(() -> server.store().find("smscode", "PHONE", "13800000001") != null);
		// The trailing letter keeps this from matching any generated code.
		type(forgot, R.id.et_autocode, "000000x");
		forgot.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forgot.isFinishing());
	}

	@Test
	public void resetsThePayPasswordWithTheSecurityAnswer() throws Exception {
		login("13800000001");
		ForgotPayPswdActivity forgot = answered("王芳");
		waitFor(forgot::isFinishing);
		Intent next = shadowOf(forgot).getNextStartedActivity();
		// The mother's-name question is forwarded as id "1".
		assertEquals("1", next.getStringExtra("Question"));
		ResetPswdActivity reset = Robolectric.buildActivity(ResetPswdActivity.class, next).setup().get();
		type(reset, R.id.et_pswd, "111222");
		type(reset, R.id.et_pswd_confirm, "111222");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("111222", server.store().find("user", "USERID", "10001").get("PAYPWD"));
	}

	@Test
	public void theSecurityAnswerIsNeededAndChecked() throws Exception {
		login("13800000001");
		// An empty answer is rejected locally with an immediate toast.
		ForgotPayPswdActivity empty = Robolectric.buildActivity(ForgotPayPswdActivity.class).setup().get();
		empty.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());

		// 李华 is the wrong answer to the mother's-name question, so the server refuses it and the
		// screen stays open.
		ForgotPayPswdActivity wrong = answered("李华");
		waitFor(() -> "密保问题或答案错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
	}

	/** Picks the first question from the list the server gives, types the answer and submits it. */
	private ForgotPayPswdActivity answered(String answer) throws Exception {
		// The helper returns right after submitting. Each caller waits for the outcome it expects:
		// finishing, or the error toast.
		ForgotPayPswdActivity forgot = Robolectric.buildActivity(ForgotPayPswdActivity.class).setup().get();
		forgot.findViewById(R.id.tv_question).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog) != null);
		pickInDialog("您母亲的姓名是？");
		assertEquals("您母亲的姓名是？", text(forgot, R.id.tv_question));
		type(forgot, R.id.et_answer, answer);
		forgot.findViewById(R.id.btn_ok).performClick();
		return forgot;
	}
}
