/*
 * Follows the profile's region choice through three stacked DetailCityListAcitvity screens. Each
 * level is started by the one before, with the path picked so far shown in tv_address. The
 * district's result is passed back up level by level by hand, and then the profile's save writes
 * the ids to the user record.
 */
package com.example.mall.vipcentrality.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.setting.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Pick province, city and district (here for the profile, one of its callers). */
public class RegionPickerTest extends AppTestCase {

	@Test
	public void picksTheRegionLevelByLevelAndTheProfileSavesIt() throws Exception {
		login("13800000001");
		final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.tv_address).performClick();
		Intent toProvinces = shadowOf(profile).getNextStartedActivity();
		DetailCityListAcitvity provinces = Robolectric.buildActivity(DetailCityListAcitvity.class, toProvinces).setup().get();
		final ListView provinceList = (ListView) provinces.findViewById(R.id.listView);
		// The province list has 4 rows, and row 1 is 广东省, which the city level then shows as its
		// path.
		waitFor(() -> provinceList.getAdapter() != null && provinceList.getCount() == 4);
		tapRow(provinceList, 1);

		Intent toCities = shadowOf(provinces).getNextStartedActivity();
		DetailCityListAcitvity cities = Robolectric.buildActivity(DetailCityListAcitvity.class, toCities).setup().get();
		assertEquals("广东省", text(cities, R.id.tv_address));
		tapRow((ListView) cities.findViewById(R.id.listView), 0);

		Intent toDistricts = shadowOf(cities).getNextStartedActivity();
		DetailCityListAcitvity districts = Robolectric.buildActivity(DetailCityListAcitvity.class, toDistricts).setup().get();
		assertEquals("广东省广州市", text(districts, R.id.tv_address));
		tapRow((ListView) districts.findViewById(R.id.listView), 1);

		// 区县一级返回 1，逐级传回调用者
		Intent picked = shadowOf(districts).getResultIntent();
		// The district level finishes with code 1 and the full address. The city and province
		// levels are then asked for their own result after receiving it, so each receiveResult
		// feeds the next one up.
		assertEquals(1, shadowOf(districts).getResultCode());
		assertEquals("广东省广州市越秀区", picked.getStringExtra("address"));
		shadowOf(cities).receiveResult(toDistricts, 1, picked);
		shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		shadowOf(profile).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("广东省广州市越秀区", text(profile, R.id.tv_address));

		profile.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(profile::isFinishing);
		Map<String, Object> user = server.store().find("user", "USERID", "10001");
		assertEquals("2", user.get("PID"));
		assertEquals("201", user.get("CID"));
		// The second district of 广州市 is saved as DID 20102 with DNAME 越秀区, next to province 2 and
		// city 201.
		assertEquals("20102", user.get("DID"));
		assertEquals("越秀区", user.get("DNAME"));
	}
}
