/*
 * Robolectric tests for the home-page fragment inside MainActivity and its daily sign-in. The
 * browsing test waits for the first section to load, then compares the rows each section's adapter
 * binds against the seeded server data. It then clicks the first item of every section and every
 * section entry point, and reads back the class and extras of each started intent. The sign-in
 * tests click the sign-in line and poll until the label changes or a toast appears, and they read
 * the server's store directly to check the saved points. home() and texts() build a fresh activity
 * and read row texts without depending on what is laid out on screen.
 */
package com.example.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.activity.SearchActivity;
import com.example.mall.homepage.activity.BuyActivity;
import com.example.mall.homepage.activity.ChanpinActivity;
import com.example.mall.homepage.activity.FengqiangActivity;
import com.example.mall.homepage.activity.HuoyuanActivity;
import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.homepage.activity.ShopListActivity;
import com.example.mall.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Browsing the home page, and the daily sign-in. */
public class Fragment_homePageTest extends AppTestCase {

	@Test
	public void homePageShowsEachSectionAndOpensItsItemsAndLists() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.getSupportFragmentManager().findFragmentByTag("fHomePage").getView();
		AdapterView<?> fengqiang = (AdapterView<?>) home.findViewById(R.id.gv_fengqiang);
		// Only the flash-sale grid is waited on; the assertions below read the other sections'
		// adapters directly, without their own wait.
		waitFor(() -> fengqiang.getAdapter() != null);
		assertEquals(Arrays.asList("女士围巾批发", "女士连衣裙", "儿童雨靴批发", "儿童棒球帽"), texts(fengqiang, R.id.tv_classify));
		// For the wholesale and retail grids only the row counts are checked, not the titles.
		assertEquals(5, texts(home.findViewById(R.id.gv_pifa), R.id.tv_classify).size());
		assertEquals(6, texts(home.findViewById(R.id.gv_lingshou), R.id.tv_classify).size());
		assertEquals(Arrays.asList("鞋帽尾货", "积压布料", "库存童装一批"), texts(home.findViewById(R.id.lv_huoyuan), R.id.tv_title));
		assertEquals(Arrays.asList("男士运动鞋", "纯棉布料", "儿童T恤"), texts(home.findViewById(R.id.lv_buy), R.id.tv_title));
		assertEquals(Arrays.asList("李四服饰"), texts(home.findViewById(R.id.lv_shop), R.id.tv_name));

		// Each entry holds the section's view id, the detail screen its first row must open, and
		// the DetailNO that row must carry.
		Object[][] items = { { R.id.gv_fengqiang, ChanpinDetailActivity.class, "P012" },
				{ R.id.gv_pifa, PifaDetailActivity.class, "P012" }, { R.id.gv_lingshou, LingshouDetailActivity.class, "P001" },
				{ R.id.lv_huoyuan, HuoyuanDetailActivity.class, "H003" }, { R.id.lv_buy, BuyDetailActivity.class, "B003" },
				{ R.id.lv_shop, ShopDetailActivity.class, "S001" } };
		for (Object[] item : items) {
			AdapterView<?> list = (AdapterView<?>) home.findViewById((Integer) item[0]);
			// Clicks position 0 with id 0 using a freshly inflated row view, so the fragment's
			// item listener receives the first row whatever is visible.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			// getNextStartedActivity removes the intent from the shadow's queue, so each pass sees
			// only the intent from its own click.
			Intent detail = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), detail.getComponent().getClassName());
			assertEquals(item[2], detail.getStringExtra("DetailNO"));
		}

		// Each entry holds the clickable header or line, the list screen it must start, and the
		// expected "role" extra; null entries pass only when the intent carries no role, since
		// getStringExtra returns null for an absent key.
		Object[][] entries = { { R.id.line_fengqiang, FengqiangActivity.class, "fengqiang" },
				{ R.id.moduleHead_pifa, ChanpinActivity.class, "pifa" }, { R.id.line_lingshou, ChanpinActivity.class, "lingshou" },
				{ R.id.moduleHead_huoyuan, HuoyuanActivity.class, null }, { R.id.line_buy, BuyActivity.class, null },
				{ R.id.moduleHead_shop, ShopListActivity.class, null }, { R.id.line_search, SearchActivity.class, null } };
		for (Object[] entry : entries) {
			home.findViewById((Integer) entry[0]).performClick();
			Intent list = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), list.getComponent().getClassName());
			assertEquals(entry[2], list.getStringExtra("role"));
		}
	}

	/** The server knows the signer from the log-in's session. */
	@Test
	public void dailySignInMarksTheDayAndStaysMarkedAtTheNextLogIn() throws Exception {
		// Logs in before home() builds the activity, so the fragment's sign-in request goes out
		// with that session.
		login("13800000001");
		View home = home();
		final TextView label = (TextView) home.findViewById(R.id.tv_sign1);
		assertEquals("签到", label.getText().toString());
		home.findViewById(R.id.line_sign).performClick();
		// The sign-in reply arrives asynchronously, so the label is polled rather than read right
		// after the click.
		waitFor(() -> "已签到".equals(label.getText().toString()));
		assertEquals(View.GONE, home.findViewById(R.id.tv_sign2).getVisibility());
		Map<String, Object> user = server.store().find("user", "USERID", "10001");
		// The store row for user 10001, the account used here, must read 205 points after this
		// single sign-in.
		assertEquals(205, user.get("INTEGRAL"));

		// A second log-in and a newly built activity show the marked state comes from the server,
		// not from the first activity's views.
		login("13800000001");
		assertEquals("已签到", text(home(), R.id.tv_sign1));
	}

	@Test
	public void signInWithoutLogInShowsTheServersMessage() throws Exception {
		View home = home();
		// No login() call precedes this click, so the request carries no session.
		home.findViewById(R.id.line_sign).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The label stays unsigned when the server refuses.
		assertEquals("签到", text(home, R.id.tv_sign1));
	}

	private static View home() {
		// Each call builds and sets up a new MainActivity; setup() drives it to resumed, which is
		// when the fragment tagged "fHomePage" is expected to have its view.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main.getSupportFragmentManager().findFragmentByTag("fHomePage").getView();
	}

	/** The texts bound in each row's view. */
	private static List<String> texts(View list, int textId) {
		// Callers pass plain Views from findViewById, so the cast happens here; a non-AdapterView
		// fails with ClassCastException.
		AdapterView<?> v = (AdapterView<?>) list;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a new row for every position, so all rows
			// are read even if only some would be on screen.
			out.add(text(v.getAdapter().getView(i, null, v), textId));
		}
		return out;
	}
}
