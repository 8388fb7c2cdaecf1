/*
 * Lets the user pick photos from device storage on two screens: a list of folders that hold
 * images, then a grid of one folder's images. initWidget reads the mode and limit from the intent,
 * shows the folder list at once and starts a background media-store query. mHandler takes the
 * grouped result on the main thread. showFolders and showImages each replace the whole content
 * view and rebuild the header, and currentFolder records which screen is showing so that back goes
 * from grid to list. Picks gather in selectedList across folder switches and are returned from the
 * done button.
 */
package com.example.mall.selectphotofromsdcard;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.image_select.ImageSelectCommonAdapter;
import com.example.mall.image_select.ImageSelectViewHolder;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从SD卡选择图片：先列出有图片的文件夹，再显示一个文件夹中的图片。
 * 单选(isSingled=true)：返回extra "url"(图片路径)，未选择时不返回数据。
 * 多选：最多选 "max" 张(默认9)，点"完成"以RESULT_OK返回ArrayList<String> extra "files"。
 */
public class ImgFileListActivity extends MyBaseActivity implements View.OnClickListener {

	private Context context;
	private boolean isSingled;
	/**
	 * Upper bound on selectedList in multi-select mode; with 0 or less, every new pick is refused,
	 * since size() >= maxAmount already holds.
	 */
	private int maxAmount;

	private TextView tv_title, tv_ok;
	/** 当前显示的文件夹，为空时显示文件夹列表 **/
	private String currentFolder;

	/** 文件夹路径 -> 其中的图片路径 **/
	private LinkedHashMap<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
	/**
	 * Folder keys in the order the query first met them. FolderAdapter holds this same list
	 * object, so the handler refills it in place instead of replacing it.
	 */
	private List<String> folderList = new ArrayList<String>();
	/**
	 * Paths picked in multi-select mode, in pick order. showImages never clears it, so picks from
	 * several folders add up, and the done button returns it as it is.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();

	private FolderAdapter folderAdapter;
	private ImageAdapter imageAdapter;

	/**
	 * what code of the message that carries the loaded folder map.
	 */
	private final int CODE_IMAGES = 1;

	@Override
	public void initWidget() {
		context = this;
		isSingled = getIntent().getBooleanExtra("isSingled", false);
		maxAmount = getIntent().getIntExtra("max", 9);
		// Shows the folder list while it is still empty; the handler fills it once the background
		// query returns.
		showFolders();
		loadImages();
	}

	private void initHeadView(String title) {
		View head = findViewById(R.id.head);
		ImageView img_back = (ImageView) head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		tv_title = (TextView) head.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_ok = (TextView) head.findViewById(R.id.tv_ok);
		// Only multi-select shows the done button, because single-select returns on the first tap.
		if (!isSingled) {
			tv_ok.setVisibility(View.VISIBLE);
			tv_ok.setOnClickListener(this);
			updateOkText();
		}
	}

	private void updateOkText() {
		// Example: three picks with the default limit read 完成(3/9).
		tv_ok.setText("完成(" + selectedList.size() + "/" + maxAmount + ")");
	}

	/** 文件夹列表 **/
	private void showFolders() {
		// A null currentFolder marks the folder screen as current; the handler and onBackPressed
		// both test it.
		currentFolder = null;
		// Each switch inflates a fresh layout, so the header views and the adapter are rebuilt
		// every time.
		setContentView(R.layout.select_photo_from_sdcard_imgfilelist);
		initHeadView("选择相册");
		ListView listView = (ListView) findViewById(R.id.listView);
		// The adapter wraps folderList itself, so the handler's clear and addAll show up after
		// notifyDataSetChanged.
		folderAdapter = new FolderAdapter(context, folderList);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(folderList.get(position));
			}
		});
	}

	/** 一个文件夹中的图片 **/
	private void showImages(String folder) {
		currentFolder = folder;
		setContentView(R.layout.select_photo_from_sdcard_photogrally);
		// The header shows only the last path segment, e.g. /sdcard/DCIM/Camera shows Camera.
		initHeadView(new File(folder).getName());
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// This is the map's own list for the folder, not a copy.
		final List<String> images = folders.get(folder);
		imageAdapter = new ImageAdapter(context, images);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectImage(images.get(position));
			}
		});
	}

	/**
	 * Single-select returns the tapped path at once. Multi-select toggles the path and refuses a
	 * new pick once the limit is reached.
	 */
	private void selectImage(String path) {
		if (isSingled) {
			Intent intent = new Intent();
			intent.putExtra("url", path);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// A second tap on a picked path removes it, even when the list is full.
		if (selectedList.contains(path)) {
			selectedList.remove(path);
		} else if (selectedList.size() >= maxAmount) {
			Toast.makeText(context, "最多只能选择" + maxAmount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedList.add(path);
		}
		// Redraws the grid so that each cell's checkbox matches selectedList again.
		imageAdapter.notifyDataSetChanged();
		updateOkText();
	}

	/** 子线程中从媒体库读取外部存储上的图片，按文件夹分组 **/
	private void loadImages() {
		// The media query runs off the main thread. It fills a local map and hands it over only
		// through mHandler, so the folders field is replaced on the main thread and never filled
		// from this one.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Rows without a path are skipped.
						if (path == null) {
							continue;
						}
						// Grouped by parent directory; the LinkedHashMap keeps folders in the
						// order they were first met.
						String folder = new File(path).getParent();
						if (!map.containsKey(folder)) {
							map.put(folder, new ArrayList<String>());
						}
						map.get(folder).add(path);
					}
					cursor.close();
				}
				// Sent even when the query returned no cursor; the screen then keeps an empty
				// folder list.
				Message msg = Message.obtain();
				msg.what = CODE_IMAGES;
				msg.obj = map;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == CODE_IMAGES) {
				// Replaces the whole map. A grid that is already showing keeps the old list it was
				// given.
				folders = (LinkedHashMap<String, List<String>>) msg.obj;
				folderList.clear();
				folderList.addAll(folders.keySet());
				// The adapter is refreshed only while the folder screen is up; on the image
				// screen, the new list appears when showFolders next rebuilds it.
				if (currentFolder == null) {
					folderAdapter.notifyDataSetChanged();
				}
			}
		};
	};

	@Override
	public void onBackPressed() {
		// 图片页返回文件夹列表
		if (currentFolder != null) {
			// showFolders leaves selectedList alone, so picks survive going back to the folder
			// list.
			showFolders();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The header back arrow takes the same path as the system back key.
			onBackPressed();
			break;
		case R.id.tv_ok:
			// Returns the picks with RESULT_OK, as an empty list if nothing was chosen.
			Intent intent = new Intent();
			intent.putStringArrayListExtra("files", selectedList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * Each row shows the folder name, its image count and its first image, which under the query's
	 * order is the most recently modified one.
	 */
	private class FolderAdapter extends ImageSelectCommonAdapter<String> {

		FolderAdapter(Context context, List<String> mDatas) {
			super(context, mDatas, R.layout.select_photo_from_sdcard_imgfileadapter);
		}

		@Override
		public void convert(ImageSelectViewHolder holder, String folder) {
			View view = holder.getConvertView();
			List<String> images = folders.get(folder);
			((TextView) view.findViewById(R.id.filename_textview)).setText(new File(folder).getName());
			((TextView) view.findViewById(R.id.filecount_textview)).setText(images.size() + "张");
			// Every map key gets its list together with its first path, so the list is never empty
			// here.
			showThumbnail((ImageView) view.findViewById(R.id.filephoto_imgview), images.get(0));
		}
	}

	private class ImageAdapter extends ImageSelectCommonAdapter<String> {

		ImageAdapter(Context context, List<String> mDatas) {
			super(context, mDatas, R.layout.select_photo_from_sdcard_imgsitem);
		}

		@Override
		public void convert(ImageSelectViewHolder holder, String path) {
			View view = holder.getConvertView();
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			// The checkbox is hidden in single-select, because a tap ends the activity there.
			checkBox.setVisibility(isSingled ? View.GONE : View.VISIBLE);
			checkBox.setChecked(selectedList.contains(path));
			showThumbnail((ImageView) view.findViewById(R.id.imageView), path);
		}
	}

	/** 缩略图：本地文件交给ImageLoader异步加载 **/
	private void showThumbnail(ImageView imageView, String path) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView,
				ImageLoaderUtils.getInstance().getCustomOptions());
	}
}
