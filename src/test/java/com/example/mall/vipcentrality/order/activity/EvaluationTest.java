/*
 * Walks the three rating flows from the order list. The buyer rates each goods item plus service
 * and delivery; the seller rates the buyer per goods row; the buyer adds a follow-up to an earlier
 * review, which is seeded by posting a first review straight to the order endpoint. Each test
 * checks the 评价成功 toast and the stored comment, sellerjudge or order record, after waiting for the
 * screen to finish.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The buyer rates the goods, the seller rates the buyer, the buyer adds a follow-up review. */
public class EvaluationTest extends AppTestCase {

	@Test
	public void theBuyerRatesEachGoodsAndTheService() throws Exception {
		String no = order("RECEIVE", "");
		OrderActivity orders = orderList("buyer", 5);
		// Received orders appear under the to-rate tab, index 5.
		ListView toRate = list(orders, "fragment_pingjia");
		row(toRate, 0).findViewById(R.id.btn_vip_order_BPJ).performClick();
		Intent toAppraise = shadowOf(orders).getNextStartedActivity();
		AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, toAppraise).setup().get();
		// Each goods item of the order gets its own child row with a rating bar and a text box.
		View goods = ((ViewGroup) appraise.findViewById(R.id.line_goods)).getChildAt(0);
		assertEquals("纯棉儿童T恤", text(goods, R.id.tv_title));
		((RatingBar) goods.findViewById(R.id.ratingBar)).setRating(5);
		((EditText) goods.findViewById(R.id.et_appraise)).setText("做工很好");
		((RatingBar) appraise.findViewById(R.id.rb_fuwu)).setRating(4);
		((RatingBar) appraise.findViewById(R.id.rb_wuliu)).setRating(3);
		appraise.findViewById(R.id.btn_ok).performClick();
		waitFor(appraise::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The screen finishes with result code 1, which the order list receives.
		assertEquals(1, shadowOf(appraise).getResultCode());

		Map<String, Object> review = server.store().find("comment", "ORDERNO", no);
		assertEquals("P001", review.get("PRODUCTNO"));
		assertEquals("做工很好", review.get("COMMENTS"));
		// Five stars on the goods is stored as grade "3", while service and delivery keep their
		// star values 4.0 and 3.0.
		assertEquals("3", review.get("GRADE"));
		assertEquals(4.0, (Double) review.get("FW"), 0);
		assertEquals(3.0, (Double) review.get("WL"), 0);
		// Rating moves the order into the JUDGE status.
		assertEquals("JUDGE", server.store().find("order", "ORDERNO", no).get("STATUS"));
	}

	@Test
	public void theSellerRatesTheBuyer() throws Exception {
		String no = order("RECEIVE", "");
		login("13800000002");
		OrderActivity orders = orderList("seller", 5);
		row(list(orders, "fragment_pingjia"), 0).findViewById(R.id.btn_vip_order_SPJ).performClick();
		Intent toAppraise = shadowOf(orders).getNextStartedActivity();
		assertEquals(no, toAppraise.getStringExtra("ORDERNO"));
		final Appraise4SellerActivity appraise = Robolectric.buildActivity(Appraise4SellerActivity.class, toAppraise).setup().get();
		final ViewGroup rows = (ViewGroup) appraise.findViewById(R.id.line_goods);
		// The seller's goods rows are built after loading, so the test waits for the single row.
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("纯棉儿童T恤", text(rows.getChildAt(0), R.id.tv_title));
		// Before any rating, the row's amount field shows 未评价.
		assertEquals("未评价", text(rows.getChildAt(0), R.id.tv_amount));
		((RatingBar) rows.getChildAt(0).findViewById(R.id.ratingBar)).setRating(2);
		((EditText) rows.getChildAt(0).findViewById(R.id.et_appraise)).setText("付款很快");
		appraise.findViewById(R.id.btn_ok).performClick();
		waitFor(appraise::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		Map<String, Object> rating = server.store().find("sellerjudge", "ORDERNO", no);
		// Two stars is stored with the level name 差评, and SJUDGED "1" on the order records that
		// the seller has rated.
		assertEquals("差评", rating.get("JUDGELEVELNAME"));
		assertEquals("付款很快", rating.get("COMMENTS"));
		assertEquals("1", server.store().find("order", "ORDERNO", no).get("SJUDGED"));
	}

	@Test
	public void theBuyerAddsAFollowUpReview() throws Exception {
		String no = order("RECEIVE", "");
		// Char 15 separates the product number, score and text of one goods entry, and char 16
		// ends that entry.
		call("Other/Order.ashx", "OperType", "BPJ", "OrderNo", no, "FW", "5.0", "WL", "5.0",
				"ProductInfo", "P001" + (char) 15 + "5.0" + (char) 15 + "不错" + (char) 16);
		// The follow-up action is reached from the all-orders tab.
		OrderActivity orders = orderList("buyer", 1);
		row(list(orders, "fragment_all"), 0).findViewById(R.id.btn_vip_order_BZJPJ).performClick();
		Intent toAgain = shadowOf(orders).getNextStartedActivity();
		final AppraiseAgainActivity again = Robolectric.buildActivity(AppraiseAgainActivity.class, toAgain).setup().get();
		final ViewGroup rows = (ViewGroup) again.findViewById(R.id.line_goods);
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("不错", text(rows.getChildAt(0), R.id.tv_appraise));
		// The row shows the earlier review text and its level label.
		assertEquals("好评", text(rows.getChildAt(0), R.id.tv_amount));
		((EditText) rows.getChildAt(0).findViewById(R.id.et_appraise)).setText("穿了一个月也没变形");
		again.findViewById(R.id.btn_ok).performClick();
		waitFor(again::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The follow-up lands in ADDCOMMENTS of the same comment record instead of a new one.
		assertEquals("穿了一个月也没变形", server.store().find("comment", "ORDERNO", no).get("ADDCOMMENTS"));
	}
}
