/*
 * Tests the payout-account screens: the account list, the bind form, its confirm page, and the
 * pay-mode screen that the form opens in select mode to set the account type. The form's refusals
 * show as soon as its OK is tapped, while the confirm page's answers come from the server and are
 * waited for. Results travel back one screen at a time through receiveResult. The store is read at
 * the end of each test to prove what the server kept, added or deleted.
 */
package com.example.mall.vipcentrality.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Manage payout accounts, and bind a payout account. */
public class PayoutAccountTest extends AppTestCase {

	@Test
	public void deletesAnAccountAfterConfirming() throws Exception {
		login("13800000001");
		final BankAccountActivity accounts = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
		final ListView list = (ListView) accounts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		// The account already stored for this user is an Alipay (支付宝) account whose number is the
		// user's phone.
		assertEquals("支付宝", text(list.getChildAt(0), R.id.tv_type));
		assertEquals("13800000001", text(list.getChildAt(0), R.id.tv_account));

		// The row's delete control opens a confirmation dialog, and the test presses its positive
		// button through ShadowAlertDialog.
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row goes only after the server answers, so both the toast and the count are waited
		// for; card K1 is then gone from the store.
		waitFor(() -> list.getCount() == 0);
		assertNull(server.store().find("bankcard", "BANKCARDNO", "K1"));
	}

	@Test
	public void bindsAnAlipayAccountAndTheListReloads() throws Exception {
		login("13800000001");
		final BankAccountActivity accounts = Robolectric.buildActivity(BankAccountActivity.class).setup().get();
		final ListView list = (ListView) accounts.findViewById(R.id.listView);
		// Waiting for the one existing row first makes the later count of 2 mean exactly one new
		// account.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);

		accounts.findViewById(R.id.btn_add).performClick();
		Intent toAdd = shadowOf(accounts).getNextStartedActivity();
		AddBankAccountActivity add = Robolectric.buildActivity(AddBankAccountActivity.class, toAdd).setup().get();
		pickAlipay(add);
		assertEquals("支付宝", text(add, R.id.tv_payMode));
		type(add, R.id.et_account, "zs@example.com");
		type(add, R.id.et_name, "张三");
		// OK on the form opens the confirm page, which shows the typed account and name back.
		add.findViewById(R.id.btn_ok).performClick();

		Intent toConfirm = shadowOf(add).getNextStartedActivity();
		final ConfirmBankAccountActivity confirm = Robolectric.buildActivity(ConfirmBankAccountActivity.class, toConfirm).setup().get();
		assertEquals("zs@example.com", text(confirm, R.id.tv_account));
		assertEquals("张三", text(confirm, R.id.tv_name));
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> card = server.store().find("bankcard", "CARDNO", "zs@example.com");
		// A 支付宝 pick is stored with the card type ZFB.
		assertEquals("ZFB", card.get("CARDTYPE"));
		assertEquals("张三", card.get("USERNAME"));

		// 绑定成功返回 10，逐级传回账户列表，列表重新读取
		shadowOf(add).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
		// The bind form passes the confirm page's 10 on as its own result, and that result is what
		// makes the list reload.
		assertEquals(10, shadowOf(add).getResultCode());
		shadowOf(accounts).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
		// 2 is the earlier K1 plus the new Alipay account.
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void bindingNeedsATypeAnAccountAndANameAndAFreshAccount() throws Exception {
		login("13800000001");
		AddBankAccountActivity add = Robolectric.buildActivity(AddBankAccountActivity.class).setup().get();
		type(add, R.id.et_account, "13800000001");
		type(add, R.id.et_name, "张三");
		add.findViewById(R.id.btn_ok).performClick();
		// No type is picked yet, so the type check refuses first even though the account and name
		// are filled; the toast is there at once, with no wait.
		assertEquals("请选择账户类型", ShadowToast.getTextOfLatestToast());

		pickAlipay(add);
		type(add, R.id.et_name, "");
		add.findViewById(R.id.btn_ok).performClick();
		// An empty name, with a type and an account set, gives the general 请输入有效信息 message.
		assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());
		// Null means the form started no confirm page, because pickAlipay already took the
		// pay-mode intent off the queue.
		assertNull(shadowOf(add).getNextStartedActivity());

		// 已绑定的账户：服务端拒绝，显示其 MESSAGE，确认页留着
		type(add, R.id.et_name, "张三");
		// The account field still holds 13800000001 from the start of the test, which is the
		// number of the already bound K1.
		add.findViewById(R.id.btn_ok).performClick();
		final ConfirmBankAccountActivity confirm = Robolectric.buildActivity(ConfirmBankAccountActivity.class,
				shadowOf(add).getNextStartedActivity()).setup().get();
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "该账户已绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
		// Still one card for user 10001, so the refused duplicate added nothing.
		assertEquals(1, server.store().where("bankcard", "USERID", "10001").size());
	}

	/** Picks 支付宝 on the pay-mode screen in select mode, which returns it to the bind screen. */
	private void pickAlipay(AddBankAccountActivity add) {
		add.findViewById(R.id.rela_mode).performClick();
		Intent toPayMode = shadowOf(add).getNextStartedActivity();
		// In select mode, tapping a pay mode returns that mode as the screen's result, which sets
		// tv_payMode on the bind form.
		assertEquals("select", toPayMode.getStringExtra("role"));
		PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, toPayMode).setup().get();
		payMode.findViewById(R.id.rela_zhifubao).performClick();
		shadowOf(add).receiveResult(toPayMode, shadowOf(payMode).getResultCode(), shadowOf(payMode).getResultIntent());
	}
}
