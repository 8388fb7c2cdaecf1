/*
 * Checks LoginMain, the welcome pager. When the server sends guide pages, it adds one indicator
 * child per page and keeps the log-in and trial buttons hidden until the last page. When the page
 * request fails, the buttons show at once. The PUSH extra given to LoginMain is handed on to
 * MainActivity when 登录 is tapped.
 */
package com.example.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The welcome pages, ending with 登录 and 体验. */
public class LoginMainTest extends AppTestCase {

	@Test
	public void welcomePagesEndWithLogInAndTrialButtons() throws Exception {
		LoginMain guide = Robolectric.buildActivity(LoginMain.class, new Intent().putExtra("PUSH", "B001")).setup().get();
		final ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_login);
		waitFor(() -> pager.getAdapter() != null);
		// There are two pages and two children in the indicator group, one per page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) guide.findViewById(R.id.viewGroup_login)).getChildCount());
		View buttons = guide.findViewById(R.id.layout_login);
		// The buttons stay invisible on page 0 and appear on index 1, the last of the 2 pages.
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, buttons.getVisibility());

		guide.findViewById(R.id.tv_login).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("B001", main.getStringExtra("PUSH"));
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

		guide.findViewById(R.id.tv_tiyan).performClick();
		assertEquals(Login_tiyanActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutWelcomePagesTheButtonsShowAtOnce() throws Exception {
		// Nothing listens on port 1 of localhost, so the welcome request fails.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		LoginMain guide = Robolectric.buildActivity(LoginMain.class).setup().get();
		waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the buttons are shown without any page turn.
		assertEquals(View.VISIBLE, guide.findViewById(R.id.layout_login).getVisibility());
	}
}
