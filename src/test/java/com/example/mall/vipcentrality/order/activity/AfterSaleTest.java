/*
 * Drives the after-sale screens with Robolectric against the test server reached through
 * server.store(), call and login. Each test seeds an order, then opens a screen either from an
 * Intent it builds or from the Intent a list row started. It clicks through the screen and checks
 * the toasts and the stored refund, order and user records. It then hands the screen's result back
 * so the list reloads. refundedOrder posts the same refund request the form sends, so tests can
 * start from a pending refund of 20, and afterSale opens the list for a given role.
 */
package com.example.mall.vipcentrality.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The after-sale list, applying for a refund, the seller handling it, customer service, extending the receipt time. */
public class AfterSaleTest extends AppTestCase {

	@Test
	public void theAfterSaleListHoldsOnlyOrdersWithARefund() throws Exception {
		// The paid order without a refund is seeded as well, so the single row asserted below
		// shows the list leaves it out.
		order("PAY", "");
		String refunded = refundedOrder();
		AfterSaleActivity afterSale = afterSale("buyer");
		ListView list = list(afterSale, "fragment_all");
		// Called before reading the count so the asynchronously filled list has its first row laid
		// out; getChildAt(0) below relies on that.
		row(list, 0);
		assertEquals(1, list.getCount());
		assertEquals("待发货(退款中)", text(list.getChildAt(0), R.id.tv_status));
		list.getChildAt(0).findViewById(R.id.line_goods).performClick();
		// Tapping the goods area starts a screen that carries the refunded order's number as
		// ORDERNO.
		assertEquals(refunded, shadowOf(afterSale).getNextStartedActivity().getStringExtra("ORDERNO"));
	}

	@Test
	public void theBuyerAppliesForARefundUpToTheMostThatCanBeRefunded() throws Exception {
		String no = order("PAY", "");
		// The index 3 pairs with the fragment_fahuo list read next.
		OrderActivity orders = orderList("buyer", 3);
		final ListView toShip = list(orders, "fragment_fahuo");
		row(toShip, 0).findViewById(R.id.btn_vip_order_BSQTK).performClick();
		Intent toGoods = shadowOf(orders).getNextStartedActivity();
		RefundGoodsListActivity goods = Robolectric.buildActivity(RefundGoodsListActivity.class, toGoods).setup().get();
		final ListView goodsList = (ListView) goods.findViewById(R.id.listView);
		row(goodsList, 0);
		assertEquals("纯棉儿童T恤", text(goodsList.getChildAt(0), R.id.tv_title));
		// Clicking the goods row passes that item's product number on as PRODUCTNO, so the form
		// refunds only that item.
		goodsList.performItemClick(goodsList.getChildAt(0), 0, 0);
		Intent toForm = shadowOf(goods).getNextStartedActivity();
		assertEquals("P001", toForm.getStringExtra("PRODUCTNO"));

		final ApplyGoodsRejectedActivity form = Robolectric.buildActivity(ApplyGoodsRejectedActivity.class, toForm).setup().get();
		final EditText amount = (EditText) form.findViewById(R.id.et_refund);
		// The form fills the amount only once its data has arrived, so the test waits for a
		// non-empty field instead of reading it at once.
		waitFor(() -> amount.length() > 0);
		// The amount starts at the most that can be refunded, 39.0, which is the full price of the
		// paid order.
		assertEquals("39.0", amount.getText().toString());
		assertEquals("最多可退¥39.00", text(form, R.id.tv_refund_explain));
		// With nothing picked yet, the form defaults to refund-only with the reason 未收到货.
		assertEquals("仅退款", text(form, R.id.tv_service_classis));
		assertEquals("未收到货", text(form, R.id.tv_goodsRejected_reason));

		form.findViewById(R.id.tv_goodsRejected_reason).performClick();
		pickInDialog("不想要了");
		assertEquals("不想要了", text(form, R.id.tv_goodsRejected_reason));
		// Picking a reason also replaces the explanation line beneath it.
		assertEquals("卖家发货前可申请全额退款", text(form, R.id.tv_goodsRejected_explain));
		amount.setText("");
		form.findViewById(R.id.btn_ok).performClick();
		// An empty amount is refused only after an asynchronous round trip, hence the wait, and
		// the message repeats the 39.00 ceiling.
		waitFor(() -> "操作失败:退款金额应大于0且不超过¥39.00".equals(ShadowToast.getTextOfLatestToast()));
		amount.setText("39.5");
		form.findViewById(R.id.btn_ok).performClick();
		// 39.5 is over the 39.00 ceiling and is refused at once with no wait, and the form stays
		// open.
		assertEquals("退款金额不能大于最大金额", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		amount.setText("20");
		type(form, R.id.et_note, "拍错了");
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(form::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> refund = server.store().find("refund", "ORDERNO", no);
		// The stored refund holds the typed 20 rather than the maximum, the reason code "13" the
		// form sends for 不想要了, and the note.
		assertEquals(20.0, (Double) refund.get("REFUNDMONEY"), 0);
		assertEquals("13", refund.get("REFUNDREASON"));
		assertEquals("拍错了", refund.get("REFUNDNOTE"));
		// Applying also marks the order itself as having a refund in progress.
		assertEquals("APPLY", server.store().find("order", "ORDERNO", no).get("REFUNDSTATUS"));

		// 结果经退款商品页传回订单列表，列表重新读取
		shadowOf(goods).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		// The goods screen finishes as soon as the form's result reaches it, and it forwards its
		// own result code to the order list.
		assertEquals(true, goods.isFinishing());
		shadowOf(orders).receiveResult(toGoods, shadowOf(goods).getResultCode(), null);
		// After the reload, the same row shows the to-ship status with the refund suffix.
		waitFor(() -> "待发货(退款中)".equals(text(row(toShip, 0), R.id.tv_status)));
	}

	@Test
	public void afterShippingAReturnCanBeAskedForWithTheReasonsOfThatType() throws Exception {
		// A shipped order, so the form offers the return-and-refund service type.
		String no = order("DELIVERY", "");
		// The form is opened directly with the two extras the goods screen would pass to it.
		Intent toForm = new Intent(RuntimeEnvironment.getApplication(), ApplyGoodsRejectedActivity.class);
		toForm.putExtra("PRODUCTNO", "P001");
		toForm.putExtra("ORDERNO", no);
		final ApplyGoodsRejectedActivity form = Robolectric.buildActivity(ApplyGoodsRejectedActivity.class, toForm).setup().get();
		waitFor(() -> ((EditText) form.findViewById(R.id.et_refund)).length() > 0);
		// Switching the service type resets the reason to the first one of that type and changes
		// the explanation with it.
		form.findViewById(R.id.tv_service_classis).performClick();
		pickInDialog("退货退款");
		assertEquals("退货退款", text(form, R.id.tv_service_classis));
		assertEquals("商品质量问题", text(form, R.id.tv_goodsRejected_reason));
		assertEquals("请上传商品问题的照片，退货运费由卖家承担", text(form, R.id.tv_goodsRejected_explain));
		// 最多 3 张照片: 相册返回 4 张只收 3 张，满了就没有添加格
		GridViewForListView photos = (GridViewForListView) form.findViewById(R.id.gridView1);
		// Position 0 is the add cell while no photo is chosen; clicking it starts the album picker
		// whose Intent is read next.
		photos.performItemClick(null, 0, 0);
		Intent album = shadowOf(form).getNextStartedActivity();
		ArrayList<String> files = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			// Four image paths, one more than the form keeps.
			files.add(new File("stubs/mallserver/upload/goods" + i + ".png").getAbsolutePath());
		}
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));
		assertEquals(3, photos.getAdapter().getCount());
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(form::isFinishing);
		Map<String, Object> refund = server.store().find("refund", "ORDERNO", no);
		// Type "2" and reason "21" are what the form sends for 退货退款 with 商品质量问题. The amount, left
		// untouched, is the full 39.0, and all three kept photos are uploaded.
		assertEquals("2", refund.get("REFUNDTYPE"));
		assertEquals("21", refund.get("REFUNDREASON"));
		assertEquals(39.0, (Double) refund.get("REFUNDMONEY"), 0);
		assertEquals(3, ((List<?>) refund.get("IMAGES")).size());
	}

	@Test
	public void theSellerAgreesToTheRefundAndTheBuyerGetsTheMoneyBack() throws Exception {
		String no = refundedOrder();
		login("13800000002");
		AfterSaleActivity afterSale = afterSale("seller");
		final ListView list = list(afterSale, "fragment_all");
		// While a refund is pending, the seller's row puts 退款处理 in the last button slot and offers
		// no ship button.
		assertEquals("退款处理", button(row(list, 0), 3).getText().toString());
		assertEquals(null, list.getChildAt(0).findViewById(R.id.btn_vip_order_SFH));
		list.getChildAt(0).findViewById(R.id.btn_vip_order_STKCZ).performClick();
		Intent toHandle = shadowOf(afterSale).getNextStartedActivity();
		final SellerRefundActivity handle = Robolectric.buildActivity(SellerRefundActivity.class, toHandle).setup().get();
		waitFor(() -> text(handle, R.id.tv_price).length() > 0);
		assertEquals("20.00", text(handle, R.id.tv_price));
		assertEquals("仅退款", text(handle, R.id.tv_type));
		assertEquals("不想要了", text(handle, R.id.tv_reason));
		// Agreeing is preselected, so only the note needs typing.
		assertEquals(true, ((RadioButton) handle.findViewById(R.id.rb_y)).isChecked());
		type(handle, R.id.et_content, "同意");
		handle.findViewById(R.id.btn_ok).performClick();
		waitFor(handle::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("AGREE", server.store().find("refund", "ORDERNO", no).get("STATUS"));
		// 481 equals the 500 seen before payment in the order tests, less the 39.00 paid, plus the
		// 20 refunded.
		assertEquals(481.0, ((Number) server.store().find("user", "USERID", "10001").get("MONEY")).doubleValue(), 0.001);

		shadowOf(afterSale).receiveResult(toHandle, shadowOf(handle).getResultCode(), null);
		// The reloaded row now shows the refund as done.
		waitFor(() -> "待发货(已退款)".equals(text(row(list, 0), R.id.tv_status)));
	}

	@Test
	public void theMoreActionsOfAnAfterSaleRowOpenTheirScreens() throws Exception {
		// 退款被拒后卖家发货: 售后列表里这一行有5个操作，后2个在“更多”里
		String no = refundedOrder();
		login("13800000002");
		// The seller refuses the refund with SalerStatus "0" and then ships, so the buyer's row
		// carries the actions of a shipped order whose refund was refused.
		call("Other/Order.ashx", "OperType", "STKCZ", "RefundNo", (String) server.store().find("order", "ORDERNO", no).get("REFUNDNO"),
				"SalerStatus", "0", "SalerNote", "");
		call("Other/Order.ashx", "OperType", "SFH", "ORDERNO", no, "EXPRESS", "shunfeng", "EXPRESSORDERNO", "SF1002");
		login("13800000001");
		AfterSaleActivity afterSale = afterSale("buyer");
		// The row's 更多 button opens a popup window whose list holds the overflow actions.
		row(list(afterSale, "fragment_all"), 0).findViewById(R.id.btn_vip_order_more).performClick();
		ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView);
		// The first overflow entry reopens the refund goods list for this order.
		more.performItemClick(null, 0, 0);
		Intent toGoods = shadowOf(afterSale).getNextStartedActivity();
		assertEquals(RefundGoodsListActivity.class.getName(), toGoods.getComponent().getClassName());
		assertEquals(no, toGoods.getStringExtra("ORDERNO"));
	}

	@Test
	public void customerServiceSendsTheQuestionTypeAndText() throws Exception {
		loadConfig();
		String no = order("PAY", "");
		OrderActivity orders = orderList("buyer", 3);
		row(list(orders, "fragment_fahuo"), 0).findViewById(R.id.btn_vip_order_ASQKF).performClick();
		final CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		type(service, R.id.et_content, "一直没有发货");
		service.findViewById(R.id.tv_question).performClick();
		pickInDialog("退货退款");
		assertEquals("退货退款", text(service, R.id.tv_question));
		service.findViewById(R.id.btn_ok).performClick();
		waitFor(service::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> asked = server.store().find("aftersales", "ORDERNO", no);
		// The picked 退货退款 is stored as type "2", the buyer side as "B", and the typed text as the
		// note.
		assertEquals("2", asked.get("AFTERSALESTYPE"));
		assertEquals("B", asked.get("AFTERSALESFROM"));
		assertEquals("一直没有发货", asked.get("AFTERSALESNOTE"));
	}

	@Test
	public void theBuyerExtendsTheReceiptTimeOnceByTheChosenDays() throws Exception {
		loadConfig();
		String no = order("DELIVERY", "");
		OrderActivity orders = orderList("buyer", 4);
		final ListView toReceive = list(orders, "fragment_shouhuo");
		// The extend-receipt button sits on the shipped order's row in the to-receive tab, index
		// 4.
		row(toReceive, 0).findViewById(R.id.btn_vip_order_BYCSH).performClick();
		Intent toExtend = shadowOf(orders).getNextStartedActivity();
		final YcshActivity extend = Robolectric.buildActivity(YcshActivity.class, toExtend).setup().get();
		// The header title shows the buyer variant of the screen.
		assertEquals("买家延长收货", text(extend.findViewById(R.id.head), R.id.tv_title));
		extend.findViewById(R.id.tv_time).performClick();
		pickInDialog("3天");
		assertEquals("3天", text(extend, R.id.tv_time));
		extend.findViewById(R.id.btn_ok).performClick();
		waitFor(extend::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> extended = server.store().find("order", "ORDERNO", no);
		// 13 is the earlier receipt period with the 3 picked days added, and BDELAY "1" records
		// that the one extension has been used.
		assertEquals(13, extended.get("RECEIVEDAYS"));
		assertEquals("1", extended.get("BDELAY"));

		// 只能延长一次: 重新读取后不再有“延长收货”
		shadowOf(orders).receiveResult(toExtend, shadowOf(extend).getResultCode(), null);
		// Waiting for slot 1 to read 退款/退货 confirms the row was rebuilt after the reload.
		waitFor(() -> "退款/退货".equals(button(row(toReceive, 0), 1).getText().toString()));
		assertEquals(null, toReceive.getChildAt(0).findViewById(R.id.btn_vip_order_BYCSH));
	}

	/** A paid order for which the buyer has asked back 20 of its 39 (仅退款, 不想要了), as the refund form sends it. */
	private String refundedOrder() throws Exception {
		String no = order("PAY", "");
		// Sends the refund request straight to the order endpoint, skipping the screens, with type
		// "1" and reason "13" as the form sends them for 仅退款 and 不想要了.
		call("Other/Order.ashx", "OperType", "BSQTK", "OrderNo", no, "ProductNo", "P001", "REFUNDTYPE", "1", "REFUNDREASON", "13",
				"REFUNDMONEY", "20", "REFUNDNOTE", "");
		return no;
	}

	/**
	 * The role extra, "buyer" or "seller", picks whose after-sale list opens.
	 */
	private static AfterSaleActivity afterSale(String role) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleActivity.class);
		intent.putExtra("role", role);
		return Robolectric.buildActivity(AfterSaleActivity.class, intent).setup().get();
	}
}
