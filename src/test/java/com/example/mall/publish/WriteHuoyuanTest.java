/*
 * Publishes and edits a stock lot through WriteHuoyuan and checks the "inventory" table of the
 * fake server. The publish test fills every picker, takes the address from the district picker's
 * result, feeds a thumbnail back as an album result, and writes a description with text followed
 * by a camera photo. The intents the screen starts are read in order, so that after submit the
 * next one is the extra-service screen. The edit test takes a snapshot of the stored record,
 * changes only the price, and compares the rest with the snapshot.
 */
package com.example.mall.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.modle.HuoyuanInfo;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.vipcentrality.activity.DetailCityListAcitvity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish and edit a stock lot (货源). */
public class WriteHuoyuanTest extends AppTestCase {

	/**
	 * Each test runs as the seller account; the stored lot is expected to carry USERID "10002".
	 */
	@Before
	public void seller() throws Exception {
		login("13800000002");
		loadConfig();
	}

	@Test
	public void publishesAStockLot() throws Exception {
		final WriteHuoyuan write = Robolectric.buildActivity(WriteHuoyuan.class).setup().get();
		assertEquals("发布货源", text(write, R.id.tv_title));
		type(write, R.id.et_title, "库存牛仔布");
		pick(write, R.id.tv_classis, "布料辅料");
		pick(write, R.id.tv_unit, "米");
		type(write, R.id.ed_amount, "5000");
		type(write, R.id.et_price, "6.5");
		// Picker choices become codes; this test's deal mode, stock age, trade mode and logistics
		// are stored as "2 2 1 2".
		pick(write, R.id.tv_dealMode, "可拆分");
		pick(write, R.id.tv_stockTime, "一到两年");
		pick(write, R.id.tv_tradeMode, "现货");
		pick(write, R.id.tv_logisticsSet, "自提");
		write.findViewById(R.id.tv_validity).performClick();
		AlertDialog dateDialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(2030, 0, 15);
		dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// 发货地址
		write.findViewById(R.id.tv_address).performClick();
		// Tapping the address opens the district picker, and its reply supplies the three location
		// ids plus the text shown in the label.
		Intent region = shadowOf(write).getNextStartedActivity();
		assertEquals(DetailCityListAcitvity.class.getName(), region.getComponent().getClassName());
		// The record stores these ids together with the street text typed below, giving "1 101
		// 10101 文三路8号仓库".
		shadowOf(write).receiveResult(region, 1, new Intent().putExtra("PID", "1").putExtra("CID", "101").putExtra("DID", "10101")
				.putExtra("address", "浙江省杭州市西湖区"));
		assertEquals("浙江省杭州市西湖区", text(write, R.id.tv_address));
		type(write, R.id.et_address, "文三路8号仓库");

		// The photo is placed at a camera-folder path, and that file's path is handed back below
		// as the album's result.
		File camera = putPhoto("goods5.png", new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/lot.png"));
		// 缩略图：相册返回的一张
		((GridViewForListView) write.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		Intent album = shadowOf(write).getNextStartedActivity();
		// The album reply is a "files" list holding one path, which becomes the single entry of
		// IMAGES.
		shadowOf(write).receiveResult(album, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(camera.getPath()))));
		// 描述：文字和一张现拍的照片
		EditText description = (EditText) ((RichTextEditor) write.findViewById(R.id.richText)).getChildAt(0);
		description.setText("整卷出售");
		description.setSelection(description.length());
		write.findViewById(R.id.img_takePicture).performClick();
		Intent capture = shadowOf(write).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera reply carries no data, so the photo must already sit at the EXTRA_OUTPUT path
		// the screen supplied before the result is delivered.
		putPhoto("goods5.png", new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(write).receiveResult(capture, Activity.RESULT_OK, null);

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// A successful stock-lot publish finishes with result code 301.
		assertEquals(301, shadowOf(write).getResultCode());
		Map<String, Object> lot = server.store().find("inventory", "TITLE", "库存牛仔布");
		// The region, album and camera intents were all consumed above, so this one is the
		// extra-service screen.
		Intent extra = shadowOf(write).getNextStartedActivity();
		assertEquals(ExtraServiceActivity.class.getName(), extra.getComponent().getClassName());
		assertEquals("HUOYUAN", extra.getStringExtra("Method"));
		assertEquals(lot.get("INVENTORYNO"), extra.getStringExtra("TypeNo"));
		assertEquals("10002 BLFL 1 5000", lot.get("USERID") + " " + lot.get("INVENTORYTYPE") + " " + lot.get("UNIT") + " " + lot.get("NUM"));
		assertEquals(6.5, ((Number) lot.get("PRICE")).doubleValue(), 0.001);
		assertEquals("2 2 1 2", lot.get("DEALMODE") + " " + lot.get("INVENTORYYEAR") + " " + lot.get("TRADEMODE") + " " + lot.get("LOGISTICSSET"));
		assertEquals("20300115", lot.get("ENDDATE"));
		assertEquals("1 101 10101 文三路8号仓库", lot.get("PID") + " " + lot.get("CID") + " " + lot.get("DID") + " " + lot.get("ADDRESS"));
		assertEquals(1, ((List<?>) lot.get("IMAGES")).size());
		// IMAGETEXT keeps the editor's order: the text block first, then the photo, whose stored
		// value holds an "/Upload/" path.
		List<Map<String, Object>> imageText = (List<Map<String, Object>>) lot.get("IMAGETEXT");
		assertEquals("TEXT 整卷出售", imageText.get(0).get("ITMODE") + " " + imageText.get(0).get("ITVALUE"));
		assertEquals("IMAGE", imageText.get(1).get("ITMODE"));
		assertTrue(((String) imageText.get(1).get("ITVALUE")).contains("/Upload/"));
	}

	@Test
	public void anEditKeepsWhatWasNotChanged() throws Exception {
		// The stored record is read before the edit, so the untouched fields can be compared
		// afterwards.
		Map<String, Object> before = server.store().find("inventory", "INVENTORYNO", "H001");
		Object endDate = before.get("ENDDATE");
		// The list is copied, so the expected value does not share the list object held by the
		// store.
		Object imageText = new ArrayList<Object>((List<?>) before.get("IMAGETEXT"));
		HuoyuanInfo info = new HuoyuanInfo();
		info.setINVENTORYNO("H001");
		final WriteHuoyuan write = Robolectric.buildActivity(WriteHuoyuan.class, new Intent().putExtra("info", info)).setup().get();
		// The screen loads the lot by INVENTORYNO alone; the stored title appearing marks the end
		// of loading.
		waitFor(() -> "库存童装一批".equals(text(write, R.id.et_title)));
		assertEquals("详情修改", text(write, R.id.tv_title));
		assertEquals("童装 整批 现货 买家承担运费", text(write, R.id.tv_classis) + " " + text(write, R.id.tv_dealMode) + " "
				+ text(write, R.id.tv_tradeMode) + " " + text(write, R.id.tv_logisticsSet));
		// Price is the only change; quantity, codes, location, validity and description must come
		// back as stored.
		type(write, R.id.et_price, "7");

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> lot = server.store().find("inventory", "INVENTORYNO", "H001");
		assertEquals(7, ((Number) lot.get("PRICE")).intValue());
		assertEquals(3000, ((Number) lot.get("NUM")).intValue());
		assertEquals("TZ 1 1 1 1 3", lot.get("INVENTORYTYPE") + " " + lot.get("UNIT") + " " + lot.get("DEALMODE") + " "
				+ lot.get("INVENTORYYEAR") + " " + lot.get("TRADEMODE") + " " + lot.get("LOGISTICSSET"));
		assertEquals("2 201 20101", lot.get("PID") + " " + lot.get("CID") + " " + lot.get("DID"));
		assertEquals(endDate, lot.get("ENDDATE"));
		assertEquals(imageText, lot.get("IMAGETEXT"));
		assertEquals(1, ((List<?>) lot.get("IMAGES")).size());
	}
}
