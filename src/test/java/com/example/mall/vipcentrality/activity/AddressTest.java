/*
 * Exercises the address list and the add/edit form. The list loads its rows, and tapping the add
 * button or a row starts the form. After a save or delete the form starts the list again, and the
 * test hands that intent back to the same list controller so it reloads. The store is then checked
 * for each address's default mark, region ids and presence. In select mode a tap returns the
 * address as a result instead of opening the form.
 */
package com.example.mall.vipcentrality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.modle.AddressModle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** List and pick addresses; add, edit and delete an address. */
public class AddressTest extends AppTestCase {

	/**
	 * Waits until the list shows the given number of rows. A list without an adapter counts as
	 * zero rows, so an empty list can be awaited as 0.
	 */
	private static ListView shown(ActivityController<AddressActivity> controller, final int rows) throws Exception {
		final ListView list = (ListView) controller.get().findViewById(R.id.listView);
		waitFor(() -> (list.getAdapter() == null ? 0 : list.getCount()) == rows);
		return list;
	}

	/** After a save or delete the form goes back to the list (CLEAR_TOP), which gets the intent again and reloads. */
	private static void backToList(AddAddressActivity form, ActivityController<AddressActivity> controller) throws Exception {
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent back = shadowOf(form).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Handing the intent to the existing controller, rather than building a new activity, is
		// what makes the open list receive it and reload.
		controller.newIntent(back);
	}

	@Test
	public void addsADefaultAddressWhichTheListShowsFirst() throws Exception {
		login("13800000001");
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
		// User 10001 starts with two addresses, A1 and A2. A1 is the default, so it is shown first
		// with its default tag.
		ListView list = shown(controller, 2);
		assertEquals("浙江省杭州市西湖区文三路100号", text(list.getChildAt(0), R.id.tv_address));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_default).getVisibility());

		controller.get().findViewById(R.id.btn_add).performClick();
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		// 新增时直接打开地区选择，它返回省市区
		Intent toRegion = shadowOf(form).getNextStartedActivity();
		assertEquals(DetailCityListAcitvity.class.getName(), toRegion.getComponent().getClassName());
		// When adding, the form opens the region picker by itself. The test answers with result
		// code 1, the address text and the PID, CID and DID extras, and the form shows the text in
		// tv_address.
		shadowOf(form).receiveResult(toRegion, 1, new Intent().putExtra("address", "广东省广州市天河区")
				.putExtra("PID", "2").putExtra("CID", "201").putExtra("DID", "20101"));
		assertEquals("广东省广州市天河区", text(form, R.id.tv_address));
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_phone, "13700000000");
		type(form, R.id.et_detail, "体育西路1号");
		type(form, R.id.et_postcode, "510000");
		((CheckBox) form.findViewById(R.id.cb_default)).setChecked(true);
		form.findViewById(R.id.btn_ok).performClick();

		backToList(form, controller);
		list = shown(controller, 3);
		assertEquals("王五", text(list.getChildAt(0), R.id.tv_name));
		assertEquals("广东省广州市天河区体育西路1号", text(list.getChildAt(0), R.id.tv_address));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_default).getVisibility());
		// Saving the new address as default clears A1's mark to "0". The new default then heads
		// the list, which now has three rows.
		assertEquals("0", server.store().find("address", "RECNO", "A1").get("DEFAULTMARK"));
		Map<String, Object> added = server.store().find("address", "RECNAME", "王五");
		assertEquals("20101", added.get("DID"));
		assertEquals("1", added.get("DEFAULTMARK"));
	}

	@Test
	public void editsATappedAddress() throws Exception {
		login("13800000001");
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
		tapRow(shown(controller, 2), 1);
		Intent toForm = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("modify", toForm.getStringExtra("status"));
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, toForm).setup().get();
		EditText detail = (EditText) form.findViewById(R.id.et_detail);
		// Tapping row 1 opens the form in "modify" status, filled from A2, with its default box
		// unchecked.
		assertEquals("天目山路200号公司前台", detail.getText().toString());
		assertFalse(((CheckBox) form.findViewById(R.id.cb_default)).isChecked());
		detail.setText("天目山路202号");
		form.findViewById(R.id.btn_ok).performClick();

		backToList(form, controller);
		// The store is polled until the new text lands, so the saved record is checked before the
		// list rows.
		waitFor(() -> "天目山路202号".equals(server.store().find("address", "RECNO", "A2").get("ADDRESS")));
		ListView list = shown(controller, 2);
		waitFor(() -> text(list.getChildAt(1), R.id.tv_address).endsWith("天目山路202号"));
		// Saving A2 with its default box still clear leaves A1's mark at "1".
		assertEquals("1", server.store().find("address", "RECNO", "A1").get("DEFAULTMARK"));
	}

	@Test
	public void deletingTheLastAddressLeavesTheListEmpty() throws Exception {
		login("13800000002");
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
		// User 10002 has a single address, A3. Deleting it and confirming the dialog leaves the
		// list at 0 rows and removes A3 from the store.
		tapRow(shown(controller, 1), 0);
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		form.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		backToList(form, controller);
		shown(controller, 0);
		assertNull(server.store().find("address", "RECNO", "A3"));
	}

	@Test
	public void anIncompleteAddressIsRefusedWithTheServersReason() throws Exception {
		login("13800000001");
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		// The add form starts the region picker at once; taking that intent without sending a
		// result leaves the region empty.
		shadowOf(form).getNextStartedActivity(); // 地区选择，未选就返回
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_phone, "13700000000");
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "请填写完整的收货信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).getNextStartedActivity());
		// Only name and phone are filled, so the save is refused with the server's message. No
		// screen is started, and user 10001 still has exactly two addresses.
		assertEquals(2, server.store().where("address", "USERID", "10001").size());
	}

	@Test
	public void inSelectModeATapReturnsTheAddress() throws Exception {
		login("13800000001");
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class,
				new Intent().putExtra("status", "select")).setup();
		assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.btn_add).getVisibility());
		tapRow(shown(controller, 2), 1);
		// With status "select" the add button is hidden. A tap finishes with result code 101,
		// carrying the tapped row's AddressModle under "data".
		assertEquals(101, shadowOf(controller.get()).getResultCode());
		AddressModle picked = shadowOf(controller.get()).getResultIntent().getParcelableExtra("data");
		assertEquals("A2", picked.getRECNO());
		assertEquals("天目山路200号公司前台", picked.getADDRESS());
	}
}
