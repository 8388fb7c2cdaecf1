/*
 * Checks that a stock source's owner details cost points. The first test opens the points dialog,
 * which shows the cost and the balance. Confirming takes the points and opens the contact screen
 * with the owner's phone, name and address, whose buttons dial and text that number. The second
 * test checks the two refusals: a logged-out click goes to Login, and a zero balance gives a toast
 * and starts nothing. The helpers open a source by DetailNO and wait for its price, find the
 * contact button, and read a user's INTEGRAL straight from the server store.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A stock source, and its owner's contact details bought with points. */
public class HuoyuanDetailActivityTest extends AppTestCase {

	private HuoyuanDetailActivity open(String inventoryNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoyuanDetailActivity.class).putExtra("DetailNO", inventoryNo);
		HuoyuanDetailActivity activity = Robolectric.buildActivity(HuoyuanDetailActivity.class, intent).setup().get();
		// The detail arrives after setup; once tv_price is filled the reply has been bound, so
		// callers can read the other fields at once.
		waitFor(() -> text(activity.findViewById(R.id.tv_price)).length() > 0);
		return activity;
	}

	private static View getInfo(HuoyuanDetailActivity activity) {
		return activity.findViewById(R.id.navigation_getInfo).findViewById(R.id.tv_getInfo);
	}

	private int points(String userId) {
		// Reading through Number works whichever numeric type the store keeps for INTEGRAL.
		return ((Number) server.store().find("user", "USERID", userId).get("INTEGRAL")).intValue();
	}

	@Test
	public void pointsBuyTheOwnersContactDetails() throws Exception {
		login("13800000001");
		HuoyuanDetailActivity activity = open("H001");
		assertEquals("库存童装一批", text(activity.findViewById(R.id.tv_title)));
		assertEquals("¥8", text(activity.findViewById(R.id.tv_price)));

		getInfo(activity).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_needIntegral) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("需要积分:10", text(dialog.findViewById(R.id.tv_needIntegral)));
		// The balance of 200 less the cost of 10 is the 190 checked after confirming.
		assertEquals("当前剩余积分:200", text(dialog.findViewById(R.id.tv_currentIntegral)));
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(GetContactInfoActivity.class.getName(), contact.getComponent().getClassName());
		assertEquals("13800000002", contact.getStringExtra("PHONE"));
		assertEquals("李四", contact.getStringExtra("USERNAME"));
		assertEquals("广东省广州市天河区天河路100号", contact.getStringExtra("ADDRESS"));
		// 190 = 200 - 10 confirms the points were taken in the server store, not only shown in the
		// dialog.
		assertEquals(190, points("10001"));

		// The contact screen is built from the very intent the detail screen started, so it shows
		// exactly what the extras carried.
		GetContactInfoActivity contactScreen = Robolectric.buildActivity(GetContactInfoActivity.class, contact).setup().get();
		assertEquals("李四", text(contactScreen.findViewById(R.id.tv_name)));
		assertEquals("13800000002", text(contactScreen.findViewById(R.id.tv_phone)));
		contactScreen.findViewById(R.id.img_phone).performClick();
		Intent call = shadowOf(contactScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		contactScreen.findViewById(R.id.img_message).performClick();
		// The message button starts an intent with data smsto: followed by the same phone number.
		assertEquals("smsto:13800000002", shadowOf(contactScreen).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.layout_appraise).findViewById(R.id.tv_appraise_go).performClick();
		Intent reviews = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppraiseDetailActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("0", reviews.getStringExtra("SearchType"));
	}

	@Test
	public void contactDetailsNeedALogInAndEnoughPoints() throws Exception {
		HuoyuanDetailActivity activity = open("H001");
		getInfo(activity).performClick();
		// Without a login the click starts Login at once, with no dialog and no points asked.
		assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		login("13800000001");
		// 置顶 7 天 4 次，用完 200 积分
		for (int i = 0; i < 4; i++) {
			// These calls go straight to the server for B001, so the open screen only learns of
			// the new balance when its dialog loads it.
			call("Mall/AddedService.ashx", "Method", "QIUGOU", "TypeNo", "B001", "TopDays", "4");
		}
		getInfo(activity).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_needIntegral) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows a fresh balance of 0 rather than the 200 from before the calls.
		assertEquals("当前剩余积分:0", text(dialog.findViewById(R.id.tv_currentIntegral)));
		dialog.findViewById(R.id.btn_ok).performClick();
		// With zero points, confirming gives the 积分不足 toast, starts no screen and leaves the
		// balance at 0.
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, points("10001"));
	}
}
