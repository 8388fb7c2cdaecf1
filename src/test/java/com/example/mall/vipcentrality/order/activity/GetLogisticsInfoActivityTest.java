/*
 * Opens the tracking screen from a shipped order's row and checks that it receives the order
 * number. It then waits for two list rows: the first shows the status, company and tracking
 * number, and the second holds a track entry.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tracking a shipped order from the list. */
public class GetLogisticsInfoActivityTest extends AppTestCase {

	@Test
	public void showsTheCompanyNumberAndTrackOfAShippedOrder() throws Exception {
		String no = order("DELIVERY", "");
		OrderActivity orders = orderList("buyer", 4);
		final ListView toReceive = list(orders, "fragment_shouhuo");
		row(toReceive, 0).findViewById(R.id.btn_vip_order_ACKWL).performClick();
		Intent toTrack = shadowOf(orders).getNextStartedActivity();
		assertEquals(no, toTrack.getStringExtra("ORDERNO"));

		GetLogisticsInfoActivity track = Robolectric.buildActivity(GetLogisticsInfoActivity.class, toTrack).setup().get();
		final ListView lines = (ListView) track.findViewById(R.id.listView);
		// Rows appear only after loading, so both the adapter and the two laid-out children are
		// awaited.
		waitFor(() -> lines.getAdapter() != null && lines.getChildCount() == 2);
		assertEquals("运输中", text(lines.getChildAt(0), R.id.tv_STATUS));
		assertEquals("顺丰速运", text(lines.getChildAt(0), R.id.tv_EXPRESSNAME));
		assertEquals("SF1001", text(lines.getChildAt(0), R.id.tv_EXPRESSNO));
		// contains is used because the entry text carries more than this phrase.
		assertEquals(true, text(lines.getChildAt(1), R.id.tv_content).contains("卖家已发货，顺丰速运已揽收"));
	}
}
