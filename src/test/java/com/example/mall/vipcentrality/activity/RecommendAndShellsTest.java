/*
 * Covers the recommend list, which shows the users who registered with the logged-in user's
 * number. It also covers two screens that only show a title and close from their back button.
 */
package com.example.mall.vipcentrality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** N1 users I recommended; P1 change phone and P2 feedback, the shells that only open and close. */
public class RecommendAndShellsTest extends AppTestCase {

	@Test
	public void listsTheUsersWhoRegisteredWithMyNumber() throws Exception {
		register("13900000011", "10001");
		login("13800000001");
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) recommend.findViewById(R.id.listView)).getRefreshableView();
		// The list sits inside a PullToRefreshListView, so header rows come first. The first data
		// row is at getHeaderViewsCount(), and rows counts data rows only.
		waitFor(() -> rows(list) == 1);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("13900000011", text(row, R.id.tv_phone));
		assertEquals(server.store().find("user", "PHONE", "13900000011").get("USERNAME"),
				text(row, R.id.tv_name));
		tapRow(list, 0);
		// Tapping a recommended user starts no screen.
		assertNull(shadowOf(recommend).getNextStartedActivity());
	}

	@Test
	public void theChangePhoneAndFeedbackScreensOpenWithTheirTitlesAndClose() throws Exception {
		Activity[] shells = {Robolectric.buildActivity(ChangePhoneActivity.class).setup().get(),
				Robolectric.buildActivity(FeedbackActivity.class).setup().get()};
		String[] titles = {"修改手机号码", "评论反馈"};
		for (int i = 0; i < shells.length; i++) {
			View head = shells[i].findViewById(R.id.head);
			assertEquals(titles[i], text(head, R.id.tv_title));
			head.findViewById(R.id.img_back).performClick();
			// The img_back inside each screen's head finishes that screen.
			assertTrue(shells[i].isFinishing());
		}
	}
}
