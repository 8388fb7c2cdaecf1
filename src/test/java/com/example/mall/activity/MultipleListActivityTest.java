/*
 * Tests the multi-choice picker that the retail publish screen opens for colours and for logistics
 * templates. @Before logs in as 13800000002, loads the config and builds WriteLingshou with status
 * lingshou. Each test clicks a field, builds the picker from the started intent, and hands the
 * picker's result back with receiveResult, as the system would. Items added while the picker is
 * open are checked in the server store and must appear as new rows before they can be chosen.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.publish.WriteLingshou;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Choose colours / sizes / logistics on a publish screen, and add custom ones. */
public class MultipleListActivityTest extends AppTestCase {
	/**
	 * The publish screen under test, built anew for each test by publishScreen.
	 */
	private WriteLingshou write;

	@Before
	public void publishScreen() throws Exception {
		login("13800000002");
		// The config is loaded before the screen is built, so the screen is created with it in
		// place.
		loadConfig();
		write = Robolectric.buildActivity(WriteLingshou.class, new Intent().putExtra("status", "lingshou")).setup().get();
	}

	/** Opens the picker the publish screen asked for, once its list has come. */
	private MultipleListActivity openPicker(Intent intent, final int rows) throws Exception {
		final MultipleListActivity picker = Robolectric.buildActivity(MultipleListActivity.class, intent).setup().get();
		// The rows come from the server after setup, so the picker is returned only once the
		// adapter holds exactly the expected count.
		waitFor(() -> list(picker).getAdapter() != null && list(picker).getAdapter().getCount() == rows);
		return picker;
	}

	private static ListView list(MultipleListActivity picker) {
		return (ListView) picker.findViewById(R.id.listView);
	}

	private static void tap(MultipleListActivity picker, int position) {
		// performItemClick with no view runs the list's item-click listener as a tap on that row
		// would; the position also serves as the id.
		list(picker).performItemClick(null, position, position);
	}

	@Test
	public void choosesColoursIncludingANewCustomOne() throws Exception {
		write.findViewById(R.id.tv_color).performClick();
		Intent pick = shadowOf(write).getNextStartedActivity();
		// 公共颜色4种和自己的"酒红"
		final MultipleListActivity picker = openPicker(pick, 5);
		assertEquals("颜色选择", text(picker, R.id.tv_title));
		assertEquals("添加自定义颜色", text(picker, R.id.btn_add));
		// Taps 0 and 4 choose 红色 (code 1) and 酒红 (code C1). Tapping 1 twice chooses and then
		// unchooses it, so it is left out of the result.
		tap(picker, 0);
		tap(picker, 4);
		tap(picker, 1);
		tap(picker, 1);

		picker.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(picker).getNextStartedActivity();
		final AddMultipleListItemActivity adder = Robolectric.buildActivity(AddMultipleListItemActivity.class, add).setup().get();
		// Confirming with no text gives the 请输入名称 toast and keeps the add screen open.
		adder.findViewById(R.id.img_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		assertTrue(!adder.isFinishing());
		type(adder, R.id.et_content, "墨绿");
		adder.findViewById(R.id.img_ok).performClick();
		waitFor(adder::isFinishing);
		Map<String, Object> item = server.store().find("colorsize", "CODENAME", "墨绿");
		// The new item is saved with ITEMTYPE Color and USERID 10002, the logged-in publisher.
		assertEquals("Color 10002", item.get("ITEMTYPE") + " " + item.get("USERID"));
		// Passing the add screen's result back makes the picker show the new row: 6 rows in all,
		// the new one at position 5.
		shadowOf(picker).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
		assertEquals(6, list(picker).getAdapter().getCount());
		tap(picker, 5);

		picker.findViewById(R.id.img_ok).performClick();
		assertTrue(picker.isFinishing());
		// Names and codes come back as matching comma lists: 红色/1, 酒红/C1, then 墨绿 with the code
		// the store gave it.
		assertEquals("红色,酒红,墨绿", shadowOf(picker).getResultIntent().getStringExtra("CODENAME"));
		assertEquals("1,C1," + item.get("CODENO"), shadowOf(picker).getResultIntent().getStringExtra("CODENO"));
		shadowOf(write).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("红色,酒红,墨绿", text(write, R.id.tv_color));
	}

	@Test
	public void choosesOneLogisticsTemplateAfterAddingOne() throws Exception {
		write.findViewById(R.id.tv_logisticsSet).performClick();
		Intent pick = shadowOf(write).getNextStartedActivity();
		final MultipleListActivity picker = openPicker(pick, 1);
		assertEquals("物流选择", text(picker, R.id.tv_title));

		picker.findViewById(R.id.btn_add).performClick();
		Intent add = shadowOf(picker).getNextStartedActivity();
		// For logistics the add button opens the freight template screen; the template itself is
		// then created by calling the server directly.
		assertEquals("com.example.mall.vipcentrality.logistics.AddLogisticsActivity", add.getComponent().getClassName());
		// 在运费模板页新建的模板
		call("UserInfo/LogisticsSet.ashx", "Method", "Insert", "MODELNAME", "同城配送", "PID", "2", "CID", "201", "DID", "20101",
				"PRICEMODE", "P", "TransMode", "2", "DEFAULTUNIT", "1", "DEFAULTUNITPRICE", "5", "ONEUNIT", "1", "ONEUNITPRICE", "1");
		// A result code of 1 with no data makes the picker reload its list from the server, which
		// now has 2 rows.
		shadowOf(picker).receiveResult(add, 1, null);
		waitFor(() -> list(picker).getAdapter().getCount() == 2);

		tap(picker, 1);
		// For logistics a single tap both chooses the template and finishes the picker.
		assertTrue(picker.isFinishing());
		assertEquals("同城配送", shadowOf(picker).getResultIntent().getStringExtra("CODENAME"));
		shadowOf(write).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("同城配送", text(write, R.id.tv_logisticsSet));
	}

	@Test
	public void confirmBeforeTheListHasComeKeepsThePickerOpen() throws Exception {
		write.findViewById(R.id.tv_color).performClick();
		Intent pick = shadowOf(write).getNextStartedActivity();
		MultipleListActivity picker;
		// 服务端忙，列表还没回来时点确定
		synchronized (server.store()) {
			picker = Robolectric.buildActivity(MultipleListActivity.class, pick).setup().get();
			picker.findViewById(R.id.img_ok).performClick();
		}
		assertTrue(!picker.isFinishing());
	}
}
