/*
 * Opens and edits a shop through CreateShopActivity and checks the "shop" table of the fake
 * server. A helper taps an image slot, picks a source in the dialog that pops up, and returns the
 * intent it started; the album source gets a file URI back, while the camera source gets no data
 * and relies on the file the screen named. One test edits the existing shop, one shows that a
 * second shop for the same user is refused, and one delivers a camera result after the screen was
 * recreated.
 */
package com.example.mall.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open or edit my shop. */
public class CreateShopActivityTest extends AppTestCase {

	/** Taps an image slot and one of the two sources in the dialog; gives the intent that went out. */
	private static Intent chooseSource(Activity screen, int slot, int source) {
		screen.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// The intent started by the source choice is popped here, so the caller checks exactly
		// this one.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void opensAShopWithLogoFromTheAlbumAndShopPhotoFromTheCamera() throws Exception {
		login("13800000001");
		final CreateShopActivity screen = Robolectric.buildActivity(CreateShopActivity.class).setup().get();
		assertEquals("我要开店", text(screen, R.id.tv_title));
		type(screen, R.id.et_name_shop, "张三童装");
		type(screen, R.id.et_describe_shop, "杭州童装零售");
		type(screen, R.id.et_runType, "童装");
		type(screen, R.id.et_name_personal, "张三");
		type(screen, R.id.et_phone, "13800000001");
		type(screen, R.id.et_ID, "330106199001010011");

		// tv_three starts an ACTION_PICK album request; tv_one, below, starts an image-capture
		// request.
		Intent album = chooseSource(screen, R.id.img_logo, R.id.tv_three);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File logo = putPhoto("shoplogo.png", new File(Environment.getExternalStorageDirectory(), "DCIM/logo.png"));
		// The album reply points at the logo file through a file URI.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));

		Intent camera = chooseSource(screen, R.id.img_shop, R.id.tv_one);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// 相机把照片写到指定的文件
		putPhoto("shopimage.png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Opening and editing both finish with result code 501.
		assertEquals(501, shadowOf(screen).getResultCode());
		Map<String, Object> shop = server.store().find("shop", "USERID", "10001");
		assertEquals("张三童装", shop.get("SHOPNAME"));
		assertEquals("杭州童装零售", shop.get("TITLE"));
		assertEquals("童装", shop.get("SHOPRUNTYPE"));
		assertEquals("张三 330106199001010011 13800000001", shop.get("SHOPUSERNAME") + " " + shop.get("IDCARD") + " " + shop.get("PHONE"));
		assertTrue(((String) shop.get("LOGONAME")).contains("/Upload/"));
		assertTrue(((String) shop.get("SHOPIMAGENAME")).contains("/Upload/"));
		// No ID-card photo was chosen, so IDCARD1 is stored as an empty string.
		assertEquals("", shop.get("IDCARD1"));
	}

	@Test
	public void editsMyShopKeepingItsImages() throws Exception {
		login("13800000002");
		// The current logo path is kept, so the test can check that an edit without a new image
		// leaves it unchanged.
		String logo = (String) server.store().find("shop", "SHOPNO", "S001").get("LOGONAME");
		// The "role" of "update" and the SHOPNO extra put the screen in edit mode: a different
		// title and button text, and the ID row hidden.
		Intent intent = new Intent().putExtra("role", "update").putExtra("SHOPNO", "S001");
		final CreateShopActivity screen = Robolectric.buildActivity(CreateShopActivity.class, intent).setup().get();
		waitFor(() -> "李四服饰".equals(text(screen, R.id.et_name_shop)));
		assertEquals("修改店铺信息", text(screen, R.id.tv_title));
		assertEquals("确定修改", text(screen, R.id.btn_ok));
		assertEquals(View.GONE, screen.findViewById(R.id.rela_IDNO).getVisibility());
		assertEquals("童装、成人装", text(screen, R.id.et_runType));
		type(screen, R.id.et_name_shop, "李四服饰批发");

		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(501, shadowOf(screen).getResultCode());
		Map<String, Object> shop = server.store().find("shop", "SHOPNO", "S001");
		assertEquals("李四服饰批发", shop.get("SHOPNAME"));
		// TITLE is expected to hold the stored description, which the test never typed.
		assertEquals("童装成人装批发零售", shop.get("TITLE"));
		assertEquals(logo, shop.get("LOGONAME"));
	}

	@Test
	public void aSecondShopIsRefused() throws Exception {
		login("13800000002");
		final CreateShopActivity screen = Robolectric.buildActivity(CreateShopActivity.class).setup().get();
		type(screen, R.id.et_name_shop, "第二家店");
		screen.findViewById(R.id.btn_ok).performClick();
		// Any toast ends the wait, and the exact refusal text is then checked.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("操作失败:您已开过店铺", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
		// The server still holds exactly one shop for this user.
		assertEquals(1, server.store().where("shop", "USERID", "10002").size());
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRecreatedStillGoesIn() throws Exception {
		login("13800000001");
		// The controller is kept so the same screen can be recreated later.
		ActivityController<CreateShopActivity> controller = Robolectric.buildActivity(CreateShopActivity.class).setup();
		type(controller.get(), R.id.et_name_shop, "张三童装");
		Intent camera = chooseSource(controller.get(), R.id.img_shop, R.id.tv_one);
		// The photo is written to the camera's output path before recreation, as a camera would do
		// while the screen is gone.
		putPhoto("shopimage.png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// 相机在前台时系统回收并重建了这个界面
		CreateShopActivity screen = controller.recreate().get();
		// The result is delivered straight to the new instance with request code 200; the upload
		// only succeeds if the output path survived the recreation.
		shadowOf(screen).callOnActivityResult(200, Activity.RESULT_OK, null);

		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(screen::isFinishing);
		assertTrue(((String) server.store().find("shop", "USERID", "10001").get("SHOPIMAGENAME")).contains("/Upload/"));
	}
}
