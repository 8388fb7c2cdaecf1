/*
 * Exercises the filter screen, which is opened with a role extra. For the chanpin role the test
 * fills in text, options and prices, picks two areas through the city list's result, confirms, and
 * reads the extras the screen finishes with. Reset is checked by confirming straight after it and
 * reading empty extras. The buy and shop roles are checked for which rows they hide. Every step
 * runs synchronously on the main thread, so no test needs to wait.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.citylist.CityListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The advanced filter hands its choices back to the list screen. */
public class FilterActivityTest extends AppTestCase {

	/**
	 * Builds a new activity on each call, so every role in the loop below starts from a fresh
	 * screen.
	 */
	private FilterActivity open(String role) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("role", role);
		return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
	}

	@Test
	public void chosenCriteriaAndAreaGoBackWithResult101() {
		FilterActivity activity = open("chanpin");
		type(activity, R.id.et_search, "T恤");
		activity.findViewById(R.id.tv_credit_first).performClick();
		activity.findViewById(R.id.tv_crz).performClick();
		activity.findViewById(R.id.tv_express_self).performClick();
		type(activity, R.id.et_price1, "10");
		type(activity, R.id.et_price2, "50");

		activity.findViewById(R.id.rela_area).performClick();
		Intent cityList = shadowOf(activity).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), cityList.getComponent().getClassName());
		// The city list is opened with mode 2.
		assertEquals(2, cityList.getIntExtra("mode", 0));
		// The reply holds two areas as parallel comma lists: the names appear in tv_area and the
		// ids come back later as PIDS "101,201".
		shadowOf(activity).receiveResult(cityList, 1, new Intent().putExtra("id", "101,201").putExtra("name", "杭州市,广州市"));
		assertEquals("杭州市,广州市", text(activity, R.id.tv_area));

		activity.findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
		// Each tap maps to a code in the result: credit-first gives OrderBy2 CREDITDESC, tv_crz
		// gives PRODUCTTYPE CRZ and self pickup gives EXPRESS 2. The typed prices come back as
		// PRICE1 and PRICE2.
		assertEquals(101, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("T恤", result.getStringExtra("TITLE"));
		assertEquals("CREDITDESC", result.getStringExtra("OrderBy2"));
		assertEquals("CRZ", result.getStringExtra("PRODUCTTYPE"));
		assertEquals("2", result.getStringExtra("EXPRESS"));
		assertEquals("10", result.getStringExtra("PRICE1"));
		assertEquals("50", result.getStringExtra("PRICE2"));
		assertEquals("101,201", result.getStringExtra("PIDS"));
	}

	@Test
	public void resetClearsTheChosenSortTypeAndExpress() {
		FilterActivity activity = open("chanpin");
		activity.findViewById(R.id.tv_validity_first).performClick();
		activity.findViewById(R.id.tv_tz).performClick();
		activity.findViewById(R.id.tv_express_free).performClick();
		type(activity, R.id.et_search, "童装");

		// Reset clears the typed search text as well as the three choice groups. Each comes back
		// as an empty string, not as a missing extra, so the assertions compare with "".
		activity.findViewById(R.id.btn_reset).performClick();
		activity.findViewById(R.id.btn_ok).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("", result.getStringExtra("OrderBy2"));
		assertEquals("", result.getStringExtra("PRODUCTTYPE"));
		assertEquals("", result.getStringExtra("EXPRESS"));
		assertEquals("", result.getStringExtra("TITLE"));
	}

	@Test
	public void buyAndShopFiltersHideThePriceSortAndExpressRows() {
		// For both roles, only the area row is checked as visible; the price, sort and discount
		// rows are gone.
		for (String role : new String[] { "buy", "shop" }) {
			FilterActivity activity = open(role);
			assertEquals(View.GONE, activity.findViewById(R.id.rela_price).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.rela_sort).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.rela_discount).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_area).getVisibility());
		}
	}
}
