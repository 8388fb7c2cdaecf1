/*
 * Covers the retail detail screen opened by DetailNO. It checks the fields, the review preview,
 * the full-screen image viewer and the hiding of an empty description row. It also checks what the
 * favourite, cart, buy and share buttons do for a logged-in and a logged-out user. open() waits
 * until tv_price is filled, so each test can read the screen right after it. Server effects are
 * checked in the store. Started screens are taken one intent at a time from the shadow's queue.
 */
package com.example.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.login.Login;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The retail product, its favourite, sharing it and adding it to the cart on the retail detail screen. */
public class LingshouDetailActivityTest extends AppTestCase {

	private LingshouDetailActivity open(String productNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LingshouDetailActivity.class).putExtra("DetailNO", productNo);
		LingshouDetailActivity activity = Robolectric.buildActivity(LingshouDetailActivity.class, intent).setup().get();
		waitFor(() -> text(activity, R.id.tv_price).length() > 0);
		return activity;
	}

	@Test
	public void showsTheProductItsReviewsAndTheSpecRows() throws Exception {
		LingshouDetailActivity activity = open("P001");
		assertEquals("纯棉儿童T恤", text(activity, R.id.tv_title));
		// The price shows as the plain number, and colours and sizes show as comma-joined lists.
		assertEquals("39", text(activity, R.id.tv_price));
		assertEquals("广东省广州市天河区天河路100号", text(activity, R.id.tv_address));
		assertEquals("红色,蓝色", text(activity, R.id.tv_color));
		assertEquals("110cm,120cm", text(activity, R.id.tv_size));
		View appraise = activity.findViewById(R.id.layout_appraise);
		assertEquals("全部(2)", text(appraise, R.id.tv_appraise_all));
		assertEquals("张三", text(appraise, R.id.tv_appraise_name));
		assertEquals("颜色有点偏差", text(appraise, R.id.tv_appraise_content));

		appraise.findViewById(R.id.tv_appraise_go).performClick();
		Intent reviews = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppraiseDetailActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("P001", reviews.getStringExtra("productno"));
		assertEquals("0", reviews.getStringExtra("SearchType"));
		// The grade labels are handed on as extras; here 好评(1) is one of P001's two reviews.
		assertEquals("好评(1)", reviews.getStringExtra("appraise_good"));

		// 点轮播图: 全屏看大图
		View carousel = activity.findViewById(R.id.viewflow);
		// A down and an up at the same point, 10 ms apart, make a tap. The tap opens the image
		// dialog, whose pager has 1 page and starts at item 0.
		carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		carousel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void anEmptyDescriptionRowIsHidden() throws Exception {
		login("13800000002");
		// Logged in as 13800000002, the test blanks Thickness through the update call before the
		// screen opens, so the screen loads the changed product.
		call("MallSell/Product/UpdateProduct.ashx", "PRODUCTNO", "P001", "Thickness", "");
		LingshouDetailActivity activity = open("P001");
		// The empty Thickness hides rela_describe, while a row with a value, such as rela_color,
		// stays visible.
		assertEquals(View.GONE, activity.findViewById(R.id.rela_describe).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_color).getVisibility());
	}

	@Test
	public void favouriteAddToCartAndShareForALoggedInUser() throws Exception {
		login("13800000001");
		LingshouDetailActivity activity = open("P001");
		View navigation = activity.findViewById(R.id.navigation_buy);

		navigation.findViewById(R.id.line_collect).performClick();
		// The label changes at once on the click; the store is polled afterwards because the save
		// reaches the server later.
		assertEquals("取消收藏", text(navigation, R.id.tv_collect));
		waitFor(() -> server.store().find("favorite", "TYPENO", "P001") != null);
		assertEquals("Product", server.store().find("favorite", "TYPENO", "P001").get("CARTTYPE"));
		// A second click removes the favourite row, so the button toggles between adding and
		// removing.
		navigation.findViewById(R.id.line_collect).performClick();
		assertEquals("收藏", text(navigation, R.id.tv_collect));
		waitFor(() -> server.store().find("favorite", "TYPENO", "P001") == null);

		navigation.findViewById(R.id.tv_take_cart).performClick();
		// The 添加成功 toast shows the cart reply has come back; a first add stores NUM 1 for user
		// 10001.
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> cart = server.store().find("cart", "PRODUCTNO", "P001");
		assertEquals("10001", cart.get("USERID"));
		assertEquals(1, cart.get("NUM"));

		// Share starts a chooser that wraps an ACTION_SEND whose text is the app's name.
		activity.findViewById(R.id.line_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void collectCartBuyAndShareAskALoggedOutUserToLogIn() throws Exception {
		LingshouDetailActivity activity = open("P001");
		View navigation = activity.findViewById(R.id.navigation_buy);
		// The four buttons are clicked in turn, and each click must start Login.
		// getNextStartedActivity takes one intent per click, so a button that started no screen,
		// or two, would show up in a later check.
		for (View button : new View[] { navigation.findViewById(R.id.line_collect), navigation.findViewById(R.id.tv_take_cart),
				navigation.findViewById(R.id.tv_take_buy), activity.findViewById(R.id.line_share) }) {
			button.performClick();
			assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals("收藏", text(navigation, R.id.tv_collect));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
		// Idling the main looper runs any work posted to it before the favourite and cart tables
		// are checked for being empty.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(server.store().all("favorite").isEmpty());
		assertTrue(server.store().all("cart").isEmpty());
	}
}
