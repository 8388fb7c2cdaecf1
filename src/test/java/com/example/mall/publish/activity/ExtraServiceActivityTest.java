/*
 * Drives the value-added service screen for retail product P002, logged in as 13800000002. It
 * checks both the running point total on screen and what the store holds afterwards. Each test
 * picks day options from dialogs filled by the server, ticks check boxes and confirms. It then
 * reads the product's TOPMARK, PUSHMARK, FQ and PRICE and the user's INTEGRAL. The balance starts
 * at 300 points: the first test spends 40 and ends at 260, and the second spends 5 and ends at
 * 295.
 */
package com.example.mall.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy value-added services (置顶/推送/疯抢) for a published item with points. */
public class ExtraServiceActivityTest extends AppTestCase {
	private ExtraServiceActivity screen;

	@Before
	public void open() throws Exception {
		login("13800000002");
		Intent intent = new Intent().putExtra("Method", "LINGSHOU").putExtra("TypeNo", "P002");
		screen = Robolectric.buildActivity(ExtraServiceActivity.class, intent).setup().get();
		// The push label shows its cost only once the prices have loaded, so waiting on it keeps
		// each test from starting on a half-filled screen.
		waitFor(() -> "推送给关注的用户(5积分)".equals(text(screen, R.id.tv_tuisong)));
	}

	private void check(int id, boolean checked) {
		((CheckBox) screen.findViewById(id)).setChecked(checked);
	}

	/** Taps the label, waits for the server's options and picks one. */
	private void choose(int label, String option) throws Exception {
		screen.findViewById(label).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvForDialog) != null);
		pickInDialog(option);
		// The chosen option's text is written back into the label, which proves the dialog's
		// choice reached the screen.
		assertEquals(option, text(screen, label));
	}

	@Test
	public void buysTopPushAndFlashSaleWithPoints() throws Exception {
		choose(R.id.tv_zhiding, "置顶3天(25积分)");
		check(R.id.cb_zhiding, true);
		check(R.id.cb_tuisong, true);
		// Only ticked services count: 25 for three days on top plus 5 for push gives 30, and
		// ticking one flash-sale day for 10 more gives 40.
		assertEquals("30", text(screen, R.id.tv_score));
		choose(R.id.tv_fengqiang, "疯抢1天(10积分)");
		check(R.id.cb_fengqiang, true);
		assertEquals("40", text(screen, R.id.tv_score));
		type(screen, R.id.et_fengqiang_price, "79");

		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = server.store().find("product", "PRODUCTNO", "P002");
		assertEquals("1 1 1", p.get("TOPMARK") + " " + p.get("PUSHMARK") + " " + p.get("FQ"));
		assertEquals(79, ((Number) p.get("PRICE")).intValue());
		assertEquals(260, ((Number) server.store().find("user", "USERID", "10002").get("INTEGRAL")).intValue());
	}

	@Test
	public void onlyCheckedServicesAreSent() throws Exception {
		// 选了置顶和疯抢的天数，却没有勾选
		choose(R.id.tv_zhiding, "置顶1天(10积分)");
		choose(R.id.tv_fengqiang, "疯抢1天(10积分)");
		type(screen, R.id.et_fengqiang_price, "9");
		// Days are chosen but no box is ticked, so the total stays 0. Confirming then gives a
		// failure toast and the screen stays open.
		assertEquals("0", text(screen, R.id.tv_score));
		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("操作失败:请选择增值服务", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());

		check(R.id.cb_tuisong, true);
		assertEquals("5", text(screen, R.id.tv_score));
		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = server.store().find("product", "PRODUCTNO", "P002");
		assertEquals("0 1 0", p.get("TOPMARK") + " " + p.get("PUSHMARK") + " " + p.get("FQ"));
		// The typed price 9 belongs to the unticked flash sale, so the product keeps its price of
		// 89. Only PUSHMARK turns on, and 5 points leave the balance.
		assertEquals(89, ((Number) p.get("PRICE")).intValue());
		assertEquals(295, ((Number) server.store().find("user", "USERID", "10002").get("INTEGRAL")).intValue());
	}
}
