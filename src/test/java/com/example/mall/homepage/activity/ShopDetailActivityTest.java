/*
 * Drives the shop screen for shop S001 and checks it against the data in the server store. open
 * builds the activity with the DetailNO extra and waits for the grid adapter, because the goods
 * arrive asynchronously. grid and first read the GridView and the title in its first cell. The
 * first test cycles the price sort, applies a filter result and opens one goods item. The second
 * test checks that favouriting sends a logged-out user to Login and, once login has run, writes a
 * favorite row.
 */
package com.example.mall.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.activity.FilterActivity;
import com.example.mall.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A shop and its goods, sorted and filtered; favouriting the shop. */
public class ShopDetailActivityTest extends AppTestCase {

	private ShopDetailActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("DetailNO", "S001");
		ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		// The adapter is set only when the goods request returns, so any later read of the grid
		// would hit a null adapter without this wait.
		waitFor(() -> grid(activity).getAdapter() != null);
		return activity;
	}

	private static GridView grid(ShopDetailActivity activity) {
		return (GridView) activity.findViewById(R.id.gridView);
	}

	/** The title of the first goods in the grid. */
	private static String first(ShopDetailActivity activity) {
		GridView grid = grid(activity);
		// getView with a null convertView inflates a fresh cell, so the title can be read without
		// the grid being laid out or scrolled.
		return text(grid.getAdapter().getView(0, null, grid), R.id.tv_classify);
	}

	@Test
	public void showsTheShopsGoodsSortedByPriceFilteredAndOpensOne() throws Exception {
		ShopDetailActivity activity = open();
		assertEquals("李四服饰", text(activity, R.id.tv_name));
		assertEquals(11, grid(activity).getAdapter().getCount());

		// Each click on the price header flips the order. The first and third clicks show the same
		// lowest-priced item, and the second click shows the reverse order.
		activity.findViewById(R.id.line_price).performClick();
		waitFor(() -> "女士围巾批发".equals(first(activity)));
		activity.findViewById(R.id.line_price).performClick();
		waitFor(() -> "女士连衣裙".equals(first(activity)));
		activity.findViewById(R.id.line_price).performClick();
		waitFor(() -> "女士围巾批发".equals(first(activity)));

		// 筛选后仍按价格从低到高
		activity.findViewById(R.id.line_filter).performClick();
		Intent filter = shadowOf(activity).getNextStartedActivity();
		assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
		assertEquals("shop", filter.getStringExtra("role"));
		// Hands back the filter screen's answer with result code 101, a TITLE and an empty
		// PRODUCTTYPE, as if FilterActivity had returned it. The list then reloads to the 5
		// matching goods.
		shadowOf(activity).receiveResult(filter, 101, new Intent().putExtra("TITLE", "批发").putExtra("PRODUCTTYPE", ""));
		waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 5);
		// The low-to-high order chosen before filtering still holds after the reload.
		assertEquals("女士围巾批发", first(activity));

		GridView grid = grid(activity);
		// Position 0 is the cheapest match, and it must be passed on as DetailNO P012.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChanpinDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P012", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void favouritingTheShopNeedsALogIn() throws Exception {
		ShopDetailActivity activity = open();
		// With no session the click opens Login, and nothing is written to the favorite table.
		activity.findViewById(R.id.line_collect).performClick();
		assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.store().all("favorite").isEmpty());

		login("13800000001");
		activity.findViewById(R.id.line_collect).performClick();
		// The label is checked right after the click, while the favorite row is only awaited
		// afterwards.
		assertEquals("取消收藏", text(activity, R.id.tv_collect));
		waitFor(() -> server.store().find("favorite", "TYPENO", "S001") != null);
		// CARTTYPE Shop marks the favourite as a shop rather than a goods item.
		assertEquals("Shop", server.store().find("favorite", "TYPENO", "S001").get("CARTTYPE"));
	}
}
