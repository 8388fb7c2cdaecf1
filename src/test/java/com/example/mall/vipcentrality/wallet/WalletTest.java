/*
 * Tests the wallet screen and the screens it opens: the paged bill, recharging through Alipay, and
 * buying a points package paid from the balance with the pay password. Each test logs in as user
 * 10001, whose stored balance is 500 and points 200, and moves between real Robolectric activities
 * by building each one from the recorded intent and relaying results back with receiveResult.
 * Payment by Alipay reaches PayTask.pay, which returns resultStatus 6001 for every order, so a
 * recharge never completes. Payment from the balance goes through ConfirmPayPswdActivity and
 * changes the balance and points that the wallet shows after it reloads.
 */
package com.example.mall.vipcentrality.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Balance and points, the bill, recharging, buying points. */
public class WalletTest extends AppTestCase {

	@Test
	public void theBillListsNewestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
		login("13800000001");
		for (int i = 0; i < 11; i++) {
			// Eleven withdrawals of 1, sent straight to the cash-apply endpoint with the right pay
			// password, join the one earlier +500.00 recharge to make the 12 bill entries counted
			// below.
			call("UserInfo/CashApply.ashx", "Money", "1", "CardType", "ZFB", "BankCardNo", "K1", "CardNo", "13800000001", "Pwd", "654321");
		}
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		// The bill opens from the tv_ok view inside the header, not from a row of the wallet.
		wallet.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		Intent toBill = shadowOf(wallet).getNextStartedActivity();
		assertEquals(BillActivity.class.getName(), toBill.getComponent().getClassName());

		BillActivity bill = Robolectric.buildActivity(BillActivity.class, toBill).setup().get();
		// The bill uses a PullToRefreshListView; its refreshable view is the plain ListView, whose
		// header and footer rows sit around the bill entries.
		final ListView list = ((PullToRefreshListView) bill.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Child views include the headers, so the index after them is the first entry: the newest,
		// a withdrawal shown as -1.00.
		View first = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("-1.00", text(first, R.id.tv_amount));

		// 滚到底部加载第 2 页: 最早的一笔(充值)在最后
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		// 12 is the 11 withdrawals plus the 1 recharge; the test waits because the second page
		// arrives after the scroll.
		waitFor(() -> rows(list) == 12);
		// Position 11 after the headers is the 12th and oldest entry; the list items are maps
		// whose AMOUNT holds the signed, formatted text.
		Map<?, ?> last = (Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount() + 11);
		assertEquals("+500.00", last.get("AMOUNT"));
	}

	@Test
	public void rechargeHandsTheAmountToAlipayAndAnUnpaidRechargeChangesNothing() throws Exception {
		login("13800000001");
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.line_chongzhi).performClick();
		Recharge_moneyActivity recharge = Robolectric.buildActivity(Recharge_moneyActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		type(recharge, R.id.et_money, "50");
		recharge.findViewById(R.id.btn_ok).performClick();

		Intent toPayMode = shadowOf(recharge).getNextStartedActivity();
		final PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, toPayMode).setup().get();
		// For a recharge, paying from the balance is not offered: the 余额 row is INVISIBLE.
		assertEquals(View.INVISIBLE, payMode.findViewById(R.id.rela_yue).getVisibility());
		payMode.findViewById(R.id.rela_zhifubao).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
		// still receives it.
		waitFor(() -> shadowOf(payMode).peekNextStartedActivity() != null);
		Intent toAlipay = shadowOf(payMode).getNextStartedActivity();
		assertEquals(AlipayPayActivity.class.getName(), toAlipay.getComponent().getClassName());
		// The typed 50 reaches Alipay as the price 50.00, with two decimals, under the order name
		// 余额充值.
		assertEquals("50.00", toAlipay.getStringExtra("price"));
		assertEquals("余额充值", toAlipay.getStringExtra("name"));

		final AlipayPayActivity alipay = Robolectric.buildActivity(AlipayPayActivity.class, toAlipay).setup().get();
		alipay.findViewById(R.id.pay).performClick();
		// PayTask.pay answers 6001 for every order, and the Alipay screen finishes on that answer.
		waitFor(alipay::isFinishing);
		shadowOf(payMode).receiveResult(toAlipay, shadowOf(alipay).getResultCode(), null);
		// The pay-mode screen reports RESULT_CANCELED for the unpaid order, and the stored balance
		// is still the Integer 500.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payMode).getResultCode());
		assertEquals(500, server.store().find("user", "USERID", "10001").get("MONEY"));
	}

	@Test
	public void buysPointsWithTheBalanceAndTheWalletReloads() throws Exception {
		login("13800000001");
		final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		final TextView integral = (TextView) wallet.findViewById(R.id.tv_integral);
		waitFor(() -> "200".equals(integral.getText().toString()));
		wallet.findViewById(R.id.line_goumaijifen).performClick();
		Intent toBuy = shadowOf(wallet).getNextStartedActivity();
		BuyIntegralActivity buy = Robolectric.buildActivity(BuyIntegralActivity.class, toBuy).setup().get();
		final GridView grid = (GridView) buy.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 3);
		// The grid holds three packages, and the cell at position 1 is the 500-point package.
		assertEquals("500积分", text(grid.getChildAt(1), R.id.tv_integral));
		// Position and id are both 1 for the second cell.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		buy.findViewById(R.id.btn_ok).performClick();

		Intent toPayMode = shadowOf(buy).getNextStartedActivity();
		PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, toPayMode).setup().get();
		payMode.findViewById(R.id.rela_yue).performClick();
		Intent toConfirm = shadowOf(payMode).getNextStartedActivity();
		final ConfirmPayPswdActivity confirm = Robolectric.buildActivity(ConfirmPayPswdActivity.class, toConfirm).setup().get();
		// 45.00 is the 500-point package's price, which the confirm screen loads after setup; the
		// balance shown is still the full 500.00.
		waitFor(() -> "45.00".equals(text(confirm, R.id.tv_needMoney)));
		assertEquals("500.00", text(confirm, R.id.tv_balance));
		type(confirm, R.id.et_pswd, "654321");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		// 结果 1 经支付方式页、购买积分页传回钱包，钱包重新读取
		shadowOf(payMode).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
		shadowOf(buy).receiveResult(toPayMode, shadowOf(payMode).getResultCode(), null);
		shadowOf(wallet).receiveResult(toBuy, shadowOf(buy).getResultCode(), null);
		// 700 is 200 plus 500 points, and 455.00 is 500 minus 45; both show only after the results
		// are relayed to the wallet.
		waitFor(() -> "700".equals(integral.getText().toString()));
		assertEquals("455.00", text(wallet, R.id.tv_balance));
	}

	@Test
	public void pointsPaidFromTheBalanceNeedAPackageAndThePayPassword() throws Exception {
		login("13800000001");
		// Position -1 taps no package, yet the buy screen still opens pay mode; the confirm screen
		// then refuses, even with the right password.
		final ConfirmPayPswdActivity noPackage = Robolectric.buildActivity(ConfirmPayPswdActivity.class,
				payWithBalance(-1)).setup().get();
		type(noPackage, R.id.et_pswd, "654321");
		noPackage.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "请选择积分套餐".equals(ShadowToast.getTextOfLatestToast()));

		final ConfirmPayPswdActivity wrongPassword = Robolectric.buildActivity(ConfirmPayPswdActivity.class,
				payWithBalance(0)).setup().get();
		// Package 0 is chosen here, so the wrong password 123456 is the only reason left for a
		// refusal.
		type(wrongPassword, R.id.et_pswd, "123456");
		wrongPassword.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrongPassword.isFinishing());
		// Both values are compared as Integers: the points stay 200 and the balance stays 500 in
		// the store.
		assertEquals(200, server.store().find("user", "USERID", "10001").get("INTEGRAL"));
		assertEquals(500, server.store().find("user", "USERID", "10001").get("MONEY"));
	}

	@Test
	public void aPackageTappedAgainIsNoLongerChosen() throws Exception {
		login("13800000001");
		BuyIntegralActivity buy = Robolectric.buildActivity(BuyIntegralActivity.class).setup().get();
		final GridView grid = (GridView) buy.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 3);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// A second tap on the same cell clears the choice.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		buy.findViewById(R.id.btn_ok).performClick();
		// The buy screen passes the chosen package to pay mode as the AUTONO extra; with no
		// package chosen, that extra reads null.
		assertNull(shadowOf(buy).getNextStartedActivity().getStringExtra("AUTONO"));
	}

	/** The pay-password screen that 余额 opens, after tapping the package at this grid position (-1: none) and 确定. */
	private Intent payWithBalance(int position) throws Exception {
		BuyIntegralActivity buy = Robolectric.buildActivity(BuyIntegralActivity.class).setup().get();
		final GridView grid = (GridView) buy.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getCount() == 3);
		// A negative position skips the tap, so no package is chosen.
		if (position >= 0) {
			grid.performItemClick(grid.getChildAt(position), position, position);
		}
		buy.findViewById(R.id.btn_ok).performClick();
		PayModeActivity payMode = Robolectric.buildActivity(PayModeActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
		payMode.findViewById(R.id.rela_yue).performClick();
		// The pay-password screen's intent is returned rather than the screen itself, so each
		// caller builds the screen and types its own password.
		return shadowOf(payMode).getNextStartedActivity();
	}
}
