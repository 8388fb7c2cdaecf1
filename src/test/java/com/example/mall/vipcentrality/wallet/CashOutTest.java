/*
 * Drives the withdrawal flow through real activities under Robolectric against the test server's
 * store. The wallet opens the cash-out screen, which opens the account list in query mode to pick
 * a payout account, and then submits an amount and the pay password. Robolectric only records the
 * intents and results of started activities, so the tests build each next activity from the
 * recorded intent and hand its result back with receiveResult, in the order the screens finish.
 * Both tests log in as user 10001, whose balance is 500 and who has the one payout account K1.
 */
package com.example.mall.vipcentrality.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Withdraw cash (with the payout-account picker in query mode), and the wallet's balance reload after it. */
public class CashOutTest extends AppTestCase {

	@Test
	public void withdrawsToTheChosenAccountAndTheWalletReloads() throws Exception {
		login("13800000001");
		final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		final TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
		// The test waits for the shown balance instead of asserting it right after setup; 500.00
		// is the stored 500 with two decimals.
		waitFor(() -> "500.00".equals(balance.getText().toString()));
		assertEquals("200", text(wallet, R.id.tv_integral));

		wallet.findViewById(R.id.line_tixian).performClick();
		Intent toCashOut = shadowOf(wallet).getNextStartedActivity();
		final CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class, toCashOut).setup().get();
		pickFirstAccount(cashOut);
		// The chosen account's number shows here, and for K1 that number is the user's phone.
		assertEquals("13800000001", text(cashOut, R.id.tv_account));

		type(cashOut, R.id.et_money, "120");
		type(cashOut, R.id.et_pswd, "654321");
		cashOut.findViewById(R.id.btn_ok).performClick();
		waitFor(cashOut::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> apply = server.store().find("cashapply", "USERID", "10001");
		assertEquals("K1", apply.get("BANKCARDNO"));
		// MONEY is read as a Number, so the check holds whether the store keeps 120 as an integer
		// or a decimal.
		assertEquals(120.0, ((Number) apply.get("MONEY")).doubleValue(), 0.001);

		// 提现页返回 1，钱包重新读取余额
		shadowOf(wallet).receiveResult(toCashOut, shadowOf(cashOut).getResultCode(), shadowOf(cashOut).getResultIntent());
		// 380.00 is 500 minus the 120 withdrawn, and it shows only once the cash-out result has
		// been relayed to the wallet.
		waitFor(() -> "380.00".equals(balance.getText().toString()));
	}

	@Test
	public void aWithdrawalBeyondTheBalanceOrWithAWrongPayPasswordIsRefused() throws Exception {
		login("13800000001");
		// The activity is built without an intent, so the cash-out screen is tested without being
		// opened from the wallet.
		final CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class).setup().get();
		pickFirstAccount(cashOut);

		// 500.01 is one cent above the 500 balance while the password is right, so only the
		// balance check can refuse it.
		type(cashOut, R.id.et_money, "500.01");
		type(cashOut, R.id.et_pswd, "654321");
		cashOut.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

		// Now the amount is within the balance and only the password is wrong.
		type(cashOut, R.id.et_money, "100");
		type(cashOut, R.id.et_pswd, "123456");
		cashOut.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(cashOut.isFinishing());
		// This resolves to assertEquals(Object, Object), so the stored MONEY must still be the
		// Integer 500; neither refusal took money or left a cash application.
		assertEquals(500, server.store().find("user", "USERID", "10001").get("MONEY"));
		assertTrue(server.store().where("cashapply", "USERID", "10001").isEmpty());
	}

	/** Opens the account list in query mode and taps its first row, which comes back to the cash-out screen. */
	private void pickFirstAccount(CashOutActivity cashOut) throws Exception {
		cashOut.findViewById(R.id.rela_mode).performClick();
		Intent toAccounts = shadowOf(cashOut).getNextStartedActivity();
		// In query mode the account list hands the tapped account back and finishes, which the
		// isFinishing check below confirms.
		assertEquals("query", toAccounts.getStringExtra("role"));
		final BankAccountActivity accounts = Robolectric.buildActivity(BankAccountActivity.class, toAccounts).setup().get();
		final ListView list = (ListView) accounts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		tapRow(list, 0);
		assertTrue(accounts.isFinishing());
		// The result intent carries the picked account, which is why callers check tv_account only
		// after this returns.
		shadowOf(cashOut).receiveResult(toAccounts, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
	}
}
