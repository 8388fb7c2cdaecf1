/*
 * Drives the buy-now confirmation screen from opening to payment. `open` starts the screen with
 * quantity, size, colour and product extras and waits for the preview total. `pay` taps confirm,
 * picks a row in the payment dialog and returns the screen that order creation started. Each test
 * then checks the order row that the server store recorded, and the balance test finishes the flow
 * on the password screen. The totals asserted here are consistent with a unit price of 39.00, so 2
 * pieces come to 78.00 and 3 pieces to 117.00.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.vipcentrality.activity.AddressActivity;
import com.example.mall.vipcentrality.wallet.ConfirmPayPswdActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy now — confirm the order, then pay from the balance or with Alipay. */
public class OrderConfirm4BuyActivityTest extends AppTestCase {

	/**
	 * On this path the CartNos extra carries the product number P001. The helper returns only once
	 * tv_total has text, because that is when the asynchronous preview has arrived, so callers can
	 * assert on the totals at once.
	 */
	private OrderConfirm4BuyActivity open(int num, String sizeNo, String colorNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirm4BuyActivity.class)
				.putExtra("Num", num).putExtra("SizeNo", sizeNo).putExtra("ColorNo", colorNo).putExtra("CartNos", "P001");
		OrderConfirm4BuyActivity activity = Robolectric.buildActivity(OrderConfirm4BuyActivity.class, intent).setup().get();
		waitFor(() -> text(activity, R.id.tv_total).length() > 0);
		return activity;
	}

	/** Taps 确定 and picks a pay mode (0 余额, 1 支付宝); waits for the screen it opens. */
	private static Intent pay(OrderConfirm4BuyActivity activity, int mode) throws Exception {
		activity.findViewById(R.id.btn_ok).performClick();
		// The chooser is read as the most recent dialog, so no other dialog may open between the
		// click and this line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("支付方式", text(dialog.findViewById(R.id.tv_title)));
		ListView modes = (ListView) dialog.findViewById(R.id.lvForDialog);
		// The adapter's own row view is passed, so the item listener receives position and id
		// equal to the mode index.
		modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
		// Order creation answers asynchronously. The peek waits without consuming the intent, so
		// getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private Map<String, Object> order(String orderNo) {
		return server.store().find("order", "ORDERNO", orderNo);
	}

	/**
	 * The cast assumes GOODS is stored as a list of maps. Only the first line item is returned,
	 * which is enough for single-product orders.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> goods(Map<String, Object> order) {
		return ((List<Map<String, Object>>) order.get("GOODS")).get(0);
	}

	@Test
	public void theOrderIsMadeAndPaidFromTheBalance() throws Exception {
		login("13800000001");
		OrderConfirm4BuyActivity activity = open(2, "6", "2");
		assertEquals("张三", text(activity, R.id.tv_name));
		assertEquals("浙江省杭州市西湖区文三路100号", text(activity, R.id.tv_address));
		assertEquals("纯棉儿童T恤", text(activity, R.id.tv_title_goods));
		assertEquals("颜色:蓝色 尺码:120cm", text(activity, R.id.tv_color));
		assertEquals("78.00", text(activity, R.id.tv_total));
		// img_add raises the quantity from 2 to 3 at once, but the total 3 × 39.00 = 117.00 only
		// arrives with a new preview, hence the wait.
		activity.findViewById(R.id.img_add).performClick();
		assertEquals("共计3件商品", text(activity, R.id.tv_amount_total));
		waitFor(() -> "117.00".equals(text(activity, R.id.tv_total)));
		type(activity, R.id.et_message, "请尽快发货");

		Intent payScreen = pay(activity, 0);
		assertEquals(ConfirmPayPswdActivity.class.getName(), payScreen.getComponent().getClassName());
		assertEquals("goods", payScreen.getStringExtra("tag"));
		// The ORDERNO extra is the only link from the started screen back to the stored row.
		Map<String, Object> order = order(payScreen.getStringExtra("ORDERNO"));
		assertEquals("CREATE", order.get("STATUS"));
		assertEquals(117.0, ((Number) order.get("PRICE")).doubleValue(), 0.001);
		assertEquals("请尽快发货", order.get("BUYERMESSAGE"));
		assertEquals("A1", order.get("RECNO"));
		assertEquals(3, goods(order).get("NUM"));
		assertEquals("2", goods(order).get("COLORNO"));
		assertEquals("6", goods(order).get("SIZENO"));

		// The password screen is built from the very intent the confirmation started, so it sees
		// the same tag and order number.
		ConfirmPayPswdActivity confirm = Robolectric.buildActivity(ConfirmPayPswdActivity.class, payScreen).setup().get();
		waitFor(() -> text(confirm, R.id.tv_needMoney).length() > 0);
		assertEquals("117.00", text(confirm, R.id.tv_needMoney));
		assertEquals("500.00", text(confirm, R.id.tv_balance));
		type(confirm, R.id.et_pswd, "654321");
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The map fetched before paying is asserted again, so this relies on the store changing
		// that row in place. The balance falls from 500.00 by 117.00 to 383.00.
		assertEquals("PAY", order.get("STATUS"));
		assertEquals(383.0, ((Number) server.store().find("user", "USERID", "10001").get("MONEY")).doubleValue(), 0.001);
	}

	@Test
	public void anOrderToANewlyPickedAddressPaidWithAlipayStaysUnpaid() throws Exception {
		login("13800000001");
		// Empty size and colour numbers mean no spec was chosen.
		OrderConfirm4BuyActivity activity = open(1, "", "");
		activity.findViewById(R.id.headView4Content).performClick();
		// Tapping the address header starts the address list in select mode. Its result is fed
		// back by hand below, because Robolectric does not deliver it.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("select", pick.getStringExtra("status"));
		AddressModle address = new AddressModle();
		address.setRECNO("A2");
		address.setRECNAME("张三");
		address.setRECPHONE("13800000001");
		address.setADDRESSNAME("浙江省杭州市西湖区");
		// Only RECNO A2 and the region are returned, yet the street and note must appear on
		// tv_address. The screen therefore reloads the address, and the test waits for that.
		shadowOf(activity).receiveResult(pick, 101, new Intent().putExtra("data", address));
		waitFor(() -> "浙江省杭州市西湖区天目山路200号公司前台".equals(text(activity, R.id.tv_address)));

		Intent alipay = pay(activity, 1);
		assertEquals(AlipayPayActivity.class.getName(), alipay.getComponent().getClassName());
		// One piece at 39.00 and no express fee give the price string 39.00.
		assertEquals("39.00", alipay.getStringExtra("price"));
		assertEquals("纯棉儿童T恤", alipay.getStringExtra("name"));
		// The order is found by buyer id, which relies on buyer 10001 having no other order at
		// this point.
		Map<String, Object> order = server.store().find("order", "BUYERID", "10001");
		assertEquals("A2", order.get("RECNO"));

		AlipayPayActivity payScreen = Robolectric.buildActivity(AlipayPayActivity.class, alipay).setup().get();
		payScreen.findViewById(R.id.pay).performClick();
		waitFor(payScreen::isFinishing);
		// Tapping pay on the Alipay screen finishes it without marking the order paid or touching
		// the 500.00 balance.
		assertEquals("CREATE", order.get("STATUS"));
		assertEquals(500.0, ((Number) server.store().find("user", "USERID", "10001").get("MONEY")).doubleValue(), 0.001);
	}

	@Test
	public void aQuantityChangeShowsTheExpressFeeForTheNewQuantity() throws Exception {
		// 卖家给 P001 设运费模板 M1：浙江首件 5 元，续件 1 元
		login("13800000002");
		// The seller attaches template M1 to P001 while logged in as 13800000002, so the buyer
		// login must come after this call.
		call("MallSell/Product/UpdateProduct.ashx", "PRODUCTNO", "P001", "LogisticsSet", "M1");
		login("13800000001");
		OrderConfirm4BuyActivity activity = open(1, "", "");
		// 39.00 plus the first-piece fee of 5.00 gives 44.00.
		assertEquals("44.00", text(activity, R.id.tv_total));
		activity.findViewById(R.id.tv_express_mode).performClick();
		ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog);
		// Picks the first express option, which shows the first-piece fee.
		modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
		assertEquals("快递 ¥5.00", text(activity, R.id.tv_express_mode));
		activity.findViewById(R.id.img_add).performClick();
		// With two pieces the preview recomputes 2 × 39.00 + 5.00 + 1.00 = 84.00 and rewrites the
		// express label to the new fee.
		waitFor(() -> "84.00".equals(text(activity, R.id.tv_total)));
		assertEquals("快递 ¥6.00", text(activity, R.id.tv_express_mode));

		// The order stores both the recomputed fee and the label exactly as shown.
		Map<String, Object> order = order(pay(activity, 0).getStringExtra("ORDERNO"));
		assertEquals(6.0, ((Number) order.get("EXPRESSPRICE")).doubleValue(), 0.001);
		assertEquals("快递 ¥6.00", order.get("EXPRESSWAYNAME"));
	}
}
