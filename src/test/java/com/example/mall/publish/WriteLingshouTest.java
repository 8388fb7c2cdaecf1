/*
 * Publishes and edits retail items through WriteLingshou and checks the "product" table, with
 * photos chosen through the real album picker activity. The screen is opened with status
 * "lingshou", thumbnails come from ImgFileListActivity run against a fake album of three photos,
 * and the description image comes from a gallery content URI. The last test signs in as an account
 * without a shop and expects a refusal toast, an open screen and no record.
 */
package com.example.mall.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.mall.Album;
import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.custom_view.RichTextEditor;
import com.example.mall.modle.ChanpinSimpleModle;
import com.example.mall.publish.activity.ExtraServiceActivity;
import com.example.mall.selectphotofromsdcard.ImgFileListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Publish and edit a retail item; choosing its photos in the album picker (ImgFileListActivity). */
public class WriteLingshouTest extends AppTestCase {
	/**
	 * The fake album is filled before every test; each test then signs in itself because they use
	 * different accounts.
	 */
	@Before
	public void photosOnThePhone() throws Exception {
		Album.holding("goods1.png", "goods2.png", "goods3.png");
	}

	@Test
	public void publishesARetailItemWithPhotosAndDescription() throws Exception {
		login("13800000002");
		loadConfig();
		final WriteLingshou write = Robolectric.buildActivity(WriteLingshou.class,
				new Intent().putExtra("status", "lingshou")).setup().get();
		assertEquals("上传零售", text(write, R.id.tv_title));
		type(write, R.id.et_title, "儿童卫衣");
		pick(write, R.id.tv_classis, "童装");
		pick(write, R.id.tv_unit, "件");
		type(write, R.id.ed_amount, "60");
		type(write, R.id.et_price, "49.5");
		type(write, R.id.et_weight, "0.4");
		pick(write, R.id.tv_goodsSet, "全新");

		// 缩略图：添加格打开相册，选两张
		GridViewForListView grid = (GridViewForListView) write.findViewById(R.id.gridView1);
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(write).getNextStartedActivity();
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());
		// The album activity is built from the very intent the screen started, so any extras the
		// screen put on it reach the picker.
		final ImgFileListActivity album = Robolectric.buildActivity(ImgFileListActivity.class, pick).setup().get();
		// The folder list fills in asynchronously; the photos fall into a single folder.
		waitFor(() -> ((ListView) album.findViewById(R.id.listView)).getAdapter().getCount() == 1);
		((ListView) album.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// Opening that folder titles the screen "Camera" and shows all three photos.
		assertEquals("Camera", text(album, R.id.tv_title));
		GridView photoGrid = (GridView) album.findViewById(R.id.gridView);
		assertEquals(3, photoGrid.getAdapter().getCount());
		photoGrid.performItemClick(null, 0, 0);
		// Positions 0 and 2 are picked, and the done label counts the two picks.
		photoGrid.performItemClick(null, 2, 2);
		assertEquals("完成(2/9)", text(album, R.id.tv_ok));
		album.findViewById(R.id.tv_ok).performClick();
		// The album's own result code and intent are fed back, so what the screen receives is the
		// picker's real output.
		shadowOf(write).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// 两张图片和添加格
		assertEquals(3, grid.getAdapter().getCount());

		// 描述：文字后插入相册中的一张图片
		RichTextEditor richText = (RichTextEditor) write.findViewById(R.id.richText);
		EditText description = (EditText) richText.getChildAt(0);
		description.setText("加绒加厚");
		description.setSelection(description.length());
		// This button opens the system gallery with ACTION_PICK; the reply, a media content URI
		// with id 2, is inserted after the text.
		write.findViewById(R.id.img_addPicture).performClick();
		Intent gallery = shadowOf(write).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// A successful retail publish finishes with result code 101.
		assertEquals(101, shadowOf(write).getResultCode());
		Map<String, Object> p = server.store().find("product", "TITLE", "儿童卫衣");
		Intent extra = shadowOf(write).getNextStartedActivity();
		assertEquals(ExtraServiceActivity.class.getName(), extra.getComponent().getClassName());
		assertEquals("LINGSHOU", extra.getStringExtra("Method"));
		assertEquals(p.get("PRODUCTNO"), extra.getStringExtra("TypeNo"));
		// The "lingshou" status extra is stored as DEALMODE "LINGSHOU".
		assertEquals("LINGSHOU", p.get("DEALMODE"));
		// The seller's shop number and the location ids "2 201 20101" are filled in even though
		// the test never chooses them.
		assertEquals("S001", p.get("SHOPNO"));
		assertEquals("TZ", p.get("PRODUCTTYPE"));
		assertEquals("1", p.get("UNIT"));
		assertEquals(60, ((Number) p.get("NUM")).intValue());
		assertEquals(49.5, ((Number) p.get("PRICE")).doubleValue(), 0.001);
		assertEquals("0.4", p.get("WEIGHT"));
		assertEquals("1", p.get("GOODSSET"));
		assertEquals("2 201 20101", p.get("PID") + " " + p.get("CID") + " " + p.get("DID"));
		// Both album picks become IMAGES; the description gives two IMAGETEXT entries, text then
		// image.
		assertEquals(2, ((List<?>) p.get("IMAGES")).size());
		List<Map<String, Object>> imageText = (List<Map<String, Object>>) p.get("IMAGETEXT");
		assertEquals(2, imageText.size());
		assertEquals("加绒加厚", imageText.get(0).get("ITVALUE"));
		assertEquals("IMAGE", imageText.get(1).get("ITMODE"));
		assertTrue(((String) imageText.get(1).get("ITVALUE")).contains("/Upload/"));
	}

	@Test
	public void anEditChangesThePriceAndDropsARemovedPhoto() throws Exception {
		login("13800000002");
		loadConfig();
		Map<String, Object> before = server.store().find("product", "PRODUCTNO", "P001");
		Object endDate = before.get("ENDDATE");
		// A copy of the stored description list is taken, so the later comparison does not share
		// the store's list object.
		Object imageText = new ArrayList<Object>((List<?>) before.get("IMAGETEXT"));
		ChanpinSimpleModle info = new ChanpinSimpleModle();
		info.setPRODUCTNO("P001");
		final WriteLingshou write = Robolectric.buildActivity(WriteLingshou.class,
				new Intent().putExtra("info", info).putExtra("status", "lingshou")).setup().get();
		waitFor(() -> "纯棉儿童T恤".equals(text(write, R.id.et_title)));
		assertEquals("详情修改", text(write, R.id.tv_title));
		assertEquals("童装", text(write, R.id.tv_classis));
		// Colours are shown by name but stored as the codes "1,2"; sizes, never shown here, must
		// stay "5,6".
		assertEquals("红色,蓝色", text(write, R.id.tv_color));
		type(write, R.id.et_price, "35");
		ListAdapter images = ((GridViewForListView) write.findViewById(R.id.gridView1)).getAdapter();
		assertEquals(2, images.getCount());
		// getView builds the cell for position 0, and its close button removes that photo; after
		// the save, IMAGES is expected to be empty.
		images.getView(0, null, null).findViewById(R.id.img_close).performClick();

		write.findViewById(R.id.btn_ok).performClick();
		waitFor(write::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> p = server.store().find("product", "PRODUCTNO", "P001");
		assertEquals(35, ((Number) p.get("PRICE")).intValue());
		assertEquals("纯棉儿童T恤", p.get("TITLE"));
		assertEquals("TZ", p.get("PRODUCTTYPE"));
		assertEquals("1,2", p.get("COLOR"));
		assertEquals("5,6", p.get("SIZE"));
		assertEquals(endDate, p.get("ENDDATE"));
		assertEquals(imageText, p.get("IMAGETEXT"));
		assertEquals(0, ((List<?>) p.get("IMAGES")).size());
	}

	@Test
	public void publishingWithoutAShopShowsTheRefusal() throws Exception {
		// This account owns no shop, so the server refuses a retail publish.
		login("13800000001");
		loadConfig();
		final WriteLingshou write = Robolectric.buildActivity(WriteLingshou.class,
				new Intent().putExtra("status", "lingshou")).setup().get();
		type(write, R.id.et_title, "没有店铺的商品");
		write.findViewById(R.id.btn_ok).performClick();
		// The test waits on the toast text, because the screen stays open and never finishes.
		waitFor(() -> "发布失败:请先开店".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!write.isFinishing());
		// find returns null here, because no product with this title was stored.
		assertEquals(null, server.store().find("product", "TITLE", "没有店铺的商品"));
	}
}
