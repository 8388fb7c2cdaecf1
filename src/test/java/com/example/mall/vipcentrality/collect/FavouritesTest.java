/*
 * Adds favourites through the Favorite.ashx call, then checks the CollectActivity tabs, each
 * listing its kind in its own tagged fragment. Edit mode adds check boxes and a delete bar, and
 * each delete asks for confirmation. Confirming reloads the list and removes the rows from the
 * favorite table. Goods taken offline through Onlinemark.ashx get a mark in the wholesale and
 * retail tabs.
 */
package com.example.mall.vipcentrality.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.collect.activity.CollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** View favourites by kind, and delete favourites. */
public class FavouritesTest extends AppTestCase {

	private void favour(String cartType, String typeNo) {
		// OperType "1" adds the item of the given kind and number to the logged-in user's
		// favourites.
		call("UserInfo/Favorite.ashx", "OperType", "1", "CartType", cartType, "TypeNo", typeNo);
	}

	@Test
	public void eachTabListsItsKindAndATapOpensTheDetail() throws Exception {
		login("13800000001");
		favour("PIFA", "P007");
		favour("Product", "P001");
		favour("Shop", "S001");
		favour("Huoyuan", "H001");
		favour("Buy", "B003");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// One favourite of each of the five kinds gives every tab a row to open.
		eachTabOpensItsDetail(collect);
	}

	@Test
	public void deletesTheTickedFavouritesAndAnEmptiedListShowsEmpty() throws Exception {
		login("13800000001");
		favour("PIFA", "P007");
		favour("PIFA", "P008");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ListView list = list(collect, "fragment_pifa", 2);
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));

		TextView edit = (TextView) collect.findViewById(R.id.head).findViewById(R.id.tv_ok);
		edit.performClick();
		// The head's tv_ok switches to edit mode: its text becomes 完成 and the tab bar is hidden.
		assertEquals("完成", text(edit));
		assertEquals(View.GONE, collect.findViewById(R.id.navigation).getVisibility());
		tapRow(list, 1);
		assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.mCheckBox)).isChecked());
		View fragmentView = collect.getSupportFragmentManager().findFragmentByTag("fragment_pifa").getView();
		// The delete bar belongs to the wholesale fragment, so it is looked up through that
		// fragment's own view.
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// 删除后列表重新读取，仍在编辑状态
		list = list(collect, "fragment_pifa", 1);
		assertEquals("男士衬衫批发", text(list.getChildAt(0), R.id.tv_title));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mCheckBox).getVisibility());
		assertEquals(1, server.store().where("favorite", "USERID", "10001").size());
		// The ticked row 1 was P007, so after the delete the one row left is P008.
		assertEquals("P008", server.store().find("favorite", "USERID", "10001").get("TYPENO"));

		// line_all ticks every row, so the second delete empties the table. The store is polled
		// until the last record is gone before the list is checked.
		fragmentView.findViewById(R.id.line_all).performClick();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.store().find("favorite", "USERID", "10001") == null);
		list(collect, "fragment_pifa", 0);
		assertNull(server.store().find("favorite", "USERID", "10001"));
	}

	@Test
	public void goodsNoLongerOnSaleAreMarkedInTheWholesaleAndRetailTabs() throws Exception {
		login("13800000002");
		// P003 is taken offline before the favourites are added. In each tab the first row keeps
		// tv_invalid INVISIBLE and the second shows it.
		call("Mall/Onlinemark.ashx", "OperType", "P", "NO", "P003", "ONlineMark", "0");
		favour("PIFA", "P010");
		favour("PIFA", "P007");
		favour("Product", "P003");
		favour("Product", "P001");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ListView pifa = list(collect, "fragment_pifa", 2);
		assertEquals("童装套装批发", text(pifa.getChildAt(0), R.id.tv_title));
		assertEquals(View.INVISIBLE, pifa.getChildAt(0).findViewById(R.id.tv_invalid).getVisibility());
		assertEquals(View.VISIBLE, pifa.getChildAt(1).findViewById(R.id.tv_invalid).getVisibility());

		collect.findViewById(R.id.tv_lingshou).performClick();
		ListView lingshou = list(collect, "fragment_lingshou", 2);
		assertEquals("纯棉儿童T恤", text(lingshou.getChildAt(0), R.id.tv_title));
		assertEquals(View.INVISIBLE, lingshou.getChildAt(0).findViewById(R.id.tv_invalid).getVisibility());
		assertEquals(View.VISIBLE, lingshou.getChildAt(1).findViewById(R.id.tv_invalid).getVisibility());
	}

	@Test
	public void deletingInAnEmptyRetailTabSendsNothing() throws Exception {
		login("13800000001");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		collect.findViewById(R.id.tv_lingshou).performClick();
		list(collect, "fragment_lingshou", 0);
		collect.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		View fragmentView = collect.getSupportFragmentManager().findFragmentByTag("fragment_lingshou").getView();
		fragmentView.findViewById(R.id.tv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any posted work first, so the bottom bar still showing means
		// the delete on an empty list changed nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.line_bootom).getVisibility());
	}
}
