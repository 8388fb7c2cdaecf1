/*
 * Checks the buyer and seller centre screens. Orders are placed in chosen states, and each badge
 * shows its count or stays INVISIBLE when the count is zero. Each tapped entry starts an order
 * screen, and assertOpens checks that screen's class and its "role" and "index" extras.
 */
package com.example.mall.vipcentrality.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.order.activity.AfterSaleActivity;
import com.example.mall.vipcentrality.order.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The buyer and seller centres count the orders in each state and open the order lists for their role. */
public class OrderCentreTest extends AppTestCase {

	@Test
	public void theBuyerCentreCountsByStateAndOpensTheListsAsBuyer() throws Exception {
		// One order in CREATE and one in PAY put a count of 1 on tv_badge_daifukuan and on
		// tv_badge_daifahuo. The other two badges stay INVISIBLE.
		order("CREATE", "");
		order("PAY", "");
		BuyerCenterActivity centre = Robolectric.buildActivity(BuyerCenterActivity.class).setup().get();
		final TextView toPay = (TextView) centre.findViewById(R.id.tv_badge_daifukuan);
		// Badges turn visible only once the counts arrive, so the test waits for that before
		// reading them.
		waitFor(() -> toPay.getVisibility() == View.VISIBLE);
		assertEquals("1", toPay.getText().toString());
		assertEquals("1", text(centre, R.id.tv_badge_daifahuo));
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.tv_badge_daishouhuo).getVisibility());
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.tv_badge_shouhou).getVisibility());

		centre.findViewById(R.id.rela_daifahuo).performClick();
		assertOpens(centre, OrderActivity.class, "buyer", 3);
		centre.findViewById(R.id.rela_shouhou).performClick();
		// The after-sale screen is started without an index extra, so the assertion reads the -1
		// default of getIntExtra.
		assertOpens(centre, AfterSaleActivity.class, "buyer", -1);
	}

	@Test
	public void theSellerCentreCountsTheShopsOrdersAndOpensTheListsAsSeller() throws Exception {
		order("DELIVERY", "");
		// The order is placed first, then the shop side is viewed as 13800000002. Its centre
		// counts that DELIVERY order on tv_badge_daishouhuo.
		login("13800000002");
		SellerCenterActivity centre = Robolectric.buildActivity(SellerCenterActivity.class).setup().get();
		final TextView toReceive = (TextView) centre.findViewById(R.id.tv_badge_daishouhuo);
		waitFor(() -> toReceive.getVisibility() == View.VISIBLE);
		assertEquals("1", toReceive.getText().toString());
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.tv_badge_daifukuan).getVisibility());

		centre.findViewById(R.id.rela_myOrder).performClick();
		assertOpens(centre, OrderActivity.class, "seller", 1);
		centre.findViewById(R.id.rela_daipingjia).performClick();
		assertOpens(centre, OrderActivity.class, "seller", 5);
	}

	private static void assertOpens(Activity from, Class<?> screen, String role, int index) {
		// Taking the next started activity removes it from the queue, so each click needs its own
		// check, in the same order as the clicks.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(role, next.getStringExtra("role"));
		assertEquals(index, next.getIntExtra("index", -1));
	}
}
