/*
 * Exercises the order list screen. The tests cover its tabs per state and the buyer/seller switch,
 * paying from the balance with the pay password, Alipay leaving the order unpaid, and cancelling
 * with a chosen reason. They also cover reminding the seller, the 更多 popup, the customer-service
 * extras, row reuse and recreation. Each test seeds orders, reads a tab's ListView, clicks row
 * buttons, and checks started Intents, toasts and stored records. Results are handed back to show
 * the tab reloads, and choose picks an entry from the latest list dialog.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Orders by state, pay (balance, Alipay), cancel from the list, remind, the 更多 popup and 申请客服 from the list. */
public class OrderActivityTest extends AppTestCase {

	@Test
	public void listsTheOrdersOfEachStateAndTheSwitchReloadsTheTabsForTheOtherRole() throws Exception {
		// Created first, yet it is the order the to-pay tab lists, since the PAY order stays out
		// of that tab.
		String unpaid = order("CREATE", "");
		order("PAY", "");
		// The tab index pairs with the fragment read next: in these tests, 1 goes with
		// fragment_all, 2 with fukuan, 3 with fahuo, 4 with shouhuo and 5 with pingjia.
		OrderActivity orders = orderList("buyer", 2);
		ListView toPay = list(orders, "fragment_fukuan");
		View row = row(toPay, 0);
		assertEquals(1, toPay.getCount());
		assertEquals("李四服饰", text(row, R.id.tv_shopName));
		assertEquals("待付款", text(row, R.id.tv_status));
		assertEquals("纯棉儿童T恤", text(row, R.id.tv_title));
		assertEquals("1", text(row, R.id.tv_amount));
		assertEquals("付款", button(row, 3).getText().toString());
		assertEquals("取消订单", button(row, 2).getText().toString());
		// An unpaid order has two actions, filled from slot 3 downwards; a slot without an action
		// keeps empty text.
		assertEquals("", button(row, 1).getText().toString());

		row.findViewById(R.id.line_goods).performClick();
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(unpaid, detail.getStringExtra("ORDERNO"));
		// The detail screen gets the role as "B" for the buyer, not the "buyer" extra the list was
		// opened with.
		assertEquals("B", detail.getStringExtra("role"));

		orders.findViewById(R.id.tv_fahuo).performClick();
		final ListView toShip = list(orders, "fragment_fahuo");
		assertEquals("提醒发货", button(row(toShip, 0), 3).getText().toString());

		// 卖家身份下这位买家没有订单: 已建的两个页签都重新读取为空
		orders.findViewById(R.id.tv_seller).performClick();
		// An empty result leaves a list without an adapter, which this wait and the others in
		// these tests rely on.
		waitFor(() -> toShip.getAdapter() == null && toPay.getAdapter() == null);
	}

	@Test
	public void paysFromTheBalanceOnlyWithThePayPasswordAndTheListReloads() throws Exception {
		String no = order("CREATE", "");
		final OrderActivity orders = orderList("buyer", 2);
		final ListView toPay = list(orders, "fragment_fukuan");
		row(toPay, 0).findViewById(R.id.btn_vip_order_BFK).performClick();
		// Entry 0 of the payment dialog is the balance, which opens the pay-password screen.
		choose("请选择付款方式", 0);
		Intent toConfirm = shadowOf(orders).getNextStartedActivity();
		assertEquals(ConfirmPayPswdActivity.class.getName(), toConfirm.getComponent().getClassName());
		assertEquals(no, toConfirm.getStringExtra("ORDERNO"));

		final ConfirmPayPswdActivity confirm = Robolectric.buildActivity(ConfirmPayPswdActivity.class, toConfirm).setup().get();
		final TextView need = (TextView) confirm.findViewById(R.id.tv_needMoney);
		waitFor(() -> need.length() > 0);
		// The confirm screen loads its figures asynchronously: 39.00 due against a balance of
		// 500.00.
		assertEquals("39.00", need.getText().toString());
		assertEquals("500.00", text(confirm, R.id.tv_balance));

		type(confirm, R.id.et_pswd, "123456");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
		// A wrong password leaves the order unpaid.
		assertEquals("CREATE", server.store().find("order", "ORDERNO", no).get("STATUS"));

		type(confirm, R.id.et_pswd, "654321");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("PAY", server.store().find("order", "ORDERNO", no).get("STATUS"));
		// The balance drops from 500 by the 39.00 price to 461.
		assertEquals(461.0, ((Number) server.store().find("user", "USERID", "10001").get("MONEY")).doubleValue(), 0.001);

		shadowOf(orders).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
		// The paid order leaves the to-pay tab, which reloads empty.
		waitFor(() -> toPay.getAdapter() == null);
	}

	@Test
	public void anAlipayPaymentLeavesTheOrderUnpaid() throws Exception {
		String no = order("CREATE", "");
		final OrderActivity orders = orderList("buyer", 1);
		row(list(orders, "fragment_all"), 0).findViewById(R.id.btn_vip_order_BFK).performClick();
		// Entry 1 is Alipay, and its screen starts after an asynchronous step, hence the wait on
		// peekNextStartedActivity, which leaves the Intent in place for the get call after it.
		choose("请选择付款方式", 1);
		waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent toAlipay = shadowOf(orders).getNextStartedActivity();
		assertEquals(AlipayPayActivity.class.getName(), toAlipay.getComponent().getClassName());
		assertEquals("39.00", toAlipay.getStringExtra("price"));

		final AlipayPayActivity alipay = Robolectric.buildActivity(AlipayPayActivity.class, toAlipay).setup().get();
		alipay.findViewById(R.id.pay).performClick();
		waitFor(alipay::isFinishing);
		// Here the Alipay screen ends cancelled, and neither the order status nor the balance
		// changes.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());
		assertEquals("CREATE", server.store().find("order", "ORDERNO", no).get("STATUS"));
		assertEquals(500, server.store().find("user", "USERID", "10001").get("MONEY"));
	}

	@Test
	public void theBuyerCancelsWithTheChosenReason() throws Exception {
		loadConfig();
		String no = order("CREATE", "");
		OrderActivity orders = orderList("buyer", 1);
		final ListView all = list(orders, "fragment_all");
		row(all, 0).findViewById(R.id.btn_vip_order_BQXDD).performClick();
		// Entry 2 of the cancel reasons is stored on the order as CLOSENOTE 卖家缺货.
		choose("请选择取消订单原因", 2);
		waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> cancelled = server.store().find("order", "ORDERNO", no);
		assertEquals("CANCEL", cancelled.get("STATUS"));
		assertEquals("卖家缺货", cancelled.get("CLOSENOTE"));
		// The row is refreshed in place and shows 已取消.
		waitFor(() -> "已取消".equals(text(row(all, 0), R.id.tv_status)));
	}

	@Test
	public void remindsTheSellerToShip() throws Exception {
		String no = order("PAY", "");
		OrderActivity orders = orderList("buyer", 3);
		row(list(orders, "fragment_fahuo"), 0).findViewById(R.id.btn_vip_order_BTXFH).performClick();
		// button1 is the positive button of the confirmation dialog.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean told = false;
		for (Map<String, Object> m : server.store().where("message", "USERID", "10002")) {
			// Any message to seller 10002 with this title and order number counts; the |= keeps a
			// match once one is found.
			told |= "买家提醒您发货".equals(m.get("TITLE")) && no.equals(m.get("NO"));
		}
		assertEquals(true, told);
	}

	@Test
	public void moreActionsOpenFromThePopupAndCustomerServiceCarriesTheRole() throws Exception {
		String paid = order("PAY", "");
		String shipped = order("DELIVERY", "");
		OrderActivity orders = orderList("buyer", 1);
		ListView all = list(orders, "fragment_all");
		// Waiting for row 1 guarantees both rows are laid out; the shipped order, created later,
		// is row 0.
		row(all, 1);
		View delivered = all.getChildAt(0);
		assertEquals("更多", button(delivered, 0).getText().toString());
		assertEquals("确认收货", button(delivered, 3).getText().toString());

		// 申请客服是按钮之一
		all.getChildAt(1).findViewById(R.id.btn_vip_order_ASQKF).performClick();
		// The paid order's row starts customer service with its order number, its product number
		// and the role "B".
		Intent service = shadowOf(orders).getNextStartedActivity();
		assertEquals(CustomServiceActivity.class.getName(), service.getComponent().getClassName());
		assertEquals(paid, service.getStringExtra("ORDERNO"));
		assertEquals("P001", service.getStringExtra("ProductNo"));
		assertEquals("B", service.getStringExtra("role"));

		// 第4个起的操作在“更多”弹出的列表里
		delivered.findViewById(R.id.btn_vip_order_more).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView more = (ListView) popup.getContentView().findViewById(R.id.listView);
		// The shipped row's popup holds 2 entries, and entry 1 opens customer service for that
		// order.
		assertEquals(2, more.getCount());
		more.performItemClick(null, 1, 1);
		service = shadowOf(orders).getNextStartedActivity();
		assertEquals(shipped, service.getStringExtra("ORDERNO"));
		assertEquals("B", service.getStringExtra("role"));
	}

	@Test
	public void aReusedRowOfAnOrderWithNoActionsKeepsNoButtonsOfTheOrderBefore() throws Exception {
		String cancelled = order("CREATE", "");
		// The first order is cancelled before the second is created, so it sits at position 1
		// under the newer unpaid order.
		call("Other/Order.ashx", "OperType", "BQXDD", "ORDERNO", cancelled, "Note", "1");
		order("CREATE", "");
		// The third argument, 2, waits for both orders to be listed.
		ListView all = list(orderList("buyer", 1), "fragment_all", 2);
		// Row 0's view, built for an unpaid order with a pay button, is handed back as the convert
		// view for position 1. The adapter must therefore drop the buttons the cancelled order
		// does not have.
		View reused = all.getAdapter().getView(1, row(all, 0), all);
		assertEquals("已取消", text(reused, R.id.tv_status));
		assertEquals(null, reused.findViewById(R.id.btn_vip_order_BFK));
	}

	@Test
	public void aRecreatedScreenShowsEachTabOnce() throws Exception {
		order("CREATE", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("role", "buyer");
		ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, intent).setup();
		list(screen.get(), "fragment_all", 1);
		// recreate rebuilds the activity from saved state, and the tab must not be added again on
		// top of the restored fragment.
		OrderActivity again = screen.recreate().get();
		list(again, "fragment_all", 1);
		assertEquals(1, again.getSupportFragmentManager().getFragments().size());
	}

	/** Picks entry i of the list dialog the screen has just shown. */
	static void choose(String title, int i) {
		// The title is checked first so the pick never lands in a different dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, text(dialog.findViewById(R.id.tv_title)));
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		// The item view is built from the adapter rather than read from the list's children, which
		// may not be laid out yet.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}
}
