/*
 * Drives the buy-request publish screen end to end under Robolectric and checks what reaches the
 * fake server's "buy" table. Each test builds WriteBuy, fills fields through the shared type and
 * pick helpers, presses btn_ok, waits for the screen to finish, then reads the stored record. The
 * edit tests pass a BuyInfo carrying only BUYNO, wait until the screen has loaded the rest, and
 * then check that untouched fields keep their stored values.
 */
package com.example.mall.publish;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.citylist.CityListActivity;
import com.example.mall.modle.BuyInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish and edit a buy request (求购). */
public class WriteBuyTest extends AppTestCase {

	/**
	 * Runs before every test, so each one starts signed in as the buyer account with config
	 * loaded; the asserts expect this login's records to carry USERID "10001".
	 */
	@Before
	public void buyer() throws Exception {
		login("13800000001");
		loadConfig();
	}

	@Test
	public void publishesABuyRequest() throws Exception {
		final WriteBuy write = Robolectric.buildActivity(WriteBuy.class).setup().get();
		// The address label is already filled before the test touches it, and the stored location
		// ids later read "1 101 10101".
		assertEquals("浙江省杭州市西湖区", text(write, R.id.tv_address));
		type(write, R.id.et_title, "求购男童卫衣");
		pick(write, R.id.tv_classis, "童装");
		pick(write, R.id.tv_unit, "套");
		type(write, R.id.ed_amount, "300");
		type(write, R.id.et_price, "25");
		pick(write, R.id.tv_tradeMode, "订货");
		pick(write, R.id.tv_logisticsSet, "买家承担运费");
		type(write, R.id.et_address, "文三路8号");
		type(write, R.id.et_note, "长期合作");
		// 所需供货方地区：城市多选
		write.findViewById(R.id.tv_NeedRegion).performClick();
		// getNextStartedActivity pops the oldest unread started intent, so the city picker's
		// intent must be taken here; otherwise the later check for the extra-service intent would
		// get this one instead.
		Intent cities = shadowOf(write).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());
		assertEquals(2, cities.getIntExtra("mode", 0));
		// The reply carries ids and names as matching comma lists: the label shows "广州市,深圳市" while
		// the record stores the ids "201,202".
		shadowOf(write).receiveResult(cities, 1, new Intent().putExtra("id", "201,202").putExtra("name", "广州市,深圳市"));
		assertEquals("广州市,深圳市", text(write, R.id.tv_NeedRegion));
		// 有效期
		write.findViewById(R.id.tv_validity).performClick();
		AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(2030, 5, 1);
		dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper so that the chosen date reaches the label before
		// the assert reads it.
		shadowOf(getMainLooper()).idle();
		assertEquals("2030-06-01", text(write, R.id.tv_validity));

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The screen finishes with result code 401 after a successful publish.
		assertEquals(401, shadowOf(write).getResultCode());
		Map<String, Object> buy = server.store().find("buy", "TITLE", "求购男童卫衣");
		// The city picker's intent was already consumed above, so the next started intent is the
		// extra-service screen, which gets the new BUYNO as TypeNo.
		Intent extra = shadowOf(write).getNextStartedActivity();
		assertEquals(ExtraServiceActivity.class.getName(), extra.getComponent().getClassName());
		assertEquals("QIUGOU", extra.getStringExtra("Method"));
		assertEquals(buy.get("BUYNO"), extra.getStringExtra("TypeNo"));
		assertEquals("10001", buy.get("USERID"));
		// Picked labels are stored as codes, for example "童装" as BUYTYPE "TZ", "套" as UNIT "2",
		// and "订货" as TRADEMODE "2".
		assertEquals("TZ", buy.get("BUYTYPE"));
		assertEquals("2", buy.get("UNIT"));
		assertEquals(300, ((Number) buy.get("NUM")).intValue());
		assertEquals(25, ((Number) buy.get("PRICE")).intValue());
		assertEquals("2", buy.get("TRADEMODE"));
		assertEquals("2", buy.get("LOGISTICSSET"));
		assertEquals("201,202", buy.get("NEEDREGION"));
		assertEquals("20300601", buy.get("ENDDATE"));
		assertEquals("长期合作", buy.get("NOTE"));
		assertEquals("文三路8号", buy.get("ADDRESS"));
		assertEquals("1 101 10101", buy.get("PID") + " " + buy.get("CID") + " " + buy.get("DID"));
	}

	@Test
	public void aBuyRequestWithoutSupplyRegionIsPublished() throws Exception {
		final WriteBuy write = Robolectric.buildActivity(WriteBuy.class).setup().get();
		type(write, R.id.et_title, "求购布料");
		pick(write, R.id.tv_classis, "布料辅料");
		pick(write, R.id.tv_unit, "米");
		type(write, R.id.ed_amount, "1000");
		// Only title, category, unit and amount are filled, with no price, region or validity, and
		// the publish still succeeds.
		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> buy = server.store().find("buy", "TITLE", "求购布料");
		// With no supply region chosen, NEEDREGION is stored as an empty string, not left missing.
		assertEquals("", buy.get("NEEDREGION"));
		assertEquals("BLFL", buy.get("BUYTYPE"));
	}

	@Test
	public void anEditKeepsWhatWasNotChanged() throws Exception {
		BuyInfo info = new BuyInfo();
		info.setBUYNO("B001");
		// Only BUYNO is set on the BuyInfo; the screen fetches the rest of the record itself, so
		// the test waits for the stored title to appear before it touches anything.
		final WriteBuy write = Robolectric.buildActivity(WriteBuy.class, new Intent().putExtra("info", info)).setup().get();
		waitFor(() -> "儿童T恤".equals(text(write, R.id.et_title)));
		assertEquals("详情修改", text(write, R.id.tv_title));
		assertEquals("童装", text(write, R.id.tv_classis));
		assertEquals("现货", text(write, R.id.tv_tradeMode));
		assertEquals("浙江省杭州市西湖区", text(write, R.id.tv_address));
		// ENDDATE is read before submitting, so the test can check that an edit that never opens
		// the date dialog leaves it unchanged.
		String endDate = (String) server.store().find("buy", "BUYNO", "B001").get("ENDDATE");

		type(write, R.id.et_title, "儿童纯棉T恤");
		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> buy = server.store().find("buy", "BUYNO", "B001");
		assertEquals("儿童纯棉T恤", buy.get("TITLE"));
		assertEquals("TZ", buy.get("BUYTYPE"));
		assertEquals("1 101 10101", buy.get("PID") + " " + buy.get("CID") + " " + buy.get("DID"));
		assertEquals("201,202", buy.get("NEEDREGION"));
		// Fields not touched keep their stored codes, for example TRADEMODE "1" behind the label
		// "现货" and the image list with its one entry.
		assertEquals("1", buy.get("TRADEMODE"));
		assertEquals("1", buy.get("UNIT"));
		assertEquals(20, ((Number) buy.get("PRICE")).intValue());
		assertEquals(endDate, buy.get("ENDDATE"));
		assertEquals(1, ((List<?>) buy.get("IMAGES")).size());
	}

	@Test
	public void aRequestShownAsNegotiableKeepsNoPriceOnEdit() throws Exception {
		BuyInfo info = new BuyInfo();
		info.setBUYNO("B002");
		final WriteBuy write = Robolectric.buildActivity(WriteBuy.class, new Intent().putExtra("info", info)).setup().get();
		// A request stored without a price shows "面议" in the price field; submitting unchanged
		// must save PRICE as "" and not the label text.
		waitFor(() -> "面议".equals(text(write, R.id.et_price)));
		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("", server.store().find("buy", "BUYNO", "B002").get("PRICE"));
	}
}
