/*
 * Tests setting a first pay password for a user who has none. A newly registered phone is sent by
 * the menu to ResetPayPswdActivity. There, a security question from a server-supplied dialog, its
 * answer, and the password typed twice are checked locally and then on the server. After success,
 * the cached user info is marked as having a pay password, and the menu switches to
 * IsForgotPswdActivity.
 */
package com.example.mall.vipcentrality.pswd_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.login.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Set the first pay password (reached from the password menu when the user has none). */
public class FirstPayPasswordTest extends AppTestCase {

	/**
	 * This phone belongs to no fixture user, so each test registers it fresh.
	 */
	private static final String PHONE = "13900000009";

	/** A newly registered user, who has no pay password yet, logged in. */
	private void loginNewUser() throws Exception {
		register(PHONE, "");
		login(PHONE);
	}

	@Test
	public void setsTheFirstPayPasswordWithASecurityQuestion() throws Exception {
		loginNewUser();
		SetPswdActivity menu = Robolectric.buildActivity(SetPswdActivity.class).setup().get();
		menu.findViewById(R.id.tv_pswd_pay).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		// The menu chooses this screen because the new user has no pay password yet.
		assertEquals(ResetPayPswdActivity.class.getName(), next.getComponent().getClassName());

		final ResetPayPswdActivity reset = Robolectric.buildActivity(ResetPayPswdActivity.class, next).setup().get();
		pickBirthplaceQuestion(reset);
		type(reset, R.id.et_answer, "杭州");
		type(reset, R.id.et_pswd, "246810");
		type(reset, R.id.et_pswd_confirm, "246810");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// This cached flag is what makes the second menu tap below lead elsewhere.
		assertEquals("1", UserInfoUtils.getInstance().getUserInfo().getHAVEPAYPWD());
		Map<String, Object> user = server.store().find("user", "PHONE", PHONE);
		assertEquals("246810", user.get("PAYPWD"));
		// The birthplace question is stored with id "3", under the new user's USERID.
		assertEquals("3", server.store().find("pwdquestion", "USERID", user.get("USERID")).get("QUESTION"));

		// 设置之后，支付密码一项改走“记得/忘记原密码”
		menu.findViewById(R.id.tv_pswd_pay).performClick();
		assertEquals(IsForgotPswdActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAnswerThePasswordTwiceAndAQuestionAreNeeded() throws Exception {
		loginNewUser();
		// The screen is built without an intent. The three fields are kept so each step can change
		// just one of them.
		final ResetPayPswdActivity reset = Robolectric.buildActivity(ResetPayPswdActivity.class).setup().get();
		EditText answer = (EditText) reset.findViewById(R.id.et_answer);
		EditText password = (EditText) reset.findViewById(R.id.et_pswd);
		EditText confirm = (EditText) reset.findViewById(R.id.et_pswd_confirm);
		password.setText("246810");
		confirm.setText("246810");
		reset.findViewById(R.id.btn_ok).performClick();
		// The question/answer check comes first: the password pair is valid here, yet this toast
		// shows.
		assertEquals("请输入问题或答案", ShadowToast.getTextOfLatestToast());

		answer.setText("杭州");
		// Clearing the confirm field trips the empty-password check, and then a differing value
		// trips the match check.
		confirm.setText("");
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		confirm.setText("246811");
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		// 没选问题: 服务端拒绝并说明
		confirm.setText("246810");
		reset.findViewById(R.id.btn_ok).performClick();
		// The server's reply has the same text as the first local toast. Three local toasts plus
		// this one make 4, which tells the two apart.
		waitFor(() -> "请输入问题或答案".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 4);
		assertFalse(reset.isFinishing());
		// The rejected request leaves PAYPWD empty.
		assertEquals("", server.store().find("user", "PHONE", PHONE).get("PAYPWD"));
	}

	private void pickBirthplaceQuestion(ResetPayPswdActivity reset) throws Exception {
		reset.findViewById(R.id.tv_question).performClick();
		// The question list comes from the server, so the dialog's list view may not exist until
		// the reply arrives.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog) != null);
		pickInDialog("您的出生地是？");
		assertEquals("您的出生地是？", text(reset, R.id.tv_question));
	}
}
