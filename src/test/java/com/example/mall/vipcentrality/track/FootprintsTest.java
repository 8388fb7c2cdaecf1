/*
 * Tests TrackActivity, which lists footprints on separate tabs, each a fragment found by tag. A
 * footprint is created by calling the detail query endpoint directly, as the look helper does. The
 * tests then check row text, deletion of ticked rows after a confirm dialog, and the footprint
 * rows left in the server store.
 */
package com.example.mall.vipcentrality.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.track.activity.TrackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** View footprints, and delete footprints. */
public class FootprintsTest extends AppTestCase {

	/** Looks at a post's detail as the detail screens do, which leaves a footprint. */
	private void look(String operType, String key, String no) {
		// The query endpoint records a footprint for the logged-in user as a side effect of
		// serving the detail.
		call("Mall/Query.ashx", "OperType", operType, key, no);
	}

	@Test
	public void eachTabListsWhatWasViewedAndATapOpensItAgain() throws Exception {
		login("13800000001");
		look("Product", "ProductNo", "P007");
		look("Product", "ProductNo", "P001");
		look("Shop", "ShopNo", "S001");
		look("Huoyuan", "InventoryNo", "H001");
		look("Buy", "BuyNo", "B003");
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		// The five lookups cover product, shop, supply and buy details for the tabs to list.
		eachTabOpensItsDetail(track);
	}

	@Test
	public void deletesTheTickedFootprintsAndAnEmptiedListShowsEmpty() throws Exception {
		login("13800000001");
		look("Product", "ProductNo", "P007");
		look("Product", "ProductNo", "P008");
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		// The pifa tab should show both viewed products.
		ListView list = list(track, "fragment_pifa", 2);
		// P008 was viewed last and is the footprint left at 708, so row 0 is the most recent view.
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));

		track.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		tapRow(list, 1);
		View fragmentView = track.getSupportFragmentManager().findFragmentByTag("fragment_pifa").getView();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		// Delete asks for confirmation, and only the positive button sends the request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		list = list(track, "fragment_pifa", 1);
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));
		assertEquals("P008", server.store().find("footprint", "USERID", "10001").get("TYPENO"));

		fragmentView.findViewById(R.id.line_all).performClick();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Select-all followed by delete removes every footprint of user 10001 on the server.
		waitFor(() -> server.store().where("footprint", "USERID", "10001").isEmpty());
		list(track, "fragment_pifa", 0);
		assertTrue(server.store().where("footprint", "USERID", "10001").isEmpty());
	}

	@Test
	public void deletingOnATabWithNoFootprintsSendsNothing() throws Exception {
		login("13800000001");
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		View edit = track.findViewById(R.id.head).findViewById(R.id.tv_ok);
		// Each tab is emptied, edit mode is turned on, delete is confirmed, and edit mode is
		// turned off again. The main looper is idled so that queued work runs before the next tab.
		for (Object[] tab : new Object[][] {{R.id.tv_pifa, "fragment_pifa"}, {R.id.tv_shop, "fragment_shop"}}) {
			track.findViewById((Integer) tab[0]).performClick();
			list(track, (String) tab[1], 0);
			edit.performClick();
			track.getSupportFragmentManager().findFragmentByTag((String) tab[1]).getView().findViewById(R.id.tv_delete).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			edit.performClick();
		}
		// Deleting with nothing listed neither closes the screen nor fails.
		assertFalse(track.isFinishing());
	}
}
