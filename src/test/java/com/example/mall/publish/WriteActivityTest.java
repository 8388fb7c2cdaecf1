package com.example.mall.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.example.mall.AppTestCase;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.modle.ImageUpdateModle;
import com.example.mall.selectphotofromsdcard.ImgFileListActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WriteActivityTest extends AppTestCase {

	/** A publish screen that is just the image grid. */
	public static class GridScreen extends WriteActivity {
		GridViewForListView grid;

		@Override
		public void initWidget() {
			super.initWidget();
			grid = new GridViewForListView(this);
			setContentView(grid);
			setMaxAmount(3);
			ImageUpdateModle old = new ImageUpdateModle();
			old.setNAME("old1.jpg");
			old.setURL("http://127.0.0.1/upload/old1.jpg");
			setPreviousListfile(new ArrayList<ImageUpdateModle>(Arrays.asList(old)));
			setGridViewForListView(this, grid);
		}
	}

	@Test
	public void addCellOpensThePickerAndPickedImagesFillTheGridUpToTheLimit() {
		GridScreen screen = Robolectric.buildActivity(GridScreen.class).setup().get();
		ListAdapter adapter = screen.grid.getAdapter();
		// 已有图片 + 添加
		assertEquals(2, adapter.getCount());
		screen.grid.performItemClick(adapter.getView(1, null, screen.grid), 1, 1);
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImgFileListActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(2, picker.getIntExtra("max", 0));

		Intent result = new Intent();
		result.putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
		// 达到上限，没有添加格
		assertEquals(3, adapter.getCount());
		assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), screen.getImgPath());

		// 删除已有图片记入删除列表，删除新图片只从列表中去掉
		adapter.getView(0, null, screen.grid).findViewById(com.example.mall.R.id.img_close).performClick();
		assertEquals("old1.jpg", screen.getDeleteImgList().get(0).getNAME());
		adapter.getView(0, null, screen.grid).findViewById(com.example.mall.R.id.img_close).performClick();
		assertEquals(Arrays.asList("/sdcard/b.jpg"), screen.getImgPath());
		assertEquals(1, screen.getDeleteImgList().size());
		assertEquals(2, adapter.getCount());
		assertTrue(screen.getImgPath() != screen.getImgPath());
	}
}
