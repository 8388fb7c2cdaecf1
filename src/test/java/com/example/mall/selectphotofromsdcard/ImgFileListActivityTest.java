package com.example.mall.selectphotofromsdcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ImgFileListActivityTest extends AppTestCase {

	/** The media store: one DATA column listing the images. */
	public static class FakeMediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : new String[] { "/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/Pictures/c.jpg" }) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaStore() {
		Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
	}

	private ImgFileListActivity open(Intent intent) throws Exception {
		final ImgFileListActivity activity = Robolectric.buildActivity(ImgFileListActivity.class, intent).setup().get();
		waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() == 2);
		return activity;
	}

	private void clickFolder(ImgFileListActivity activity, int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listView);
		listView.performItemClick(null, position, position);
	}

	private void clickImage(ImgFileListActivity activity, int position) {
		GridView gridView = (GridView) activity.findViewById(R.id.gridView);
		gridView.performItemClick(null, position, position);
	}

	@Test
	public void multiModeReturnsTheChosenPathsUpToTheLimit() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFileListActivity.class);
		intent.putExtra("max", 2);
		ImgFileListActivity activity = open(intent);
		clickFolder(activity, 0);
		assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		clickImage(activity, 1);
		// 返回文件夹列表，选择保留
		activity.onBackPressed();
		clickFolder(activity, 1);
		clickImage(activity, 0);
		activity.onBackPressed();
		clickFolder(activity, 0);
		clickImage(activity, 0);
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2/2)", ((TextView) activity.findViewById(R.id.tv_ok)).getText().toString());

		activity.findViewById(R.id.tv_ok).performClick();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(new ArrayList<String>(Arrays.asList("/sdcard/DCIM/Camera/b.jpg", "/sdcard/Pictures/c.jpg")),
				shadow.getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void singleModeReturnsTheTappedImage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFileListActivity.class);
		intent.putExtra("isSingled", true);
		ImgFileListActivity activity = open(intent);
		clickFolder(activity, 1);
		clickImage(activity, 0);
		assertTrue(activity.isFinishing());
		assertEquals("/sdcard/Pictures/c.jpg", shadowOf(activity).getResultIntent().getStringExtra("url"));
	}

	@Test
	public void singleModeGivesNoDataWhenNothingIsChosen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgFileListActivity.class);
		intent.putExtra("isSingled", true);
		ImgFileListActivity activity = open(intent);
		clickFolder(activity, 0);
		activity.onBackPressed();
		assertTrue(!activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
