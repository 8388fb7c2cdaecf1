/*
 * Tests the spec dialog opened by 立即购买 on the retail detail screen. `openDialog` builds the detail
 * screen for P001, taps the buy button and waits for the fragment tagged dialog to have a view and
 * a price. It keeps the detail activity in a field so tests can read which screen it started.
 * `group` and `tap` reach a colour or size grid inside the dialog's list and click one cell. The
 * tests cover passing the chosen specs on, deselecting, a refused preview, and a dialog closed
 * before its options arrive.
 */
package com.example.mall.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.OrderConfirm4BuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buy now, first step: "立即购买" picks colour, size and quantity, then opens the order confirmation. */
public class OrderInfoDialogFragmentTest extends AppTestCase {

	/**
	 * Set by openDialog or by the last test itself; every test reads started intents from it.
	 */
	private LingshouDetailActivity detail;

	/** The spec dialog of P001 (colours 红色 蓝色, sizes 110cm 120cm), opened from the retail detail screen. */
	private View openDialog() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LingshouDetailActivity.class).putExtra("DetailNO", "P001");
		detail = Robolectric.buildActivity(LingshouDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.navigation_buy).findViewById(R.id.tv_take_buy).performClick();
		// Both the fragment and its view are checked, because the fragment can be found before its
		// view exists.
		waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null
				&& ((OrderInfoDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getView() != null);
		View view = ((OrderInfoDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		// tv_price fills when the options arrive, after the view already exists.
		waitFor(() -> text(view, R.id.tv_price).length() > 0);
		return view;
	}

	/** The grid of option group i (0 colours, 1 sizes). */
	private static GridView group(View dialog, int i) {
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		// Each list row holds one grid. The row is built fresh from the adapter, so tapping it
		// reaches the grid's click handling.
		return (GridView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.gridView);
	}

	private static void tap(GridView grid, int position) {
		ListAdapter cells = grid.getAdapter();
		// A fresh cell view is passed with its position as id.
		grid.performItemClick(cells.getView(position, null, grid), position, position);
	}

	@Test
	public void theChosenColourSizeAndQuantityGoToTheOrderConfirmation() throws Exception {
		login("13800000001");
		View dialog = openDialog();
		assertEquals("¥39", text(dialog, R.id.tv_price));
		assertEquals("库存200件", text(dialog, R.id.tv_inventory));
		GridView colours = group(dialog, 0);
		assertEquals("蓝色", text(colours.getAdapter().getView(1, null, colours), R.id.tv_content));
		tap(colours, 1);
		// Colour 1 is 蓝色 and is sent as 2; size 1 is 120cm and is sent as 6.
		tap(group(dialog, 1), 1);
		dialog.findViewById(R.id.img_add).performClick();
		// One tap on img_add raises the quantity from 1 to 2.
		assertEquals("2", text(dialog, R.id.tv_amount));

		dialog.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderConfirm4BuyActivity.class.getName(), confirm.getComponent().getClassName());
		// CartNos carries the product number on this path.
		assertEquals("P001", confirm.getStringExtra("CartNos"));
		assertEquals(2, confirm.getIntExtra("Num", 0));
		assertEquals("2", confirm.getStringExtra("ColorNo"));
		assertEquals("6", confirm.getStringExtra("SizeNo"));
	}

	@Test
	public void aColourTappedAgainIsNoLongerChosen() throws Exception {
		login("13800000001");
		View dialog = openDialog();
		GridView colours = group(dialog, 0);
		tap(colours, 0);
		// The second tap on the same colour clears it, so ColorNo is sent empty. Size 0 is sent as
		// 5.
		tap(colours, 0);
		tap(group(dialog, 1), 0);
		dialog.findViewById(R.id.tv_ok).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(detail).getNextStartedActivity();
		assertEquals("", confirm.getStringExtra("ColorNo"));
		assertEquals("5", confirm.getStringExtra("SizeNo"));
	}

	@Test
	public void aRefusedPreviewIsShownAndNothingOpens() throws Exception {
		// 卖家购买自己店铺的商品
		login("13800000002");
		View dialog = openDialog();
		dialog.findViewById(R.id.tv_ok).performClick();
		// The seller's own product is refused by the preview request. The refusal shows as a toast
		// and no screen is started.
		waitFor(() -> "不能购买自己店铺的商品".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void okBeforeTheOptionsArriveDoesNothingAndAClosedDialogLetsThemGo() throws Exception {
		login("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LingshouDetailActivity.class).putExtra("DetailNO", "P001");
		detail = Robolectric.buildActivity(LingshouDetailActivity.class, intent).setup().get();
		// The server answers nothing while the test holds its store.
		synchronized (server.store()) {
			detail.findViewById(R.id.navigation_buy).findViewById(R.id.tv_take_buy).performClick();
			// Idling runs the fragment transaction so the dialog has a view, while the option
			// request stays blocked on the store.
			shadowOf(Looper.getMainLooper()).idle();
			View dialog = detail.getSupportFragmentManager().findFragmentByTag("dialog").getView();
			// OK with no options loaded must start nothing, and close then dismisses the dialog.
			dialog.findViewById(R.id.tv_ok).performClick();
			dialog.findViewById(R.id.img_close).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the lock is released the blocked requests finish. Joining their threads and idling
		// the looper delivers their callbacks.
		joinWorkerThreads();
		shadowOf(Looper.getMainLooper()).idle();
		// The late replies must neither bring the dialog back nor open the confirmation.
		assertNull(detail.getSupportFragmentManager().findFragmentByTag("dialog"));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
