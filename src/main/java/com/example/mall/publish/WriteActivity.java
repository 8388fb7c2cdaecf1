/*
 * Base activity for publish forms that manages an image grid over two sources: images already on
 * the server and local paths added this session. Subclasses call initWidget first, optionally
 * setPreviousListfile, then setGridViewForListView to attach the adapter. The add cell launches
 * ImgFileListActivity with the remaining quota, and its result flows through addImages into the
 * lists the adapter reads. Removing a server image moves it to deleteImgList, so the server knows
 * what to drop. Both getters return copies under the same lock the mutators use.
 */
package com.example.mall.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.mall.R;
import com.example.mall.custom_view.GridViewForListView;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.ImageUpdateModle;
import com.example.mall.selectphotofromsdcard.ImgFileListActivity;
import com.example.mall.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面的基类：图片网格。先显示服务端已有的图片，再显示本次新增的图片，
 * 未达上限时最后一格为"添加"，点击打开ImgFileListActivity多选。
 * getImgPath()和getDeleteImgList()在子线程中读取，返回副本。
 */
public abstract class WriteActivity extends MyBaseActivity {

	private Context mContext;
	private ImageGridAdapter mAdapter;

	/** 服务端已有的图片 **/
	private List<ImageUpdateModle> previousList;
	/** 本次新增的本地图片路径 **/
	private List<String> imgPathList;
	/** 删除的已有图片 **/
	private List<ImageUpdateModle> deleteImgList;

	/**
	 * The limit covers server images and new images together, as counted by getImageCount.
	 */
	private int maxAmount = 9;
	private int addImgResID = R.drawable.add_image;

	/**
	 * Kept distinct from the request codes used by subclasses, since they route onActivityResult
	 * by code after calling super.
	 */
	private final int REQUEST_IMGFILELIST = 1030;// 选择图片

	/** 保存拍照的图片文件，界面重建后仍在 **/
	protected File mCameraImageFile;

	/** 子类先调用；此时还没有setContentView，不操作控件 **/
	@Override
	public void initWidget() {
		// The lists are only created here, so every other method that touches them assumes
		// initWidget has already run.
		previousList = new ArrayList<ImageUpdateModle>();
		imgPathList = new ArrayList<String>();
		deleteImgList = new ArrayList<ImageUpdateModle>();
	}

	public void setMaxAmount(int max) {
		this.maxAmount = max;
	}

	public void setAddImgResID(int drawableRes) {
		this.addImgResID = drawableRes;
	}

	/** 修改时的已有图片，需在setGridViewForListView之前设置 **/
	public synchronized void setPreviousListfile(List<ImageUpdateModle> images) {
		previousList.clear();
		if (images != null) {
			previousList.addAll(images);
		}
	}

	/**
	 * The adapter reads previousList when it is built, so previous images must already be set
	 * before this call.
	 */
	public void setGridViewForListView(Context context, GridViewForListView gridView) {
		this.mContext = context;
		mAdapter = new ImageGridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell always sits at index getImageCount(). When the grid is full,
				// getCount returns no extra cell, so this branch never fires.
				if (position == getImageCount()) {
					openImgFileList();
				}
			}
		});
	}

	/** 新增图片的本地路径 **/
	public synchronized List<String> getImgPath() {
		// A snapshot is returned so a worker thread can iterate it while the UI thread keeps
		// adding or removing images.
		return new ArrayList<String>(imgPathList);
	}

	/** 删除的已有图片 **/
	public synchronized List<ImageUpdateModle> getDeleteImgList() {
		return new ArrayList<ImageUpdateModle>(deleteImgList);
	}

	private int getImageCount() {
		return previousList.size() + imgPathList.size();
	}

	private void openImgFileList() {
		Intent intent = new Intent(mContext, ImgFileListActivity.class);
		intent.putExtra("isSingled", false);
		// The picker may return only the free slots. For example, 2 server images plus 3 new ones
		// with a max of 9 gives 9 - 5 = 4.
		intent.putExtra("max", maxAmount - getImageCount());
		startActivityForResult(intent, REQUEST_IMGFILELIST);
	}

	private synchronized void addImages(List<String> files) {
		for (String path : files) {
			// Paths beyond the limit and paths already present are silently dropped; getImageCount
			// is rechecked on each pass, because every add raises it.
			if (getImageCount() < maxAmount && !imgPathList.contains(path)) {
				imgPathList.add(path);
			}
		}
	}

	/** 删除一格：已有图片记入删除列表 **/
	private synchronized void removeImage(int position) {
		// Grid positions list server images first, then new ones. With 2 server images, position 3
		// maps to imgPathList index 1.
		if (position < previousList.size()) {
			deleteImgList.add(previousList.remove(position));
		} else {
			imgPathList.remove(position - previousList.size());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker puts its chosen paths in the "files" string-list extra; a cancelled pick or
		// missing data leaves the grid unchanged.
		if (requestCode == REQUEST_IMGFILELIST && resultCode == RESULT_OK && data != null) {
			ArrayList<String> files = data.getStringArrayListExtra("files");
			if (files != null) {
				addImages(files);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the path is saved, because a File cannot go into a Bundle directly;
		// onRestoreInstanceState rebuilds it.
		if (mCameraImageFile != null) {
			outState.putString("mCameraImageFile", mCameraImageFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String cameraPath = savedInstanceState.getString("mCameraImageFile");
		if (cameraPath != null) {
			mCameraImageFile = new File(cameraPath);
		}
	}

	private class ViewHolder {
		ImageView img, img_close;
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = getImageCount();
			// Adds one extra cell for "add" while below the limit. For example, 4 images with max
			// 9 gives 5 cells, and 9 images gives 9 cells.
			return count < maxAmount ? count + 1 : count;
		}

		@Override
		public Object getItem(int position) {
			if (position < previousList.size()) {
				return previousList.get(position);
			} else if (position < getImageCount()) {
				return imgPathList.get(position - previousList.size());
			}
			// Returned for the add cell, which has no backing item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.write_image_grid_item, parent, false);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == getImageCount()) {
				// 添加
				ImageLoader.getInstance().cancelDisplayTask(holder.img);
				holder.img.setImageResource(addImgResID);
				holder.img_close.setVisibility(View.GONE);
			} else {
				String uri;
				if (position < previousList.size()) {
					uri = previousList.get(position).getURL();
				} else {
					uri = "file://" + imgPathList.get(position - previousList.size());
				}
				ImageLoader.getInstance().displayImage(uri, holder.img,
						ImageLoaderUtils.getInstance().getCustomOptions());
				holder.img_close.setVisibility(View.VISIBLE);
				// The listener captures this call's position, which is why it is set again on
				// every bind of a recycled view.
				holder.img_close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeImage(position);
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}
}
