/*
 * Tests the shipping-fee templates of seller 13800000002. It covers the list, the add/edit form
 * with its origin and specified-region rows, the region-group picker, delete and select mode. Each
 * child screen is built by the test from the captured intent, and results go back through
 * receiveResult. The list reloads once it receives the form's result. The saved logisticsset
 * record is read from the store to check TRANSMODE, PRICEMODE, DID and one ITEMS entry per
 * specified-region row.
 */
package com.example.mall.vipcentrality.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.modle.LogisticsModle;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** M1 list shipping-fee templates, M2 add, edit and delete a template. */
public class ShippingTemplateTest extends AppTestCase {

	/**
	 * Waits for the given row count. A list without an adapter counts as zero, so 0 rows can be
	 * awaited.
	 */
	private static ListView shown(LogisticsActivity templates, final int rows) throws Exception {
		final ListView list = (ListView) templates.findViewById(R.id.listView);
		waitFor(() -> (list.getAdapter() == null ? 0 : list.getCount()) == rows);
		return list;
	}

	@Test
	public void addsAnExpressTemplateWithASpecifiedRegionAndTheListReloads() throws Exception {
		login("13800000002");
		loadConfig();
		LogisticsActivity templates = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
		// The seller starts with one template, 全国快递, priced per piece.
		ListView list = shown(templates, 1);
		assertEquals("全国快递", text(list.getChildAt(0), R.id.tv_name));
		assertEquals("按件计价", text(list.getChildAt(0), R.id.tv_mode));

		templates.findViewById(R.id.btn_add).performClick();
		Intent toForm = shadowOf(templates).getNextStartedActivity();
		final AddLogisticsActivity form = Robolectric.buildActivity(AddLogisticsActivity.class, toForm).setup().get();
		type(form, R.id.et_name, "江浙沪快递");
		form.findViewById(R.id.tv_address_origin).performClick();
		Intent toOrigin = shadowOf(form).getNextStartedActivity();
		assertEquals(DetailCityListAcitvity.class.getName(), toOrigin.getComponent().getClassName());
		// The origin comes back from the region picker with result code 1, which makes DID 10201
		// the template's origin.
		shadowOf(form).receiveResult(toOrigin, 1, new Intent().putExtra("address", "浙江省宁波市海曙区")
				.putExtra("PID", "1").putExtra("CID", "102").putExtra("DID", "10201"));
		form.findViewById(R.id.tv_expressMode).performClick();
		pickInDialog("快递");
		// Choosing 快递 reveals the express block. Checking rb_weight relabels the first unit as
		// 首重(kg), here 1 kg for 10 and each further 1 kg for 4.
		assertEquals(View.VISIBLE, form.findViewById(R.id.line_express).getVisibility());
		((RadioButton) form.findViewById(R.id.rb_weight)).setChecked(true);
		assertEquals("首重(kg)", text(form, R.id.tv_first_item));
		type(form, R.id.et_first_item, "1");
		type(form, R.id.et_first_price, "10");
		type(form, R.id.et_second_item, "1");
		type(form, R.id.et_second_price, "4");

		// 指定地区一行: 勾选“华东”大区(浙江省、江苏省)
		form.findViewById(R.id.btn_add).performClick();
		View row = ((LinearLayout) form.findViewById(R.id.line_specify)).getChildAt(0);
		row.findViewById(R.id.tv_address).performClick();
		Intent toRegions = shadowOf(form).getNextStartedActivity();
		LogisticsCityListActivity regions = Robolectric.buildActivity(LogisticsCityListActivity.class, toRegions).setup().get();
		final ListView regionList = (ListView) regions.findViewById(R.id.listView);
		waitFor(() -> regionList.getAdapter() != null && regionList.getCount() == 7);
		assertEquals("华东", text(regionList.getChildAt(0), R.id.tv_content));
		// Ticking the 华东 group and confirming with img_ok returns its provinces. Forwarding that
		// result shows 浙江省,江苏省 in the row.
		regionList.getChildAt(0).findViewById(R.id.checkBox).performClick();
		regions.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		shadowOf(form).receiveResult(toRegions, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
		assertEquals("浙江省,江苏省", text(row, R.id.tv_address));
		((EditText) row.findViewById(R.id.et_first_item)).setText("1");
		((EditText) row.findViewById(R.id.et_first_price)).setText("6");
		((EditText) row.findViewById(R.id.et_second_item)).setText("1");
		((EditText) row.findViewById(R.id.et_second_price)).setText("2");

		form.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(form::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> added = server.store().find("logisticsset", "MODELNAME", "江浙沪快递");
		// Express is saved as TRANSMODE "2" and weight pricing as PRICEMODE "W".
		assertEquals("2", added.get("TRANSMODE"));
		assertEquals("W", added.get("PRICEMODE"));
		assertEquals("10201", added.get("DID"));
		// The region row becomes one ITEMS entry whose PITEMS holds both provinces, 2 entries,
		// with the row's own first price of 6.
		Map<?, ?> item = (Map<?, ?>) ((List<?>) added.get("ITEMS")).get(0);
		assertEquals(2, ((List<?>) item.get("PITEMS")).size());
		assertEquals("6", item.get("FIRSTUNITPRICE"));

		// Once the list gets the form's result it reloads, and the new template makes 2 rows.
		shadowOf(templates).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		shown(templates, 2);
	}

	@Test
	public void aSpecifiedRegionRowLeftWithoutARegionIsNotSaved() throws Exception {
		login("13800000002");
		loadConfig();
		final AddLogisticsActivity form = Robolectric.buildActivity(AddLogisticsActivity.class).setup().get();
		type(form, R.id.et_name, "同城快递");
		form.findViewById(R.id.tv_expressMode).performClick();
		pickInDialog("快递");
		form.findViewById(R.id.btn_add).performClick();
		// The added row has no region. The save still succeeds, but ITEMS is saved empty.
		form.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(form::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((List<?>) server.store().find("logisticsset", "MODELNAME", "同城快递").get("ITEMS")).size());
	}

	@Test
	public void anEditedTemplateKeepsItsTransportModeAndRegions() throws Exception {
		login("13800000002");
		loadConfig();
		LogisticsActivity templates = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
		tapRow(shown(templates, 1), 0);
		Intent toForm = shadowOf(templates).getNextStartedActivity();
		assertEquals("modify", toForm.getStringExtra("status"));
		final AddLogisticsActivity form = Robolectric.buildActivity(AddLogisticsActivity.class, toForm).setup().get();
		final EditText name = (EditText) form.findViewById(R.id.et_name);
		// The edit form fills from the server, so the test waits for the name before reading the
		// other fields.
		waitFor(() -> "全国快递".equals(name.getText().toString()));
		assertEquals("快递", text(form, R.id.tv_expressMode));
		assertEquals("浙江省杭州市西湖区", text(form, R.id.tv_address_origin));
		assertEquals("浙江省", text(((LinearLayout) form.findViewById(R.id.line_specify)).getChildAt(0), R.id.tv_address));

		name.setText("全国快递(新)");
		form.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(form::isFinishing);
		Map<String, Object> edited = server.store().find("logisticsset", "MODELID", "M1");
		assertEquals("全国快递(新)", edited.get("MODELNAME"));
		assertEquals("2", edited.get("TRANSMODE"));
		assertEquals("P", edited.get("PRICEMODE"));
		// Only the name changed; transport mode "2", per-piece mode "P" and the one region row are
		// saved unchanged.
		assertEquals(1, ((List<?>) edited.get("ITEMS")).size());

		shadowOf(templates).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		final ListView list = (ListView) templates.findViewById(R.id.listView);
		waitFor(() -> "全国快递(新)".equals(text(list.getChildAt(0), R.id.tv_name)));
	}

	@Test
	public void deletingTheLastTemplateLeavesTheListEmpty() throws Exception {
		login("13800000002");
		LogisticsActivity templates = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
		tapRow(shown(templates, 1), 0);
		Intent toForm = shadowOf(templates).getNextStartedActivity();
		final AddLogisticsActivity form = Robolectric.buildActivity(AddLogisticsActivity.class, toForm).setup().get();
		// Deleting from the form asks first. Once confirmed, the form finishes and M1 is gone, and
		// the form's result makes the list reload to 0 rows.
		form.findViewById(R.id.btn_logistics_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(form::isFinishing);
		assertNull(server.store().find("logisticsset", "MODELID", "M1"));

		shadowOf(templates).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		shown(templates, 0);
	}

	@Test
	public void inSelectModeTheTappedTemplateGoesBack() throws Exception {
		login("13800000002");
		LogisticsActivity templates = Robolectric.buildActivity(LogisticsActivity.class,
				new Intent().putExtra("status", "select")).setup().get();
		ListView list = shown(templates, 1);
		// performItemClick with position 0 fires the item listener. In select mode that finishes
		// with RESULT_OK and the template under "data".
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());
		LogisticsModle picked = shadowOf(templates).getResultIntent().getParcelableExtra("data");
		assertEquals("全国快递", picked.getMODELNAME());
	}
}
