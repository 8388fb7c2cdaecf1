/*
 * Robolectric tests for OrderDetailActivity, run against the in-process server that AppTestCase
 * provides. Each test creates an order through the order helper and logs in as the buyer or the
 * seller where needed. It then opens the detail with open, which passes the order number and the
 * role ("B" or "S"). Loading happens asynchronously, so every check first uses waitFor until the
 * relevant text or button exists. The tests then click buttons and check the started intents, the
 * toasts, or the order rows in the server store.
 */
package com.example.mall.vipcentrality.order.activity;

import static com.example.mall.vipcentrality.order.activity.OrderActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The order detail, with its actions: close (seller), 退款处理 and 申请客服 from the detail. */
public class OrderDetailActivityTest extends AppTestCase {

	@Test
	public void showsTheOrderWithTheBuyersMessageGoodsAndActions() throws Exception {
		String no = order("CREATE", "请周末送货");
		final OrderDetailActivity detail = open(no, "B");
		final TextView status = (TextView) detail.findViewById(R.id.tv_status);
		// Before the order loads, the status view holds only its "交易状态:" prefix, so a longer text
		// shows that the server reply has been applied.
		waitFor(() -> status.length() > "交易状态:".length());
		assertEquals("交易状态:等待买家付款", status.getText().toString());
		assertEquals("张三", text(detail, R.id.tv_address_name));
		assertEquals("李四服饰", text(detail, R.id.tv_shop_name));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rela_message).getVisibility());
		assertEquals("请周末送货", text(detail, R.id.tv_message));
		ViewGroup goods = (ViewGroup) detail.findViewById(R.id.line_goods);
		assertEquals(1, goods.getChildCount());
		assertEquals("纯棉儿童T恤", text(goods.getChildAt(0), R.id.tv_title));
		ViewGroup messages = (ViewGroup) detail.findViewById(R.id.line_order_message);
		assertEquals("订单编号:" + no, text(messages.getChildAt(0), R.id.tv_content));
		View actions = detail.getWindow().getDecorView();
		// For a CREATE order, the buyer's pay action is expected at button position 3 and cancel
		// at position 2. After payment, position 3 changes to the remind-to-ship action.
		assertEquals("付款", button(actions, 3).getText().toString());
		assertEquals("取消订单", button(actions, 2).getText().toString());

		// The logistics row forwards the same order number under "ORDERNO" to the tracking screen.
		detail.findViewById(R.id.rela_logistics).performClick();
		Intent track = shadowOf(detail).getNextStartedActivity();
		assertEquals(GetLogisticsInfoActivity.class.getName(), track.getComponent().getClassName());
		assertEquals(no, track.getStringExtra("ORDERNO"));
	}

	@Test
	public void theSellerClosesWithTheChosenReasonAndTheReloadShowsEachRowOnce() throws Exception {
		// Configuration is loaded first because the close-reason dialog below offers choices from
		// it. Choice 1 is expected to be stored as "缺货".
		loadConfig();
		String no = order("CREATE", "");
		login("13800000002");
		final OrderDetailActivity detail = open(no, "S");
		// The seller's close button is added only after the order loads, so it is looked up by id
		// once it is no longer null.
		waitFor(() -> detail.findViewById(R.id.btn_vip_order_SGBDD) != null);
		detail.findViewById(R.id.btn_vip_order_SGBDD).performClick();
		choose("请选择关闭订单原因", 1);
		waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> closed = server.store().find("order", "ORDERNO", no);
		assertEquals("CLOSE", closed.get("STATUS"));
		assertEquals("缺货", closed.get("CLOSENOTE"));

		// After a successful close the detail reloads. The checks below show that the goods and
		// message rows are rebuilt rather than appended: 1 goods row, not 2.
		waitFor(() -> "交易状态:交易关闭".equals(text(detail, R.id.tv_status)));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.line_goods)).getChildCount());
		// 编号、创建时间、关闭时间、关闭原因、配送方式、运费、订单金额
		ViewGroup messages = (ViewGroup) detail.findViewById(R.id.line_order_message);
		assertEquals(7, messages.getChildCount());
		// With the seven rows in the order listed above, index 3 is the close reason.
		assertEquals("关闭原因:缺货", text(messages.getChildAt(3), R.id.tv_content));
	}

	@Test
	public void theSellerOpensTheRefundAndCustomerServiceFromTheDetail() throws Exception {
		String no = order("PAY", "");
		// The buyer's refund request goes straight to the server endpoint, so that the paid order
		// carries a REFUNDNO before the seller opens it.
		call("Other/Order.ashx", "OperType", "BSQTK", "OrderNo", no, "ProductNo", "P001", "REFUNDTYPE", "1", "REFUNDREASON", "13",
				"REFUNDMONEY", "39", "REFUNDNOTE", "");
		String refund = (String) server.store().find("order", "ORDERNO", no).get("REFUNDNO");
		login("13800000002");
		final OrderDetailActivity detail = open(no, "S");
		// The seller's refund-handling button appears only once the refund is part of the loaded
		// order.
		waitFor(() -> detail.findViewById(R.id.btn_vip_order_STKCZ) != null);

		detail.findViewById(R.id.btn_vip_order_STKCZ).performClick();
		Intent handle = shadowOf(detail).getNextStartedActivity();
		assertEquals(SellerRefundActivity.class.getName(), handle.getComponent().getClassName());
		assertEquals(refund, handle.getStringExtra("REFUNDNO"));

		// Customer service receives the product number from the refund, plus the viewer's role
		// "S".
		detail.findViewById(R.id.btn_vip_order_ASQKF).performClick();
		Intent service = shadowOf(detail).getNextStartedActivity();
		assertEquals(CustomServiceActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("P001", service.getStringExtra("ProductNo"));
		assertEquals("S", service.getStringExtra("role"));
	}

	@Test
	public void theDetailShowsThePaidStateAfterPayingFromIt() throws Exception {
		String no = order("CREATE", "");
		final OrderDetailActivity detail = open(no, "B");
		waitFor(() -> detail.findViewById(R.id.btn_vip_order_BFK) != null);
		detail.findViewById(R.id.btn_vip_order_BFK).performClick();
		// Choice 0 of the payment dialog starts ConfirmPayPswdActivity. The test runs that screen
		// itself from the captured intent, because Robolectric does not run a started activity on
		// its own.
		choose("请选择付款方式", 0);
		Intent toConfirm = shadowOf(detail).getNextStartedActivity();
		final ConfirmPayPswdActivity confirm = Robolectric.buildActivity(ConfirmPayPswdActivity.class, toConfirm).setup().get();
		// 654321 is the fixture user's pay password, which ChangePasswordTest also relies on.
		type(confirm, R.id.et_pswd, "654321");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		// Only the result code is handed back, with null data. That is enough for the detail to
		// reload and show the paid state.
		shadowOf(detail).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
		waitFor(() -> "交易状态:买家已付款，等待卖家发货".equals(text(detail, R.id.tv_status)));
		assertEquals("提醒发货", button(detail.getWindow().getDecorView(), 3).getText().toString());
	}

	/**
	 * setup() runs create, start and resume, but the order data arrives asynchronously. Callers
	 * therefore wait before reading any view.
	 */
	private static OrderDetailActivity open(String no, String role) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		intent.putExtra("ORDERNO", no);
		intent.putExtra("role", role);
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}
}
