/*
 * Tests for the browse screens, each started directly with an intent through open(). list() finds
 * the inner list or grid inside the pull-to-refresh wrapper, rows() unwraps the header adapter a
 * ListView adds, and titles() reads one text per row. The screens set a new adapter object on each
 * load, so reload(), filterBy() and the pull-down checks wait for the adapter's identity to
 * change. Some tests point MyApplication.IPCONFIG at an unreachable local port to force failed
 * requests, and several restore it to retry. Store data is changed beforehand through call(),
 * register() and openSecondShop().
 */
package com.example.mall.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.BuyDetailActivity;
import com.example.mall.activity.ChanpinDetailActivity;
import com.example.mall.activity.FilterActivity;
import com.example.mall.activity.HuoyuanDetailActivity;
import com.example.mall.activity.LingshouDetailActivity;
import com.example.mall.activity.PifaDetailActivity;
import com.example.mall.main.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The flash-sale, wholesale/retail, stock-lot, buy-request and shop lists. */
public class BrowseListsTest extends AppTestCase {

	@Test
	public void flashSaleSwitchesKindSortsFiltersAndOpensAnItem() throws Exception {
		Activity a = open(FengqiangActivity.class, new Intent().putExtra("title", "最后疯抢").putExtra("role", "fengqiang"));
		AbsListView grid = list(a);
		// The initial load shows only the items of the default kind.
		waitFor(() -> titles(grid, R.id.tv_classify).equals(Arrays.asList("女士连衣裙", "儿童棒球帽")));

		// 批发 / 零售 switch, then sales sorted up and down on each tap
		reload(grid, a.findViewById(R.id.tv_select_pifa));
		// After switching to wholesale, only wholesale flash-sale items remain.
		assertEquals(Arrays.asList("女士围巾批发", "儿童雨靴批发"), titles(grid, R.id.tv_classify));
		reload(grid, a.findViewById(R.id.line_sales));
		// The first tap on sales sorts in one direction and the second tap reverses it, as the two
		// orders show.
		assertEquals(Arrays.asList("儿童雨靴批发", "女士围巾批发"), titles(grid, R.id.tv_classify));
		reload(grid, a.findViewById(R.id.line_sales));
		assertEquals(Arrays.asList("女士围巾批发", "儿童雨靴批发"), titles(grid, R.id.tv_classify));

		// The flash-sale filter screen is opened with role "chanpin".
		filterBy(a, grid, "chanpin", "雨靴");
		assertEquals(Arrays.asList("儿童雨靴批发"), titles(grid, R.id.tv_classify));
		Intent detail = tap(a, grid, 0);
		assertEquals(ChanpinDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P011", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void wholesaleAndRetailListsOpenTheirDetailScreens() throws Exception {
		Activity pifa = open(ChanpinActivity.class, new Intent().putExtra("role", "pifa").putExtra("title", "在线批发"));
		AbsListView grid = list(pifa);
		// Only the adapter's presence is awaited before the full title list is compared.
		waitFor(() -> rows(grid) != null);
		assertEquals("在线批发", text(pifa, R.id.tv_title));
		assertEquals(Arrays.asList("女士围巾批发", "儿童雨靴批发", "运动鞋批发", "男士衬衫批发", "童装套装批发"),
				titles(grid, R.id.tv_classify));
		// Row 3 of the wholesale grid is P008.
		Intent detail = tap(pifa, grid, 3);
		assertEquals(PifaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P008", detail.getStringExtra("DetailNO"));

		Activity lingshou = open(ChanpinActivity.class, new Intent().putExtra("role", "lingshou").putExtra("title", "零售卖场"));
		AbsListView grid2 = list(lingshou);
		// Retail has six items, and the wait needs all of them before the first is compared.
		waitFor(() -> rows(grid2) != null && rows(grid2).getCount() == 6);
		// the paid-for top item comes first
		assertEquals("纯棉儿童T恤", titles(grid2, R.id.tv_classify).get(0));
		detail = tap(lingshou, grid2, 0);
		assertEquals(LingshouDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("P001", detail.getStringExtra("DetailNO"));
	}

	/** The price order is the one the user tapped, for a pull-refresh and for the next page too. */
	@Test
	public void productSortKeepsItsDirectionOnRefreshAndNextPage() throws Exception {
		login("13800000002");
		// Seven retail items priced 100 to 106 are added, so with the six seeded ones there are
		// 13, more than one page.
		for (int i = 0; i < 7; i++) {
			call("MallSell/Product/InsertProduct.ashx", "MODE", "LS", "TITLE", "新品" + i, "price", String.valueOf(100 + i), "NUM", "5");
		}
		Activity a = open(ChanpinActivity.class, new Intent().putExtra("role", "lingshou").putExtra("title", "零售卖场"));
		AbsListView grid = list(a);
		waitFor(() -> rows(grid) != null);
		// After the price sort the same item leads, and it still leads after the refresh.
		reload(grid, a.findViewById(R.id.line_price));
		assertEquals("纯棉布料", titles(grid, R.id.tv_classify).get(0));

		Object before = grid.getAdapter();
		pullDown(a.findViewById(R.id.gridView));
		// The pull-to-refresh is done once a new adapter object is set.
		waitFor(() -> grid.getAdapter() != before);
		List<String> page1 = titles(grid, R.id.tv_classify);
		// The first page holds 10 rows.
		assertEquals(10, page1.size());
		assertEquals("纯棉布料", page1.get(0));

		// Scrolling to the last row of the first page asks for the next page; 13 = 10 + 3 rows.
		grid.setSelection(9);
		waitFor(() -> rows(grid).getCount() == 13);
		// The next page continues in the tapped price order.
		assertEquals(Arrays.asList("新品5", "新品6", "女士连衣裙"), titles(grid, R.id.tv_classify).subList(10, 13));
	}

	@Test
	public void stockLotsSortFilterAndOpen() throws Exception {
		Activity a = open(HuoyuanActivity.class, new Intent().putExtra("title", "货源信息"));
		AbsListView list = list(a);
		waitFor(() -> titles(list, R.id.tv_title).equals(Arrays.asList("鞋帽尾货", "积压布料", "库存童装一批")));
		reload(list, a.findViewById(R.id.line_price));
		// The price sort reorders the three stock lots.
		assertEquals(Arrays.asList("积压布料", "库存童装一批", "鞋帽尾货"), titles(list, R.id.tv_title));

		filterBy(a, list, "chanpin", "布料");
		assertEquals(Arrays.asList("积压布料"), titles(list, R.id.tv_title));
		Intent detail = tap(a, list, 0);
		assertEquals(HuoyuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("H002", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void buyRequestsSortByValidityFilterAndOpen() throws Exception {
		Activity a = open(BuyActivity.class, new Intent().putExtra("title", "求购信息"));
		AbsListView list = list(a);
		waitFor(() -> titles(list, R.id.tv_title).equals(Arrays.asList("男士运动鞋", "纯棉布料", "儿童T恤")));
		// 有效期: 3 天的在 15 天的前面
		reload(list, a.findViewById(R.id.line_validity));
		assertEquals(Arrays.asList("纯棉布料", "儿童T恤", "男士运动鞋"), titles(list, R.id.tv_title));

		filterBy(a, list, "buy", "布料");
		assertEquals(Arrays.asList("纯棉布料"), titles(list, R.id.tv_title));
		Intent detail = tap(a, list, 0);
		assertEquals(BuyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("B002", detail.getStringExtra("DetailNO"));
	}

	@Test
	public void shopsSortFilterAndOpen() throws Exception {
		// A second shop gives the shop list two rows to sort and one for the filter to exclude.
		openSecondShop();
		Activity a = open(ShopListActivity.class, new Intent().putExtra("title", "商家信息"));
		AbsListView list = list(a);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		// sales up on the first tap; a pull-refresh keeps that order
		reload(list, a.findViewById(R.id.line_sales));
		assertEquals(Arrays.asList("张三小店", "李四服饰"), titles(list, R.id.tv_name));
		Object before = list.getAdapter();
		pullDown(a.findViewById(R.id.listView));
		waitFor(() -> list.getAdapter() != before);
		// The order after the refresh matches the tapped sort.
		assertEquals(Arrays.asList("张三小店", "李四服饰"), titles(list, R.id.tv_name));

		filterBy(a, list, "shop", "服饰");
		assertEquals(Arrays.asList("李四服饰"), titles(list, R.id.tv_name));
		Intent detail = tap(a, list, 0);
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Unlike the publish tab, the shop list passes the shop number as DetailNO.
		assertEquals("S001", detail.getStringExtra("DetailNO"));
	}

	/** SearchActivity hands the keyword on as TITLE; each list shows only the matching rows. */
	@Test
	public void searchKeywordFiltersEachList() throws Exception {
		// The second shop makes the shop search exclude a real row.
		openSecondShop();
		searchShows(FengqiangActivity.class, new Intent(), "儿童", R.id.tv_classify, "儿童棒球帽");
		searchShows(ChanpinActivity.class, new Intent().putExtra("role", "pifa"), "衬衫", R.id.tv_classify, "男士衬衫批发");
		searchShows(HuoyuanActivity.class, new Intent(), "布料", R.id.tv_title, "积压布料");
		searchShows(BuyActivity.class, new Intent(), "运动鞋", R.id.tv_title, "男士运动鞋");
		searchShows(ShopListActivity.class, new Intent(), "李四", R.id.tv_name, "李四服饰");
	}

	@Test
	public void unreachableServerShowsNetworkFailure() throws Exception {
		// Every request goes to a local port expected to refuse connections, so the first load
		// fails.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		Activity a = open(HuoyuanActivity.class, new Intent().putExtra("title", "货源信息"));
		waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure no adapter has been set.
		assertEquals(null, list(a).getAdapter());
	}

	/** A first load that failed is tried again by pulling the list down. */
	@Test
	public void aFailedFirstLoadIsRetriedByPullingDown() throws Exception {
		// The working base URL is saved so it can be restored before the retry.
		String up = MyApplication.IPCONFIG;
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		Activity a = open(HuoyuanActivity.class, new Intent().putExtra("title", "货源信息"));
		waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		MyApplication.IPCONFIG = up;
		// The pull-down runs after the restore, so this request reaches the server and loads all
		// three stock lots.
		pullDown(a.findViewById(R.id.listView));
		AbsListView list = list(a);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 3);
	}

	/** A next page that failed to load is asked for again at the next scroll to the bottom. */
	@Test
	public void aFailedNextPageLoadsAtTheNextScroll() throws Exception {
		// Ten more users each open a shop, so with the seeded shop there are 11 and one is left
		// for a second page.
		for (int i = 0; i < 10; i++) {
			register("1390000000" + i, "");
			call("MallShop/InsertShop.ashx", "SHOPNAME", "小店" + i, "TITLE", "小店", "PHONE", "1390000000" + i,
					"RunType", "童装", "IDCARD", "33010119900101001" + i, "SHOPUSERNAME", "店主" + i);
		}
		Activity a = open(ShopListActivity.class, new Intent().putExtra("title", "商家信息"));
		AbsListView list = list(a);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		String up = MyApplication.IPCONFIG;
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		// Scrolling to the end of the first page asks for the next page while the server is
		// unreachable.
		list.setSelection(10);
		waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
		MyApplication.IPCONFIG = up;
		// Scrolling away and back to the bottom makes the list ask for the page again.
		list.setSelection(0);
		list.setSelection(10);
		// 11 = 10 + the one shop on the next page.
		waitFor(() -> rows(list).getCount() == 11);
	}

	/** A grid cell that showed a product's picture and is reused for a product without pictures keeps none of it. */
	@Test
	public void aReusedCellDropsThePictureOfItsLastProduct() throws Exception {
		login("13800000002");
		// The new product is inserted without pictures.
		call("MallSell/Product/InsertProduct.ashx", "MODE", "LS", "TITLE", "新品", "price", "100", "NUM", "5");
		Activity a = open(ChanpinActivity.class, new Intent().putExtra("role", "lingshou").putExtra("title", "零售卖场"));
		AbsListView grid = list(a);
		waitFor(() -> rows(grid) != null);
		// Cell 0 is built without a recycled view, so it loads the first item's picture.
		View cell = rows(grid).getView(0, null, grid);
		ImageView image = (ImageView) cell.findViewById(R.id.imageView);
		// The FIT_XY scale type serves as the sign that the picture has loaded, so the wait uses
		// it.
		waitFor(() -> image.getScaleType() == ImageView.ScaleType.FIT_XY);
		Drawable picture = image.getDrawable();
		// The same cell is passed back as convertView for the picture-less product's position.
		rows(grid).getView(titles(grid, R.id.tv_classify).indexOf("新品"), cell, grid);
		assertNotSame(picture, image.getDrawable());
	}

	private void searchShows(Class<? extends Activity> screen, Intent intent, String keyword, int textId, String row)
			throws Exception {
		AbsListView list = list(open(screen, intent.putExtra("TITLE", keyword)));
		waitFor(() -> rows(list) != null);
		// The screen's simple name is the assertion message, so a failure names the screen.
		assertEquals(screen.getSimpleName(), Arrays.asList(row), titles(list, textId));
	}

	/** 张三 opens a shop with nothing sold yet. */
	private void openSecondShop() throws Exception {
		login("13800000001");
		call("MallShop/InsertShop.ashx", "SHOPNAME", "张三小店", "TITLE", "小店", "PHONE", "13800000001",
				"RunType", "童装", "IDCARD", "330101199001010011", "SHOPUSERNAME", "张三");
	}

	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static AbsListView list(Activity a) {
		// A screen with a listView id uses it; otherwise the gridView id is used.
		View v = a.findViewById(a.findViewById(R.id.listView) != null ? R.id.listView : R.id.gridView);
		return (AbsListView) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView();
	}

	/** The screen's own adapter (a ListView wraps it with its pull-to-refresh header). */
	private static ListAdapter rows(AbsListView v) {
		ListAdapter a = (ListAdapter) v.getAdapter();
		// A ListView wraps the screen's adapter in a HeaderViewListAdapter for its header; a
		// grid's adapter is returned as is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts bound in each row's view. */
	private static List<String> titles(AbsListView v, int textId) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = rows(v);
		// A null adapter yields an empty list instead of throwing, so callers can poll before the
		// first load.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(text(a.getView(i, null, v), textId));
		}
		return out;
	}

	/** Taps a control that reloads the list, and waits for the new rows. */
	private static void reload(AbsListView v, View control) throws Exception {
		Object before = v.getAdapter();
		control.performClick();
		// The wait compares identity, so it ends only when the screen sets a new adapter object;
		// if a reload only notified the old adapter, it would never end.
		waitFor(() -> v.getAdapter() != before);
	}

	/** Opens the filter screen, and hands the list the keyword back as the filter screen does. */
	private static void filterBy(Activity a, AbsListView v, String role, String keyword) throws Exception {
		a.findViewById(R.id.line_filter).performClick();
		Intent filter = shadowOf(a).getNextStartedActivity();
		assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
		assertEquals(role, filter.getStringExtra("role"));
		Object before = v.getAdapter();
		// The result code 101 and extras mimic the filter screen's reply, with every field other
		// than the keyword empty.
		shadowOf(a).receiveResult(filter, 101, new Intent().putExtra("TITLE", keyword).putExtra("OrderBy2", "")
				.putExtra("PRODUCTTYPE", "").putExtra("PIDS", "").putExtra("EXPRESS", "").putExtra("PRICE1", "")
				.putExtra("PRICE2", ""));
		waitFor(() -> v.getAdapter() != before);
	}

	private static Intent tap(Activity a, AbsListView v, int row) {
		// A ListView's header shifts positions by its header count; a grid has no headers.
		int position = row + (v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0);
		// The position is also passed as the row id.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// All events share one timestamp, and the gesture starts 5 pixels below the view's top.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		// Moves go down in 20-pixel steps from y = 25; for a height of 100 they fall at 25, 45, 65
		// and 85, and for a view shorter than 25 there are none.
		for (int y = 25; y <= v.getHeight(); y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger at the view's bottom edge ends the pull.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, v.getHeight(), 0));
	}
}
