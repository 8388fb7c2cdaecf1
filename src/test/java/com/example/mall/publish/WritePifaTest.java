/*
 * Publishes and edits wholesale items through WritePifa and checks the "product" table, covering
 * tiered prices and the category-driven form. Two helpers read the form: one tests whether a row
 * is visible, the other opens the unit dialog and collects its rows. The category choice decides
 * which optional rows show and which units are offered. The edit test clears the third price tier
 * and expects it to be stored empty while the other tiers remain.
 */
package com.example.mall.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.publish.activity.ExtraServiceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish and edit a wholesale item. */
public class WritePifaTest extends AppTestCase {

	/**
	 * Each test runs as the seller account.
	 */
	@Before
	public void seller() throws Exception {
		login("13800000002");
		loadConfig();
	}

	private static boolean shown(WritePifa write, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
		return write.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The rows of the unit picker. */
	private static String units(WritePifa write) {
		// Opens the unit picker; its dialog becomes the latest dialog, whose list is read below.
		write.findViewById(R.id.tv_unit).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter's getView and its text read, so the result
			// lists exactly what the dialog would display.
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.tv_contentForDialog));
		}
		// The dialog is dismissed, so that a later pick finds its own dialog as the latest one.
		ShadowDialog.getLatestDialog().dismiss();
		// List.toString joins the rows as, for example, "[米, 公斤]".
		return rows.toString();
	}

	@Test
	public void publishesAWholesaleItemWithPriceTiers() throws Exception {
		final WritePifa write = Robolectric.buildActivity(WritePifa.class, new Intent().putExtra("status", "pifa")).setup().get();
		assertEquals("上传批发", text(write, R.id.tv_title));
		type(write, R.id.et_title, "女童棉服批发");
		pick(write, R.id.tv_classis, "童装");
		pick(write, R.id.tv_unit, "套");
		// The price-unit label follows the chosen unit, here "/套".
		assertEquals("/套", text(write, R.id.tv_price2));
		type(write, R.id.ed_amount, "500");
		// Three tiers are entered as pairs of minimum quantity and price: 10 at 60, 50 at 55, 100
		// at 50.
		type(write, R.id.et_scope1, "10");
		type(write, R.id.et_price1, "60");
		type(write, R.id.et_scope2, "50");
		type(write, R.id.et_price2, "55");
		type(write, R.id.et_scope3, "100");
		type(write, R.id.et_price3, "50");
		pick(write, R.id.tv_stockTime, "一年以内");
		pick(write, R.id.tv_sizeFull, "齐码");
		pick(write, R.id.tv_ageGroup, "4-6岁");
		pick(write, R.id.tv_fault, "轻微瑕疵");
		pick(write, R.id.tv_season, "冬季");
		pick(write, R.id.tv_PackageNote, "有包装");

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// A successful wholesale publish finishes with result code 201.
		assertEquals(201, shadowOf(write).getResultCode());
		Map<String, Object> p = server.store().find("product", "TITLE", "女童棉服批发");
		Intent extra = shadowOf(write).getNextStartedActivity();
		assertEquals(ExtraServiceActivity.class.getName(), extra.getComponent().getClassName());
		assertEquals("PIFA", extra.getStringExtra("Method"));
		assertEquals(p.get("PRODUCTNO"), extra.getStringExtra("TypeNo"));
		assertEquals("PIFA", p.get("DEALMODE"));
		assertEquals("2", p.get("UNIT"));
		assertEquals("10 60 50 55 100 50", p.get("WHOLESALESCOPE1") + " " + p.get("WHOLESALEPRICE1") + " " + p.get("WHOLESALESCOPE2")
				+ " " + p.get("WHOLESALEPRICE2") + " " + p.get("WHOLESALESCOPE3") + " " + p.get("WHOLESALEPRICE3"));
		// PRICE takes the first tier's price, 60, the same way the edit test below expects 11.
		assertEquals(60, ((Number) p.get("PRICE")).intValue());
		// The six optional pickers are stored as codes, read here in order as "1 1 2 2 4 1".
		assertEquals("1 1 2 2 4 1", p.get("INVENTORYYEAR") + " " + p.get("SIZEFULL") + " " + p.get("AGEGROUP") + " "
				+ p.get("FAULT") + " " + p.get("SEASON") + " " + p.get("PACKAGENOTE"));
	}

	@Test
	public void theCategoryDecidesTheRowsAndUnits() throws Exception {
		final WritePifa write = Robolectric.buildActivity(WritePifa.class, new Intent().putExtra("status", "pifa")).setup().get();
		// For "布料辅料", size, age, season, packaging and description rows hide, fault and stock-age
		// rows stay, and the units are meters and kilograms.
		pick(write, R.id.tv_classis, "布料辅料");
		assertEquals(false, shown(write, R.id.rela_sizeFull) || shown(write, R.id.rela_ageGroup) || shown(write, R.id.rela_season)
				|| shown(write, R.id.rela_PackageNote) || shown(write, R.id.rela_describe));
		assertEquals(true, shown(write, R.id.rela_fault) && shown(write, R.id.rela_stockTime));
		assertEquals("[米, 公斤]", units(write));

		// Switching to "成人装" shows the size, season and description rows again, still without age
		// group, and the unit list changes to "[件, 套]".
		pick(write, R.id.tv_classis, "成人装");
		assertEquals(false, shown(write, R.id.rela_ageGroup));
		assertEquals(true, shown(write, R.id.rela_sizeFull) && shown(write, R.id.rela_season) && shown(write, R.id.rela_describe));
		assertEquals("[件, 套]", units(write));
	}

	@Test
	public void anEditWithAClearedTierDropsIt() throws Exception {
		Map<String, Object> before = server.store().find("product", "PRODUCTNO", "P012");
		Object endDate = before.get("ENDDATE");
		ChanpinSimpleModle info = new ChanpinSimpleModle();
		info.setPRODUCTNO("P012");
		final WritePifa write = Robolectric.buildActivity(WritePifa.class,
				new Intent().putExtra("info", info).putExtra("status", "pifa")).setup().get();
		waitFor(() -> "女士围巾批发".equals(text(write, R.id.et_title)));
		assertEquals("详情修改", text(write, R.id.tv_title));
		// The loaded record has a third tier, whose quantity is 500.
		assertEquals("500", text(write, R.id.et_scope3));
		assertEquals("夏季", text(write, R.id.tv_season));
		// The clear button for tier 3 blanks its fields, as the empty price field shows.
		write.findViewById(R.id.btn_clear3).performClick();
		assertEquals("", text(write, R.id.et_price3));
		type(write, R.id.et_price1, "11");

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = server.store().find("product", "PRODUCTNO", "P012");
		// Tier 3 is stored as two empty strings, so the joined text ends in two spaces: "50 11 200
		// 10" followed by " " plus "" and " " plus "".
		assertEquals("50 11 200 10  ", p.get("WHOLESALESCOPE1") + " " + p.get("WHOLESALEPRICE1") + " " + p.get("WHOLESALESCOPE2")
				+ " " + p.get("WHOLESALEPRICE2") + " " + p.get("WHOLESALESCOPE3") + " " + p.get("WHOLESALEPRICE3"));
		assertEquals(11, ((Number) p.get("PRICE")).intValue());
		// PFPRICE keeps only the two remaining tiers.
		assertEquals(2, ((List<?>) p.get("PFPRICE")).size());
		assertEquals("CRZ 2 2", p.get("PRODUCTTYPE") + " " + p.get("SEASON") + " " + p.get("AGEGROUP"));
		assertEquals(endDate, p.get("ENDDATE"));
	}
}
