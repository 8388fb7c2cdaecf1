/*
 * Follows the city picker from the home tab. The home fragment's city control starts
 * CityListActivity in mode 1, and typing in its filter narrows the list by Chinese text or by
 * pinyin. Tapping a row finishes with result code 1 and an intent that, handed back to the main
 * screen, changes the city shown on the home tab.
 */
package com.example.mall.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Choose a city from the home header. */
public class CityListActivityTest extends AppTestCase {

	@Test
	public void typedFilterNarrowsTheCitiesAndTheTappedOneShowsOnTheHomePage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home page fragment is found by its tag fHomePage.
		View home = main.getSupportFragmentManager().findFragmentByTag("fHomePage").getView();
		home.findViewById(R.id.line_city).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(1, pick.getIntExtra("mode", 0));

		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		// The adapter is set once the city list has loaded.
		waitFor(() -> list.getAdapter() != null);
		// Eight cities are listed before any filtering.
		assertEquals(8, list.getAdapter().getCount());
		// 拼音也能查
		type(cities, R.id.filter_edit, "hang");
		// The pinyin prefix "hang" leaves only 杭州市.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("杭州市", text(list.getAdapter().getView(0, null, list), R.id.title));
		type(cities, R.id.filter_edit, "广");
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("广州市", text(row, R.id.title));
		// Tapping the single remaining row picks 广州市.
		list.performItemClick(row, 0, 0);

		assertTrue(cities.isFinishing());
		assertEquals(1, shadowOf(cities).getResultCode());
		Intent chosen = shadowOf(cities).getResultIntent();
		assertEquals("201", chosen.getStringExtra("id"));
		// Robolectric does not route results, so the chosen intent is handed to the main screen
		// with request code 1.
		shadowOf(main).receiveResult(pick, 1, chosen);
		assertEquals("广州市", text(home, R.id.tv_city));
	}
}
