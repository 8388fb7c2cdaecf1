/*
 * Tests for the cart tab. Each test fills user 10001's cart through the server's cart endpoint,
 * opens the tab in a fresh MainActivity, and then works on the real on-screen rows. row() scrolls
 * a row into view and returns the laid-out child, so checkbox and button clicks reach the views
 * the fragment actually binds. Totals are read from the tab's total label, and saved state is read
 * from the server store with cartRow(). The tests cover grouping by shop, ticked totals, checkout,
 * quantity editing with decimal prices, deleting rows, clearing unavailable goods, and a locale
 * whose decimal separator is a comma.
 */
package com.example.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.OrderConfirm4CartActivity;
import com.example.mall.main.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tab — rows by shop, ticking and totals, quantities, deleting, checking out. */
public class Fragment_shoppingCartTest extends AppTestCase {

	/**
	 * Both fields are set by openCart, which each test calls before using them.
	 */
	private MainActivity main;
	private View cart;

	/** 10001's cart tab, after the products were put in the cart as the detail screens do (count each). */
	private void openCart(String... productCounts) throws Exception {
		login("13800000001");
		// Arguments are read as pairs of product number and count; i + 1 < length skips a trailing
		// unpaired element, so ("P001","1","P002","2") makes two calls.
		for (int i = 0; i + 1 < productCounts.length; i += 2) {
			call("Other/ShoppingCart.ashx", "ProductNo", productCounts[i], "OperType", "1", "CARTNUM", productCounts[i + 1]);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rela_shoppingChart).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fShoppingCart") != null
				&& main.getSupportFragmentManager().findFragmentByTag("fShoppingCart").getView() != null);
		cart = main.getSupportFragmentManager().findFragmentByTag("fShoppingCart").getView();
		// Waits until the cart reply has produced at least one row.
		waitFor(() -> rows(list()) > 0);
	}

	private ListView list() {
		// The pull-to-refresh wrapper holds the real ListView, whose positions include the refresh
		// header.
		return ((PullToRefreshListView) cart.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The row view shown for cart row i (shop headers and goods, in order). */
	private View row(int i) {
		ListView list = list();
		// i counts cart rows only; header views shift list positions, so with one header row 2
		// sits at position 3.
		int position = i + list.getHeaderViewsCount();
		list.setSelection(position);
		// Idling the looper runs the layout that setSelection requested, so the child for that
		// position exists.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among visible children; for position 3 with the first visible
		// position at 3 that is child 0.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** "清空失效产品" in the list footer, or null when the footer isn't shown. */
	private View clearButton() {
		ListView list = list();
		// Footer views occupy the last getFooterViewsCount positions of the wrapping adapter, so
		// only those are inflated; with no footer the loop is empty and the method returns null.
		for (int i = list.getCount() - list.getFooterViewsCount(); i < list.getCount(); i++) {
			View button = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_clear);
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	private String total() {
		return text(cart, R.id.tv_total);
	}

	private Map<String, Object> cartRow(String productNo) {
		return server.store().find("cart", "PRODUCTNO", productNo);
	}

	@Test
	public void showsTheGoodsByShopTotalsTheTickedOnesAndChecksThemOut() throws Exception {
		openCart("P001", "1", "P002", "2");
		assertEquals("李四服饰", text(row(0), R.id.tv_shopName));
		assertEquals("纯棉儿童T恤", text(row(1), R.id.tv_title));
		assertEquals("¥89.0", text(row(2), R.id.tv_price));
		assertEquals("x2", text(row(2), R.id.tv_amount_detail1));

		// Ticking the second good, two at 89.0, gives 178.0.
		row(2).findViewById(R.id.cb_goods).performClick();
		assertEquals("178.0", total());
		// Ticking the shop header ticks all its goods, adding the first good's single unit: 217.0
		// - 178.0 = 39.0.
		row(0).findViewById(R.id.cb_shop).performClick();
		assertEquals("217.0", total());

		cart.findViewById(R.id.tv_pay).performClick();
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderConfirm4CartActivity.class.getName(), checkout.getComponent().getClassName());
		// CartNos holds the cart numbers of the ticked rows, comma-joined in list order.
		assertEquals(cartRow("P001").get("CARTNO") + "," + cartRow("P002").get("CARTNO"), checkout.getStringExtra("CartNos"));

		// The item click needs the header-shifted position, the same offset row() uses.
		list().performItemClick(row(1), 1 + list().getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LingshouDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P001", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void aQuantityChangeIsSavedAndKeepsADecimalPriceAndARoundedTotal() throws Exception {
		// The seller sets P002 to a decimal price before openCart logs back in as the buyer.
		login("13800000002");
		call("MallSell/Product/UpdateProduct.ashx", "PRODUCTNO", "P002", "price", "9.9");
		openCart("P002", "2");
		row(1).findViewById(R.id.cb_goods).performClick();
		// 2 x 9.9 = 19.8.
		assertEquals("19.8", total());

		// Tapping the shop header's edit switches its rows to quantity editing; img_add raises
		// P002 from 2 to 3.
		row(0).findViewById(R.id.tv_edit_shop).performClick();
		row(1).findViewById(R.id.img_add).performClick();
		// 3 x 9.9 is 29.700000000000003 as a double, so the shown "29.7" shows the total is
		// rounded.
		assertEquals("29.7", total());
		// 完成: 提交数量，再按服务器的价格刷新列表
		row(0).findViewById(R.id.tv_edit_shop).performClick();
		// The observer is registered after the finishing tap, and waiting for a change
		// notification waits for the list refreshed from the server.
		AtomicInteger redraws = new AtomicInteger();
		list().getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws.incrementAndGet();
			}
		});
		waitFor(() -> redraws.get() > 0);
		// The store's cart row holds the new quantity as a number.
		assertEquals(3, cartRow("P002").get("NUM"));
		assertEquals("29.7", total());
		assertEquals("¥9.9", text(row(1), R.id.tv_price));
	}

	@Test
	public void deletingARowAndClearingTheGoodsNoLongerOnSale() throws Exception {
		// P003 在购物车中，卖家随后下架，它成为失效商品
		login("13800000001");
		// P003 is put in the buyer's cart while it is still on sale.
		call("Other/ShoppingCart.ashx", "ProductNo", "P003", "OperType", "1", "CARTNUM", "1");
		login("13800000002");
		// Logged in as the seller, the test sets P003's online mark to "0" with OperType "P".
		call("Mall/Onlinemark.ashx", "OperType", "P", "NO", "P003", "ONlineMark", "0");
		openCart("P001", "1", "P002", "1");
		// The unavailable good is listed at row 4 with its unavailable marker shown.
		assertEquals("女士帆布鞋", text(row(4), R.id.tv_title));
		assertEquals(View.VISIBLE, row(4).findViewById(R.id.tv_invalid).getVisibility());

		clearButton().performClick();
		assertEquals("确定清空失效商品吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After clearing, three rows remain: the shop header and the two goods on sale.
		waitFor(() -> rows(list()) == 3);
		assertNull(cartRow("P003"));
		// Once nothing unavailable is left, the footer with the clear button is gone.
		assertNull(clearButton());

		row(1).findViewById(R.id.tv_delete).performClick();
		assertEquals("确定删除?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cartRow("P001") == null);
		// After deleting the first good, the shop header and the other good remain.
		assertEquals(2, rows(list()));
		assertEquals("男士休闲长裤", text(row(1), R.id.tv_title));
	}

	@Test
	public void tickingGoodsWhereTheDecimalSeparatorIsAComma() throws Exception {
		Locale locale = Locale.getDefault();
		// Under the German locale the default number format uses a comma as decimal separator;
		// this checks the total still reads "178.0".
		Locale.setDefault(Locale.GERMANY);
		try {
			openCart("P002", "2");
			row(1).findViewById(R.id.cb_goods).performClick();
			assertEquals("178.0", total());
		} finally {
			// Restoring the default locale in finally keeps the change from leaking into later
			// tests in the same JVM.
			Locale.setDefault(locale);
		}
	}
}
