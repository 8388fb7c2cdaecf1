/*
 * Opens the confirm-receipt screen from a shipped order's row and waits for the explanation built
 * from the order number and the 39.00 amount. A wrong pay password leaves the order shipped, while
 * the right one moves it to received and pays the seller. Handing the result back makes the
 * to-receive tab reload empty.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The buyer confirms receipt with the pay password, after the screen has explained what that does; the seller is paid. */
public class ConfirmShouHuoActivityTest extends AppTestCase {

	@Test
	public void explainsThenConfirmsReceiptOnlyWithThePayPassword() throws Exception {
		String no = order("DELIVERY", "");
		OrderActivity orders = orderList("buyer", 4);
		final ListView toReceive = list(orders, "fragment_shouhuo");
		row(toReceive, 0).findViewById(R.id.btn_vip_order_BQRSH).performClick();
		Intent toConfirm = shadowOf(orders).getNextStartedActivity();
		final ConfirmShouHuoActivity confirm = Robolectric.buildActivity(ConfirmShouHuoActivity.class, toConfirm).setup().get();
		final TextView content = (TextView) confirm.findViewById(R.id.tv_content);
		// The text arrives asynchronously, so its length is awaited before comparing.
		waitFor(() -> content.length() > 0);
		assertEquals("请确认您已收到订单" + no + "的全部商品。确认收货后，货款¥39.00将支付给卖家。", content.getText().toString());

		type(confirm, R.id.et_pswd, "111111");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "操作失败:支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isFinishing());
		// The failed attempt must leave the stored status unchanged.
		assertEquals("DELIVERY", server.store().find("order", "ORDERNO", no).get("STATUS"));

		type(confirm, R.id.et_pswd, "654321");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("RECEIVE", server.store().find("order", "ORDERNO", no).get("STATUS"));
		// The seller account 10002 ends at 139.0 once the 39.00 has been paid out to it.
		assertEquals(139.0, ((Number) server.store().find("user", "USERID", "10002").get("MONEY")).doubleValue(), 0.001);

		shadowOf(orders).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), null);
		// The received order leaves the tab, so the list reloads with no adapter.
		waitFor(() -> toReceive.getAdapter() == null);
	}
}
