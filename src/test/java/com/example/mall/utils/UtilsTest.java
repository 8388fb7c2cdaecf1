package com.example.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UtilsTest extends AppTestCase {

	@Test
	public void shareOpensTheSystemChooserWithTheAppName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ShareUtils(activity).share();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("商城", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imageBrowerShowsAPagerAtThePosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ImageUtils().imageBrower(activity, 1,
				new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		dialog.dismiss();

		new ImageUtils().imageBrower(activity, 0, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void zoomedCopyIsSmallAndNamedAndRichTextCopiesAreDeleted() throws Exception {
		FileUtils fileUtils = new FileUtils();
		File dir = new File(fileUtils.getStorageDirectory());
		dir.mkdirs();
		File src = new File(dir, "IMG_2024_01_01_10_00_00.jpg");
		Bitmap big = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(src);
		big.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		File zoom = ImageFactory.getInstance().getZoomImageFile(src.getAbsolutePath(), "WriteHuoyuan_richImage0");
		assertEquals(new File(dir, "WriteHuoyuan_richImage0.jpg"), zoom);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(zoom.getAbsolutePath(), options);
		assertEquals(800, Math.max(options.outWidth, options.outHeight));

		fileUtils.savaBitmap("clipImg", big);
		assertTrue(new File(fileUtils.getBitmapPath("clipImg")).exists());

		fileUtils.deleteRichTextImage();
		assertFalse(src.exists());
		assertFalse(zoom.exists());
		assertTrue(new File(fileUtils.getBitmapPath("clipImg")).exists());
		fileUtils.deleteFile();
		assertEquals(0, dir.list().length);
		assertNull(fileUtils.getFilePathFromUri(null));
		assertEquals(src.getAbsolutePath(), fileUtils.getFilePathFromUri(android.net.Uri.fromFile(src)));
	}
}
