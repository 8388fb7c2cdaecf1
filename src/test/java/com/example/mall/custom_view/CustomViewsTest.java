package com.example.mall.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.vipcentrality.setting.SwitchButton;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The custom views, driven by hand: paging and taps of the carousel, the rich text editor's blocks, and the small views. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	private Activity activity;
	private FrameLayout root;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	private static void touch(View v, int action, float x, float y, long t) {
		MotionEvent e = MotionEvent.obtain(0, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Swipes right to left (next page) or left to right (previous page), then lets the scroll finish. */
	private static void swipe(ViewFlow vf, boolean next) {
		long t = SystemClock.uptimeMillis();
		float from = next ? 250 : 50, to = next ? 50 : 250;
		touch(vf, MotionEvent.ACTION_DOWN, from, 50, t);
		touch(vf, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, t + 10);
		touch(vf, MotionEvent.ACTION_MOVE, to, 50, t + 20);
		touch(vf, MotionEvent.ACTION_UP, to, 50, t + 30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		vf.computeScroll();
		vf.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void viewFlowPagesInALoopAndReportsDataIndexes() {
		ViewFlow vf = new ViewFlow(activity, Robolectric.buildAttributeSet().build());
		root.addView(vf, new FrameLayout.LayoutParams(300, 100));
		CircleFlowIndicator indicator = new CircleFlowIndicator(activity);
		root.addView(indicator);
		final List<Integer> switched = new ArrayList<Integer>();
		final List<Integer> clicked = new ArrayList<Integer>();
		vf.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		vf.setFlowIndicator(indicator);
		vf.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				switched.add(position);
				// 当前页就是这个位置的数据
				assertEquals(Arrays.asList("a", "b", "c").get(position), ((TextView) view).getText().toString());
			}
		});
		vf.setOnItemClickListener(new ViewFlow.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				clicked.add(position);
			}
		});
		vf.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		vf.layout(0, 0, 300, 100);
		assertEquals(3, vf.getChildCount());
		assertEquals(300, vf.getScrollX());
		assertEquals("a", ((TextView) vf.getSelectedView()).getText().toString());

		swipe(vf, true);
		swipe(vf, true);
		swipe(vf, true);
		swipe(vf, false);
		assertEquals(Arrays.asList(1, 2, 0, 2), switched);
		assertEquals(300, vf.getScrollX());

		long t = SystemClock.uptimeMillis();
		touch(vf, MotionEvent.ACTION_DOWN, 150, 50, t);
		touch(vf, MotionEvent.ACTION_UP, 150, 50, t + 50);
		assertEquals(Arrays.asList(2), clicked);
	}

	@Test
	public void viewFlowAutoFlowAdvances() {
		ViewFlow vf = new ViewFlow(activity, Robolectric.buildAttributeSet().build());
		root.addView(vf, new FrameLayout.LayoutParams(300, 100));
		final List<Integer> switched = new ArrayList<Integer>();
		vf.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		vf.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				switched.add(position);
			}
		});
		vf.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		vf.layout(0, 0, 300, 100);
		vf.setTimeSpan(5000);
		vf.startAutoFlowTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		vf.computeScroll();
		assertTrue(switched.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		vf.computeScroll();
		vf.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1), switched);
		root.removeView(vf);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		vf.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1), switched);
	}

	@Test
	public void richTextEditorSplitsAtTheCursorAndReportsItsStructure() throws Exception {
		RichTextEditor editor = new RichTextEditor(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.hintText, "详细介绍").build());
		root.addView(editor);
		final int[] clicks = { 0 };
		editor.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override
			public void layoutClick() {
				clicks[0]++;
			}
		});
		EditText first = (EditText) editor.getChildAt(0);
		assertEquals("详细介绍", first.getHint().toString());
		editor.insertText("hello world");
		first.setSelection(5);
		editor.insertImage("/sdcard/a.png");
		editor.insertImageByURL("http://host/b.png");
		editor.insertText("end");
		assertEquals(5, editor.getChildCount());
		assertEquals("hello", first.getText().toString());
		assertEquals(" world", ((EditText) editor.getChildAt(2)).getText().toString());

		HashMap<String, Object> data = editor.getRichEditData();
		JSONArray text = new JSONArray((String) data.get("text"));
		String[][] expected = { { "TEXT", "hello" }, { "IMAGE", "1" }, { "TEXT", " world" },
				{ "IMAGE", "http://host/b.png" }, { "TEXT", "end" } };
		assertEquals(expected.length, text.length());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], text.getJSONObject(i).getString("ITMODE"));
			assertEquals(expected[i][1], text.getJSONObject(i).getString("ITVALUE"));
		}
		assertEquals(Arrays.asList("/sdcard/a.png"), data.get("imgUrls"));

		long t = SystemClock.uptimeMillis();
		touch(editor, MotionEvent.ACTION_DOWN, 10, 10, t);
		assertEquals(1, clicks[0]);

		// 删除第一张图片，前后文字合并
		editor.getChildAt(1).findViewById(R.id.image_close).performClick();
		assertEquals(3, editor.getChildCount());
		assertEquals("hello world", first.getText().toString());
		assertTrue(((List<?>) editor.getRichEditData().get("imgUrls")).isEmpty());

		editor.setIntercept(true);
		assertNull(first.getHint());
		assertFalse(first.isFocusable());
		assertEquals(View.GONE, editor.getChildAt(1).findViewById(R.id.image_close).getVisibility());
		assertTrue(editor.onInterceptTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void smallViews() {
		SwitchButton sb = new SwitchButton(activity, Robolectric.buildAttributeSet().build());
		root.addView(sb);
		final List<Boolean> states = new ArrayList<Boolean>();
		sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				states.add(isChecked);
			}
		});
		sb.performClick();
		sb.performClick();
		assertEquals(Arrays.asList(true, false), states);

		ClearEditText et = new ClearEditText(activity, Robolectric.buildAttributeSet().build());
		root.addView(et);
		et.requestFocus();
		assertNull(et.getCompoundDrawables()[2]);
		et.setText("abc");
		assertNotNull(et.getCompoundDrawables()[2]);

		SideBar sideBar = new SideBar(activity, Robolectric.buildAttributeSet().build());
		root.addView(sideBar, new FrameLayout.LayoutParams(40, 280));
		sideBar.layout(0, 0, 40, 280);
		TextView dialog = new TextView(activity);
		sideBar.setTextView(dialog);
		final List<String> letters = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		long t = SystemClock.uptimeMillis();
		touch(sideBar, MotionEvent.ACTION_DOWN, 20, 5, t);
		touch(sideBar, MotionEvent.ACTION_MOVE, 20, 15, t + 10);
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals("A", dialog.getText().toString());
		touch(sideBar, MotionEvent.ACTION_UP, 20, 275, t + 20);
		assertEquals(Arrays.asList("热门", "A"), letters);
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	@Test
	public void clipZoomImageViewCoversAndClipsTheBox() {
		ClipZoomImageView zoom = new ClipZoomImageView(activity);
		zoom.setHorizontalPadding(50);
		zoom.setVerticalPadding(100);
		zoom.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		root.addView(zoom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		zoom.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		zoom.layout(0, 0, 300, 400);
		// 框为200x200，图片100x50要放大4倍才能盖满
		float[] values = new float[9];
		zoom.getImageMatrix().getValues(values);
		assertEquals(4f, values[0], 0.001f);
		Bitmap clipped = zoom.clip();
		assertEquals(200, clipped.getWidth());
		assertEquals(200, clipped.getHeight());
	}
}
