/*
 * Tests PushMessageActivity. Its fragment, tagged "fragment_pushMessage", lists user 10001's
 * messages from the server in pages of 10, newest first, inside a pull-to-refresh list. Tapping a
 * row opens the order or wholesale product it refers to, depending on FORMID. In edit mode, taps
 * tick rows and delete removes them. The helpers reach the inner ListView and convert adapter
 * positions to data rows by skipping header views.
 */
package com.example.mall.vipcentrality.push_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.vipcentrality.order.activity.OrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mallserver.Req;

/** L1 read messages, L2 delete messages (locally). */
public class PushMessageTest extends AppTestCase {

	/**
	 * Leaves messages for user 10001 as the server does on order events (消息1 oldest), each opening an order,
	 * the last one opening a wholesale product.
	 */
	private void messages(int n) {
		// With n = 12, messages 1 to 11 open orders O1 to O11, and message 12 opens product P007.
		for (int i = 1; i <= n; i++) {
			server.store().insert("message", Req.row("SENDLOGNO", "L" + i, "USERID", "10001", "TITLE", "消息" + i,
					"NOTE", "订单O" + i + "已发货", "TIMENAME", "2016-03-10 10:00", "IMAGE", "",
					"FORMID", i == n ? "PIFA" : "ORDER", "NO", i == n ? "P007" : "O" + i, "ORDERTYPE", "B"));
		}
	}

	private static ListView list(PushMessageActivity activity) throws Exception {
		// The fragment's view is created after setup returns, so this waits until it exists.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_pushMessage").getView() != null);
		View view = activity.getSupportFragmentManager().findFragmentByTag("fragment_pushMessage").getView();
		// Rows, headers and footers live in the wrapped ListView, not in the pull-to-refresh
		// widget.
		return ((PullToRefreshListView) view.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The titles of the rows shown, in order. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// Adapter positions include header views, so data row i sits at i plus the header
			// count.
			out.add(String.valueOf(((Map<?, ?>) list.getItemAtPosition(i + list.getHeaderViewsCount())).get("TITLE")));
		}
		return out;
	}

	/** Scrolls to the last row, which loads the next page. */
	private static void scrollToEnd(ListView list, int rowsAfter) throws Exception {
		// getCount includes footers, so subtracting 1 plus the footer count selects the last data
		// row. That triggers the next page load.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		waitFor(() -> rows(list) == rowsAfter);
	}

	@Test
	public void listsTheMessagesPageByPageAndATapOpensWhatTheyAreAbout() throws Exception {
		login("13800000001");
		messages(12);
		PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		final ListView list = list(activity);
		// The first page holds 10 of the 12 messages, newest first, so row 0 is 消息12.
		waitFor(() -> rows(list) == 10);
		View first = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("消息12", text(first, R.id.tv_title));
		assertEquals("订单O12已发货", text(first, R.id.tv_content));

		// Row 0 is the PIFA message, and row 1 opens order O11 with role "B" from its ORDERTYPE.
		tapRow(list, 0);
		Intent product = shadowOf(activity).getNextStartedActivity();
		assertEquals(PifaDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("P007", product.getStringExtra("DetailNO"));
		tapRow(list, 1);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("O11", order.getStringExtra("ORDERNO"));
		assertEquals("B", order.getStringExtra("role"));

		// The second page adds the remaining two rows, so the oldest message ends up at index 11.
		scrollToEnd(list, 12);
		assertEquals("消息1", titles(list).get(11));
	}

	@Test
	public void aMessageOfAnotherKindOpensNothing() throws Exception {
		login("13800000001");
		// FORMID NOTICE matches neither kind the list opens, so tapping it starts no activity.
		server.store().insert("message", Req.row("SENDLOGNO", "L1", "USERID", "10001", "TITLE", "消息1",
				"NOTE", "系统通知", "TIMENAME", "2016-03-10 10:00", "IMAGE", "", "FORMID", "NOTICE", "NO", "N1", "ORDERTYPE", ""));
		PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		final ListView list = list(activity);
		waitFor(() -> rows(list) == 1);
		tapRow(list, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void deletesTheTappedMessagesOnEitherPageAndSelectAllTakesTheRest() throws Exception {
		login("13800000001");
		messages(12);
		PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		final ListView list = list(activity);
		waitFor(() -> rows(list) == 10);
		// Both pages are loaded first, so the deletion spans rows from each page.
		scrollToEnd(list, 12);

		TextView edit = (TextView) activity.findViewById(R.id.head).findViewById(R.id.tv_ok);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		tapRow(list, 3);
		// ListView children exist only for visible rows. The child index therefore adds the header
		// count and subtracts the first visible position.
		assertTrue(((CheckBox) list.getChildAt(3 + list.getHeaderViewsCount() - list.getFirstVisiblePosition())
				.findViewById(R.id.mCheckBox)).isChecked());
		// Row 3 is 消息9 and row 11 is 消息1, so deleting both leaves 10 rows.
		tapRow(list, 11);
		View fragmentView = activity.getSupportFragmentManager().findFragmentByTag("fragment_pushMessage").getView();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		assertEquals(10, rows(list));
		assertFalse(titles(list).contains("消息9"));
		assertFalse(titles(list).contains("消息1"));
		assertTrue(titles(list).contains("消息10"));
		assertTrue(titles(list).contains("消息8"));

		// Select-all ticks the 10 remaining rows, and delete then empties the list.
		fragmentView.findViewById(R.id.line_all).performClick();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		assertEquals(0, rows(list));
		// 只在本地删除
		assertEquals(12, server.store().where("message", "USERID", "10001").size());
	}
}
