package com.example.mall.vipcentrality.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.vipcentrality.track.activity.TrackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** H1 view footprints, H2 delete footprints. */
public class FootprintsTest extends AppTestCase {

	/** Looks at a post's detail as the detail screens do, which leaves a footprint. */
	private void look(String operType, String key, String no) {
		call("Mall/Query.ashx", "OperType", operType, key, no);
	}

	/** The list of a tab's fragment, once it holds this many rows. */
	private static ListView list(TrackActivity track, String fragmentTag, int rows) throws Exception {
		ListView list = list(track, fragmentTag);
		waitFor(() -> list.getCount() == rows);
		return list;
	}

	@Test
	public void eachTabListsWhatWasViewedAndATapOpensItAgain() throws Exception {
		login("13800000001");
		look("Product", "ProductNo", "P007");
		look("Product", "ProductNo", "P001");
		look("Shop", "ShopNo", "S001");
		look("Huoyuan", "InventoryNo", "H001");
		look("Buy", "BuyNo", "B003");
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		Object[][] tabs = {
				{R.id.tv_pifa, "fragment_pifa", "童装套装批发", PifaDetailActivity.class, "P007"},
				{R.id.tv_lingshou, "fragment_lingshou", "纯棉儿童T恤", LingshouDetailActivity.class, "P001"},
				{R.id.tv_shop, "fragment_shop", "李四服饰", ShopDetailActivity.class, "S001"},
				{R.id.tv_huoyuan, "fragment_huoyuan", "库存童装一批", HuoyuanDetailActivity.class, "H001"},
				{R.id.tv_qiugou, "fragment_buy", "男士运动鞋", BuyDetailActivity.class, "B003"}};
		for (Object[] tab : tabs) {
			track.findViewById((Integer) tab[0]).performClick();
			ListView list = list(track, (String) tab[1], 1);
			assertEquals(tab[2], text(list.getChildAt(0), R.id.tv_title));
			tapRow(list, 0);
			Intent detail = shadowOf(track).getNextStartedActivity();
			assertEquals(((Class<?>) tab[3]).getName(), detail.getComponent().getClassName());
			assertEquals(tab[4], detail.getStringExtra("DetailNO"));
		}
	}

	@Test
	public void deletesTheTickedFootprintsAndAnEmptiedListShowsEmpty() throws Exception {
		login("13800000001");
		look("Product", "ProductNo", "P007");
		look("Product", "ProductNo", "P008");
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		ListView list = list(track, "fragment_pifa", 2);
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));

		track.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		tapRow(list, 1);
		View fragmentView = track.getSupportFragmentManager().findFragmentByTag("fragment_pifa").getView();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		list = list(track, "fragment_pifa", 1);
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));
		assertEquals("P008", server.store().find("footprint", "USERID", "10001").get("TYPENO"));

		fragmentView.findViewById(R.id.line_all).performClick();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.store().where("footprint", "USERID", "10001").isEmpty());
		list(track, "fragment_pifa", 0);
		assertTrue(server.store().where("footprint", "USERID", "10001").isEmpty());
	}
}
