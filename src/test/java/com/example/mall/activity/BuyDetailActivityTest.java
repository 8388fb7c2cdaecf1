/*
 * Follows buy request B003, opened through the PUSHNO extra as a push would open it, through its
 * detail, favourite, paid contact details and review link. All steps share the one activity and
 * the logged-in user. After each click the test waits on the server store, the latest dialog or
 * the next started activity, because the replies come back asynchronously.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A buy request opened from a push, its favourite and its buyer's contact details. */
public class BuyDetailActivityTest extends AppTestCase {

	@Test
	public void aPushedBuyRequestLoadsAndItsContactAndFavouriteUseItsNumber() throws Exception {
		login("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyDetailActivity.class).putExtra("PUSHNO", "B003");
		BuyDetailActivity activity = Robolectric.buildActivity(BuyDetailActivity.class, intent).setup().get();
		waitFor(() -> text(activity.findViewById(R.id.tv_price)).length() > 0);
		assertEquals("男士运动鞋", text(activity.findViewById(R.id.tv_title)));
		assertEquals("¥50", text(activity.findViewById(R.id.tv_price)));

		View navigation = activity.findViewById(R.id.navigation_getInfo);
		navigation.findViewById(R.id.line_collect).performClick();
		// The favourite row is keyed by TYPENO, the push number, and its CARTTYPE Buy marks it as
		// a buy request rather than a product.
		waitFor(() -> server.store().find("favorite", "TYPENO", "B003") != null);
		assertEquals("Buy", server.store().find("favorite", "TYPENO", "B003").get("CARTTYPE"));

		navigation.findViewById(R.id.tv_getInfo).performClick();
		// Checking for tv_needIntegral makes sure the dialog found is the points dialog with its
		// views inflated, not some earlier dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_needIntegral) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("需要积分:10", text(dialog.findViewById(R.id.tv_needIntegral)));
		dialog.findViewById(R.id.btn_ok).performClick();
		// peek leaves the intent queued so getNextStartedActivity below can take it; the contact
		// screen is started only after confirming.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetContactInfoActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("13800000002", contact.getStringExtra("PHONE"));
		// Buying the contact also records B003 as viewed by user 10001.
		assertEquals("B003", server.store().find("viewed", "USERID", "10001").get("NO"));

		// The review link of a buy request passes SearchType 0, the same value the product screens
		// pass.
		activity.findViewById(R.id.layout_appraise).findViewById(R.id.tv_appraise_go).performClick();
		Intent reviews = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppraiseDetailActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("0", reviews.getStringExtra("SearchType"));
	}
}
