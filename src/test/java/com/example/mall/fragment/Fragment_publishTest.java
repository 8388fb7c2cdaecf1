/*
 * Tests for the publish tab of MainActivity: the shop card, the four lists of the user's own
 * published items, and the shelve, unshelve, delete, edit and extra-service actions on their rows.
 * openPublishTab must run first because it sets the `main` and `publish` fields that every other
 * helper reads. Item lists live in child fragments found by the tag constants. rows() polls until
 * a list has an exact row count, and row() and position() locate a row by its title text. Each
 * action is checked in the UI, through the intent and request code it starts, and in the server
 * store through mark(). Two tests play the started write screen through to its result and feed
 * that result back to the main activity.
 */
package com.example.mall.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.homepage.activity.ShopDetailActivity;
import com.example.mall.main.MainActivity;
import com.example.mall.modle.BuyInfo;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.modle.ShopInfo;
import com.example.mall.publish.WriteBuy;
import com.example.mall.publish.WriteHuoyuan;
import com.example.mall.publish.WriteLingshou;
import com.example.mall.publish.WritePifa;
import com.example.mall.publish.activity.CreateShopActivity;
import com.example.mall.publish.activity.ExtraServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** My shop card and published items; shelve / unshelve / delete / edit them (main tab 发布). */
public class Fragment_publishTest extends AppTestCase {
	/**
	 * Tags of the child fragments inside the publish fragment's child FragmentManager, one per
	 * item kind.
	 */
	private static final String PIFA = "fragment_chanpin_pifa", LINGSHOU = "fragment_chanpin_lingshou",
			HUOYUAN = "fragment_huoyuan", BUY = "fragment_buy";
	/**
	 * Set by openPublishTab; null until it has run.
	 */
	private MainActivity main;
	private View publish;

	private void openPublishTab(String phone) throws Exception {
		login(phone);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking the bottom-bar item switches to the publish tab; the fragment and its view may
		// not exist yet, hence the wait below.
		main.findViewById(R.id.rela_publish).performClick();
		// Both checks are needed because the fragment can be found by tag before its onCreateView
		// has produced a view.
		waitFor(() -> fragment() != null && fragment().getView() != null);
		publish = fragment().getView();
		// Clears intents started during setup and the tab switch, so later getNextStartedActivity
		// calls see only what the test's clicks start.
		shadowOf(main).clearNextStartedActivities();
	}

	private Fragment fragment() {
		// Looked up on every call rather than cached, so helpers always reach the fragment
		// currently attached under "fPublish".
		return main.getSupportFragmentManager().findFragmentByTag("fPublish");
	}

	private ListView list(String tag) {
		// Goes through the child FragmentManager, so the kind's tab must already have been opened
		// or findFragmentByTag returns null and this throws.
		return (ListView) fragment().getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listView);
	}

	/** Waits until the list shows this many rows. */
	private ListView rows(final String tag, final int count) throws Exception {
		// The count must match exactly; after a delete, waiting for one fewer row waits until the
		// row is gone, not merely until the adapter exists.
		waitFor(() -> list(tag).getAdapter() != null && list(tag).getAdapter().getCount() == count);
		return list(tag);
	}

	/** The row showing this title. */
	private static View row(ListView list, String title) {
		// Builds a new row view for the matching position instead of using the on-screen one, so
		// each call reflects the adapter's current data.
		return list.getAdapter().getView(position(list, title), null, list);
	}

	/**
	 * A linear scan comparing tv_title; with duplicate titles the first match wins, and an absent
	 * title fails the test with AssertionError.
	 */
	private static int position(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_title))) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private String started() {
		// Pops the next started intent; if the click started nothing this returns null and the
		// chained call throws.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Guards against confirming the wrong dialog by checking it is the delete prompt.
		assertEquals("确定要删除当前信息吗?删除后不可以恢复", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button before the test goes
		// on.
		shadowOf(getMainLooper()).idle();
	}

	private String mark(String table, String key, String no) {
		// Reads the ONLINEMARK column of one store row; in these tests shelving yields "1",
		// unshelving "0", and deleting "2", so a deleted item keeps its row with a changed mark.
		return (String) server.store().find(table, key, no).get("ONLINEMARK");
	}

	@Test
	public void showsMyShopCard() throws Exception {
		// The second seeded user owns a shop, so the shop card shows instead of the create-shop
		// button.
		openPublishTab("13800000002");
		final View shop = publish.findViewById(R.id.shop);
		// The shop name appearing marks the asynchronous shop load as done.
		waitFor(() -> "李四服饰".equals(text(shop, R.id.tv_name)));
		assertEquals(View.VISIBLE, shop.getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.frame_createShop).getVisibility());
		assertEquals("修改店铺", text(shop, R.id.tv_go));
		// substring(0, 2) keeps only the first two characters of the sold-amount label, so the
		// sold count after them is not checked.
		assertEquals("在售11件 已售", text(shop, R.id.tv_sales) + " " + text(shop, R.id.tv_goodsAmount).substring(0, 2));

		shop.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The shop detail screen receives the whole ShopInfo as a parcelable under "info", not a
		// DetailNO string.
		assertEquals("S001", ((ShopInfo) detail.getParcelableExtra("info")).getSHOPNO());
		shop.findViewById(R.id.tv_go).performClick();
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(CreateShopActivity.class.getName(), update.getComponent().getClassName());
		// Editing reuses CreateShopActivity with role "update" and the shop number.
		assertEquals("update S001", update.getStringExtra("role") + " " + update.getStringExtra("SHOPNO"));
	}

	@Test
	public void listsMyPublishedItemsByKind() throws Exception {
		openPublishTab("13800000002");
		// 批发：P007-P012，下架的也在
		ListView pifa = rows(PIFA, 6);
		View scarf = row(pifa, "女士围巾批发");
		// The first and third price tiers of the wholesale item are read from separate views.
		assertEquals("¥12 50件及以上", text(scarf, R.id.tv_price1) + " " + text(scarf, R.id.tv_item1));
		assertEquals("¥9", text(scarf, R.id.tv_price3));
		// An unshelved row shows the offline label, and its toggle offers to shelve.
		assertEquals("已下架 上架", text(row(pifa, "尾货毛衣"), R.id.tv_online) + " " + text(row(pifa, "尾货毛衣"), R.id.tv_status));
		tapRow(pifa, position(pifa, "女士围巾批发"));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(PifaDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Unlike the home page, the publish list passes the row model as a parcelable instead of a
		// DetailNO string.
		assertEquals("P012", ((ChanpinSimpleModle) detail.getParcelableExtra("info")).getPRODUCTNO());

		// Tapping the kind tab creates the child fragment that list(LINGSHOU) looks up.
		publish.findViewById(R.id.tv_lingshou).performClick();
		ListView lingshou = rows(LINGSHOU, 6);
		assertEquals("已上架 下架", text(row(lingshou, "纯棉儿童T恤"), R.id.tv_online) + " " + text(row(lingshou, "纯棉儿童T恤"), R.id.tv_status));
		tapRow(lingshou, position(lingshou, "纯棉儿童T恤"));
		assertEquals(LingshouDetailActivity.class.getName(), started());

		publish.findViewById(R.id.tv_huoyuan).performClick();
		ListView huoyuan = rows(HUOYUAN, 2);
		View lot = row(huoyuan, "积压布料");
		// The stock-lot row shows its category and handling mode with their labels.
		assertEquals("类别:布料辅料 处理方式:可拆分", text(lot, R.id.tv_classify) + " " + text(lot, R.id.tv_mode));
		tapRow(huoyuan, position(huoyuan, "积压布料"));
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HuoyuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("H002", detail.getStringExtra("DetailNO"));

		publish.findViewById(R.id.tv_qiugou).performClick();
		ListView buy = rows(BUY, 1);
		// Buy-request rows show the requested quantity with its unit.
		assertEquals("数量:300双", text(row(buy, "男士运动鞋"), R.id.tv_amount));
		tapRow(buy, 0);
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(BuyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("B003", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void theBigButtonsOpenThePublishScreensAndANewPostJoinsItsList() throws Exception {
		openPublishTab("13800000002");
		// Waits for the single existing buy request, so rows(BUY, 2) at the end proves a row was
		// added.
		rows(BUY, 1);
		publish.findViewById(R.id.rela_pifa).performClick();
		Intent pifa = shadowOf(main).getNextStartedActivity();
		// Wholesale and retail share a "status" extra naming the kind; the stock-lot screen is
		// checked by class only.
		assertEquals(WritePifa.class.getName() + " pifa", pifa.getComponent().getClassName() + " " + pifa.getStringExtra("status"));
		publish.findViewById(R.id.rela_lingshou).performClick();
		Intent lingshou = shadowOf(main).getNextStartedActivity();
		assertEquals(WriteLingshou.class.getName() + " lingshou", lingshou.getComponent().getClassName() + " " + lingshou.getStringExtra("status"));
		publish.findViewById(R.id.rela_huoyuan).performClick();
		assertEquals(WriteHuoyuan.class.getName(), started());

		publish.findViewById(R.id.rela_qiugou).performClick();
		// The buy-request button starts its screen for a result, unlike the three buttons above.
		IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WriteBuy.class.getName(), write.intent.getComponent().getClassName());
		loadConfig();
		// The write screen is built from the exact intent the fragment started, as if the system
		// had launched it.
		final WriteBuy writeBuy = Robolectric.buildActivity(WriteBuy.class, write.intent).setup().get();
		type(writeBuy, R.id.et_title, "求购女士凉鞋");
		writeBuy.findViewById(R.id.btn_ok).performClick();
		// Submitting is asynchronous; the screen finishes only after the server replies.
		waitFor(writeBuy::isFinishing);
		// Handing the write screen's result code back with the same intent runs the main
		// activity's result handling, which is expected to reload the buy list.
		shadowOf(main).receiveResult(write.intent, shadowOf(writeBuy).getResultCode(), null);
		// row() fails with AssertionError if the new title is missing.
		row(rows(BUY, 2), "求购女士凉鞋");
	}

	@Test
	public void shelvesDeletesAndEditsProducts() throws Exception {
		openPublishTab("13800000002");
		final ListView pifa = rows(PIFA, 6);
		// The status button on an unshelved row shelves it; its label then flips to the unshelve
		// action.
		row(pifa, "尾货毛衣").findViewById(R.id.tv_status).performClick();
		waitFor(() -> "下架".equals(text(row(pifa, "尾货毛衣"), R.id.tv_status)));
		// The shelved wholesale item is P010 in the store.
		assertEquals("1", mark("product", "PRODUCTNO", "P010"));
		row(pifa, "运动鞋批发").findViewById(R.id.tv_delete).performClick();
		confirm();
		// Deletion removes the row from the list, 6 to 5, while the store keeps the item marked
		// "2".
		rows(PIFA, 5);
		assertEquals("2", mark("product", "PRODUCTNO", "P009"));
		row(pifa, "女士围巾批发").findViewById(R.id.tv_update).performClick();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		// Request code 200 identifies a wholesale edit; retail, stock lot and buy request use 100,
		// 300 and 400 below.
		assertEquals(WritePifa.class.getName() + " 200", edit.intent.getComponent().getClassName() + " " + edit.requestCode);
		assertEquals("P012", ((ChanpinSimpleModle) edit.intent.getParcelableExtra("info")).getPRODUCTNO());

		publish.findViewById(R.id.tv_lingshou).performClick();
		final ListView lingshou = rows(LINGSHOU, 6);
		// Unshelving the shelved retail item flips its button to the shelve action and sets its
		// mark to "0".
		row(lingshou, "纯棉儿童T恤").findViewById(R.id.tv_status).performClick();
		waitFor(() -> "上架".equals(text(row(lingshou, "纯棉儿童T恤"), R.id.tv_status)));
		assertEquals("0", mark("product", "PRODUCTNO", "P001"));
		row(lingshou, "男士休闲长裤").findViewById(R.id.tv_extraService).performClick();
		Intent extra = shadowOf(main).getNextStartedActivity();
		assertEquals(ExtraServiceActivity.class.getName(), extra.getComponent().getClassName());
		// The extra-service screen gets the kind, the item number and role "update" as three
		// string extras.
		assertEquals("LINGSHOU P002 update", extra.getStringExtra("Method") + " " + extra.getStringExtra("TypeNo") + " " + extra.getStringExtra("role"));
		row(lingshou, "男士休闲长裤").findViewById(R.id.tv_update).performClick();
		edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WriteLingshou.class.getName() + " 100", edit.intent.getComponent().getClassName() + " " + edit.requestCode);
	}

	@Test
	public void shelvesDeletesAndEditsStockLotsAndBuyRequests() throws Exception {
		openPublishTab("13800000002");
		publish.findViewById(R.id.tv_huoyuan).performClick();
		final ListView huoyuan = rows(HUOYUAN, 2);
		row(huoyuan, "库存童装一批").findViewById(R.id.tv_status).performClick();
		waitFor(() -> "上架".equals(text(row(huoyuan, "库存童装一批"), R.id.tv_status)));
		// Stock lots keep their marks in the inventory table, keyed by INVENTORYNO.
		assertEquals("0", mark("inventory", "INVENTORYNO", "H001"));
		row(huoyuan, "积压布料").findViewById(R.id.tv_extraService).performClick();
		Intent extra = shadowOf(main).getNextStartedActivity();
		// Only kind and number are checked for stock lots; the role extra is not.
		assertEquals("HUOYUAN H002", extra.getStringExtra("Method") + " " + extra.getStringExtra("TypeNo"));
		row(huoyuan, "积压布料").findViewById(R.id.tv_update).performClick();
		IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WriteHuoyuan.class.getName() + " 300", edit.intent.getComponent().getClassName() + " " + edit.requestCode);
		assertEquals("H002", ((HuoyuanInfo) edit.intent.getParcelableExtra("info")).getINVENTORYNO());

		publish.findViewById(R.id.tv_qiugou).performClick();
		ListView buy = rows(BUY, 1);
		row(buy, "男士运动鞋").findViewById(R.id.tv_update).performClick();
		edit = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WriteBuy.class.getName() + " 400", edit.intent.getComponent().getClassName() + " " + edit.requestCode);
		assertEquals("B003", ((BuyInfo) edit.intent.getParcelableExtra("info")).getBUYNO());
		row(buy, "男士运动鞋").findViewById(R.id.tv_delete).performClick();
		confirm();
		// Deleting the only buy request empties the list, and the empty-list hint in that child
		// fragment becomes visible.
		final View hint = fragment().getChildFragmentManager().findFragmentByTag(BUY).getView().findViewById(R.id.tv_hint);
		waitFor(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("2", mark("buy", "BUYNO", "B003"));
	}

	@Test
	public void aNewShopReplacesTheOpenShopButtonWithItsCard() throws Exception {
		// The first seeded user has no shop, so the create button shows and the card is hidden.
		openPublishTab("13800000001");
		final View create = publish.findViewById(R.id.frame_createShop);
		waitFor(() -> create.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, publish.findViewById(R.id.shop).getVisibility());
		publish.findViewById(R.id.tv_createShop).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CreateShopActivity.class.getName(), open.intent.getComponent().getClassName());
		// The create screen is driven with the intent the fragment started for a result.
		final CreateShopActivity createShop = Robolectric.buildActivity(CreateShopActivity.class, open.intent).setup().get();
		type(createShop, R.id.et_name_shop, "张三童装");
		createShop.findViewById(R.id.btn_ok).performClick();
		waitFor(createShop::isFinishing);

		// Feeding the result back makes the fragment reload its shop, replacing the create button
		// with the new card.
		shadowOf(main).receiveResult(open.intent, shadowOf(createShop).getResultCode(), null);
		final View shop = publish.findViewById(R.id.shop);
		waitFor(() -> "张三童装".equals(text(shop, R.id.tv_name)));
		assertEquals(View.VISIBLE, shop.getVisibility());
		assertEquals(View.GONE, create.getVisibility());
		assertEquals("修改店铺", text(shop, R.id.tv_go));
	}
}
