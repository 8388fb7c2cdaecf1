/*
 * Checks checkout of the logged-in buyer's cart. `inCart` fills the cart through the cart endpoint
 * and returns the cart numbers, and `open` starts the screen with them and waits for the adapter
 * that the preview sets. `submit` taps confirm and returns whichever screen the created orders
 * open. The list shows the address at row 0 and one row per shop after it. Tests assert on the
 * orders and cart rows left in the server store.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.alipay.AlipayPayActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.vipcentrality.activity.AddressActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Check out the goods picked in the cart. */
public class OrderConfirm4CartActivityTest extends AppTestCase {

	/** Puts the products in 10001's cart as the detail screens do; their CARTNOs, comma-joined. */
	private String inCart(String... productNos) {
		// Every cart row holding each product is collected, so a product already in the cart
		// contributes all its rows. The comma is added only before the second and later numbers.
		StringBuilder cartNos = new StringBuilder();
		for (String productNo : productNos) {
			call("Other/ShoppingCart.ashx", "ProductNo", productNo, "OperType", "1", "CARTNUM", "1");
			for (Map<String, Object> row : server.store().where("cart", "PRODUCTNO", productNo)) {
				cartNos.append(cartNos.length() == 0 ? "" : ",").append(row.get("CARTNO"));
			}
		}
		return cartNos.toString();
	}

	private OrderConfirm4CartActivity open(String cartNos) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirm4CartActivity.class).putExtra("CartNos", cartNos);
		OrderConfirm4CartActivity activity = Robolectric.buildActivity(OrderConfirm4CartActivity.class, intent).setup().get();
		// The adapter is set only once the asynchronous preview has come back, so callers can read
		// rows right away.
		waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
		return activity;
	}

	private static Intent submit(OrderConfirm4CartActivity activity) throws Exception {
		activity.findViewById(R.id.btn_ok).performClick();
		// The peek waits without consuming; getNextStartedActivity then takes the intent.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theCartGoodsAreOrderedToANewlyPickedAddressAndAlipayLeavesThemUnpaid() throws Exception {
		login("13800000001");
		OrderConfirm4CartActivity activity = open(inCart("P001", "P002"));
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// Row 0 is the address header; shops follow from row 1.
		View head = listView.getAdapter().getView(0, null, listView);
		assertEquals("收货地址:浙江省杭州市西湖区文三路100号", text(head, R.id.tv_address));
		View shop = listView.getAdapter().getView(1, null, listView);
		assertEquals("李四服饰", text(shop, R.id.tv_shopName));
		assertEquals("包邮", text(shop, R.id.tv_express_mode));
		// Both products sit in the single shop row as two child views.
		LinearLayout goods = (LinearLayout) shop.findViewById(R.id.line_goods);
		assertEquals(2, goods.getChildCount());
		assertEquals("男士休闲长裤", text(goods.getChildAt(1), R.id.tv_title));
		assertEquals("128.00", text(activity, R.id.tv_total));

		// Clicking the header starts the address picker. Its result is then delivered by hand with
		// request code 101.
		listView.performItemClick(head, 0, 0);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		AddressModle address = new AddressModle();
		address.setRECNO("A2");
		address.setRECNAME("张三");
		address.setRECPHONE("13800000001");
		address.setADDRESSNAME("浙江省杭州市西湖区");
		shadowOf(activity).receiveResult(pick, 101, new Intent().putExtra("data", address));

		// One submission creates one order with two goods lines and empties this buyer's cart.
		Intent alipay = submit(activity);
		assertEquals(AlipayPayActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals("128.00", alipay.getStringExtra("price"));
		// The order is looked up by buyer id, which relies on this being the buyer's only order.
		Map<String, Object> order = server.store().find("order", "BUYERID", "10001");
		assertEquals("A2", order.get("RECNO"));
		assertEquals(2, ((List<?>) order.get("GOODS")).size());
		assertTrue(server.store().where("cart", "USERID", "10001").isEmpty());

		AlipayPayActivity payScreen = Robolectric.buildActivity(AlipayPayActivity.class, alipay).setup().get();
		payScreen.findViewById(R.id.pay).performClick();
		waitFor(payScreen::isFinishing);
		// The Alipay screen leaves the order in CREATE.
		assertEquals("CREATE", order.get("STATUS"));
	}

	@Test
	public void eachShopsOrderTakesItsOwnBuyerMessage() throws Exception {
		// 新用户开第二家店并发布一件零售商品
		register("13800000003", "");
		// Shop and product numbers come from the DATA field of each reply, so the new product's
		// number is only known at run time.
		String shopNo = (String) call("MallShop/InsertShop.ashx", "SHOPNAME", "王五小店", "TITLE", "箱包").get("DATA");
		String productNo = (String) call("MallSell/Product/InsertProduct.ashx", "MODE", "LS", "TITLE", "帆布包", "price", "20",
				"NUM", "50", "ProductType", "QTWH", "UNIT", "1", "PubMark", "1").get("DATA");
		login("13800000001");
		OrderConfirm4CartActivity activity = open(inCart("P001", productNo));
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		// With the header at 0, the two shops sit at rows 1 and 2. The second is asserted to be
		// the new shop.
		View first = listView.getAdapter().getView(1, null, listView);
		View second = listView.getAdapter().getView(2, null, listView);
		assertEquals("王五小店", text(second, R.id.tv_shopName));
		((EditText) first.findViewById(R.id.et_message)).setText("周末送货");
		((EditText) second.findViewById(R.id.et_message)).setText("要发票");

		submit(activity);
		// P001 belongs to shop S001.
		assertEquals("周末送货", server.store().find("order", "SHOPNO", "S001").get("BUYERMESSAGE"));
		assertEquals("要发票", server.store().find("order", "SHOPNO", shopNo).get("BUYERMESSAGE"));
	}

	@Test
	public void confirmBeforeThePreviewHasComeDoesNothing() throws Exception {
		login("13800000001");
		// inCart runs before the lock is taken, because it needs the server to answer.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirm4CartActivity.class).putExtra("CartNos", inCart("P001"));
		OrderConfirm4CartActivity activity;
		// 服务端忙，预览还没回来时点确定
		synchronized (server.store()) {
			// The screen is built and confirm is clicked while the store's monitor is held, so the
			// preview is still pending at the click.
			activity = Robolectric.buildActivity(OrderConfirm4CartActivity.class, intent).setup().get();
			activity.findViewById(R.id.btn_ok).performClick();
		}
		// Nothing may start while the preview is missing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Once the lock is released the preview arrives, and a normal submit goes through to
		// Alipay.
		waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
		assertEquals(AlipayPayActivity.class.getName(), submit(activity).getComponent().getClassName());
	}
}
