/*
 * Checks the shared product screen opened through PUSHNO. It reads the loaded fields and the
 * review preview, follows the hand-off to the full review list, and watches the favourite label
 * when the server refuses the save. Both tests wait until tv_price is filled, which marks the
 * detail reply as applied, before reading or clicking anything.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The generic product screen (flash sale, shop goods, pushes). */
public class ChanpinDetailActivityTest extends AppTestCase {

	@Test
	public void aPushedProductLoadsAndItsReviewsOpenWithAllShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanpinDetailActivity.class).putExtra("PUSHNO", "P002");
		ChanpinDetailActivity activity = Robolectric.buildActivity(ChanpinDetailActivity.class, intent).setup().get();
		waitFor(() -> text(activity.findViewById(R.id.tv_price)).length() > 0);
		assertEquals("男士休闲长裤", text(activity.findViewById(R.id.tv_title)));
		// On this screen the price shows as the bare number 89, without the ¥ sign the buy screen
		// uses.
		assertEquals("89", text(activity.findViewById(R.id.tv_price)));
		assertEquals("零售", text(activity.findViewById(R.id.tv_dealMode)));
		View appraise = activity.findViewById(R.id.layout_appraise);
		assertEquals("全部(1)", text(appraise.findViewById(R.id.tv_appraise_all)));
		assertEquals("穿着舒服", text(appraise.findViewById(R.id.tv_appraise_content)));

		appraise.findViewById(R.id.tv_appraise_go).performClick();
		Intent reviews = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppraiseDetailActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("P002", reviews.getStringExtra("productno"));
		assertEquals("0", reviews.getStringExtra("SearchType"));
	}

	@Test
	public void aFavouriteTheServerRefusesIsShownAsNotSaved() throws Exception {
		login("13800000001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChanpinDetailActivity.class).putExtra("PUSHNO", "P002");
		ChanpinDetailActivity activity = Robolectric.buildActivity(ChanpinDetailActivity.class, intent).setup().get();
		waitFor(() -> text(activity.findViewById(R.id.tv_price)).length() > 0);
		// 卖家在买家浏览时下架了商品
		server.store().delete("product", "PRODUCTNO", "P002");
		// The label flips to 取消收藏 right on the click, before any reply arrives. The product row is
		// already gone, so the server refuses the save and the label is set back to 收藏, which the
		// wait below observes.
		activity.findViewById(R.id.line_collect).performClick();
		assertEquals("取消收藏", text(activity.findViewById(R.id.tv_collect)));
		waitFor(() -> "收藏".equals(text(activity.findViewById(R.id.tv_collect))));
	}
}
