/*
 * Checks the review screen for product P001 and the buy bar beside it. The first test waits for
 * both reviews, then narrows the list by clicking a grade label. The second test checks that the
 * cart and buy buttons act on the same product. Both tests open the screen through open(), which
 * builds it fully set up from one fixed intent. The server answers arrive after setup returns, so
 * each step polls with waitFor until the adapter, the store or the dialog has changed.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The reviews of a product, by grade; the add-to-cart and buy-now buttons beside them. */
public class AppraiseDetailActivityTest extends AppTestCase {

	/**
	 * The grade labels travel as extras; the first test reads tv_appraise_middle back to show the
	 * screen displays the passed text unchanged.
	 */
	private AppraiseDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppraiseDetailActivity.class)
				.putExtra("productno", "P001").putExtra("SearchType", "0")
				.putExtra("appraise_all", "全部(2)").putExtra("appraise_good", "好评(1)")
				.putExtra("appraise_middle", "中评(1)").putExtra("appraise_bad", "差评(0)");
		return Robolectric.buildActivity(AppraiseDetailActivity.class, intent).setup().get();
	}

	/**
	 * Asks the adapter for a fresh row with no view to recycle, so the text is what the adapter
	 * would render for that position now.
	 */
	private static String content(ListView listView, int position) {
		return text(listView.getAdapter().getView(position, null, listView), R.id.tv_appraise_content);
	}

	@Test
	public void showsAllReviewsThenTheChosenGrade() throws Exception {
		AppraiseDetailActivity activity = open();
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		assertEquals("中评(1)", text(activity, R.id.tv_appraise_middle));
		// The adapter can still be null right after setup; the count of 2 matches the 全部(2) label
		// passed in.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		View first = listView.getAdapter().getView(0, null, listView);
		assertEquals("张三", text(first, R.id.tv_appraise_name));
		assertEquals("颜色有点偏差", text(first, R.id.tv_appraise_content));
		assertEquals("蓝色", text(first, R.id.tv_appraise_color));
		assertEquals("质量很好，孩子很喜欢", content(listView, 1));

		// Clicking 好评 reloads the list with that grade only, so the count drops from 2 to 1 and
		// the remaining row is the good review.
		activity.findViewById(R.id.tv_appraise_good).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 1);
		assertEquals("质量很好，孩子很喜欢", content(listView, 0));
		// 差评(0) gives an empty list, so the wait is for a count of exactly 0.
		activity.findViewById(R.id.tv_appraise_bad).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 0);
	}

	@Test
	public void addToCartAndBuyNowTakeTheReviewedProduct() throws Exception {
		login("13800000001");
		AppraiseDetailActivity activity = open();
		View navigation = activity.findViewById(R.id.navigation_buy);
		navigation.findViewById(R.id.tv_take_cart).performClick();
		// The cart row is written by the server after the click, so the store is polled; its
		// USERID ties it to the user that login gave.
		waitFor(() -> server.store().find("cart", "PRODUCTNO", "P001") != null);
		assertEquals("10001", server.store().find("cart", "PRODUCTNO", "P001").get("USERID"));

		navigation.findViewById(R.id.tv_take_buy).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		// The dialog tagged "dialog" fills its price after it appears, so the wait is on non-empty
		// text; ¥39 is P001's price.
		waitFor(() -> text(dialog.getView(), R.id.tv_price).length() > 0);
		assertEquals("¥39", text(dialog.getView(), R.id.tv_price));
	}
}
