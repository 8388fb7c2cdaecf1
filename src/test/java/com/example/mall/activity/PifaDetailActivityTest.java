/*
 * Opens the wholesale product screen with a product number and waits for tv_address to fill, which
 * marks the end of the asynchronous detail load. One test reads the price tiers and express text.
 * The other taps the favourite control twice and polls the server store for the row to appear and
 * then disappear.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The wholesale product and its favourite. */
public class PifaDetailActivityTest extends AppTestCase {

	private PifaDetailActivity open(String productNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PifaDetailActivity.class).putExtra("DetailNO", productNo);
		PifaDetailActivity activity = Robolectric.buildActivity(PifaDetailActivity.class, intent).setup().get();
		// tv_address is read through the view, since the title and prices are filled by the same
		// load.
		waitFor(() -> text(activity.findViewById(R.id.tv_address)).length() > 0);
		return activity;
	}

	@Test
	public void showsThePriceTiersOfAWholesaleProduct() throws Exception {
		PifaDetailActivity activity = open("P007");
		assertEquals("童装套装批发", text(activity.findViewById(R.id.tv_title)));
		// Three price tiers, each with a minimum quantity; only the first and third quantities are
		// checked.
		assertEquals("¥30", text(activity.findViewById(R.id.tv_price1)));
		assertEquals("¥28", text(activity.findViewById(R.id.tv_price2)));
		assertEquals("¥25", text(activity.findViewById(R.id.tv_price3)));
		assertEquals("10套及以上", text(activity.findViewById(R.id.tv_item1)));
		assertEquals("100套及以上", text(activity.findViewById(R.id.tv_item3)));
		assertEquals("包邮", text(activity.findViewById(R.id.tv_express)));
	}

	@Test
	public void unfavouritingRemovesTheFavouriteOfTheTypeItWasAddedWith() throws Exception {
		login("13800000001");
		PifaDetailActivity activity = open("P007");
		// The favourite control is inside the bottom navigation bar, so it is looked up there.
		View collect = activity.findViewById(R.id.navigation_buy).findViewById(R.id.line_collect);
		collect.performClick();
		// The request runs off the main thread, so the store is polled.
		waitFor(() -> server.store().find("favorite", "TYPENO", "P007") != null);
		// The row is stored with type PIFA; the second tap must remove exactly this row.
		assertEquals("PIFA", server.store().find("favorite", "TYPENO", "P007").get("CARTTYPE"));

		collect.performClick();
		// The same view is tapped again and must remove the favourite.
		waitFor(() -> server.store().find("favorite", "TYPENO", "P007") == null);
	}
}
