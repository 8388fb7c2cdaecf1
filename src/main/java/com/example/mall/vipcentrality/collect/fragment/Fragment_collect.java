/*
 * Base fragment for the favorite list screens: it owns the list, a bottom bar with select-all, add
 * and delete, and a confirm dialog, while subclasses fetch data and supply adapters. onCreateView
 * finds the views, wires the dialog and then calls the subclass getData. Subclasses clear the list
 * with initData, then install an adapter and click listener through setAdapter and setOnItemClick.
 * This class keeps both to drive select-all and the selectable state. Delete runs only after the
 * dialog is confirmed.
 */
package com.example.mall.vipcentrality.collect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.vipcentrality.collect.adapter.ListViewAdapter_collect;
import com.example.mall.vipcentrality.collect.listener.ListViewItemClick_collect;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏界面共有Fragment
 */
public abstract class Fragment_collect extends MyBaseFragment implements View.OnClickListener {

	private View mainView;
	private ListView listView;
	private TextView tv_add, tv_delete;
	private LinearLayout line_all;
	private CheckBox mCheckBox;
	private LinearLayout line_bootom;
	private CustomDialog customDialog;

	/**
	 * Set only by setAdapter and setOnItemClick and null until a subclass installs one, which is
	 * why the select-all and setSelectable paths check for null.
	 */
	private ListViewAdapter_collect adapter;
	private ListViewItemClick_collect itemClickListener;

	private final int DATA = 1;// 请求列表数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.collect_listview, null);
		// initView must run before getData, because the replies call initData and setAdapter,
		// which use listView and mCheckBox.
		initView();
		initCustomDialog();
		getData();
		return mainView;
	}

	@Override
	public void initWidget() {

	}

	/**
	 * 初始化
	 */
	private void initView() {
		listView = (ListView) mainView.findViewById(R.id.listView);
		tv_add = (TextView) mainView.findViewById(R.id.tv_add);
		tv_delete = (TextView) mainView.findViewById(R.id.tv_delete);
		line_all = (LinearLayout) mainView.findViewById(R.id.line_all);
		mCheckBox = (CheckBox) mainView.findViewById(R.id.mCheckBox);
		line_bootom = (LinearLayout) mainView.findViewById(R.id.line_bootom);

		tv_add.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		line_all.setOnClickListener(this);
	}

	/**
	 * 确认框
	 */
	private void initCustomDialog() {
		customDialog = new CustomDialog();
		customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {

			@Override
			public void confirmed() {
				// This confirmation is the only place the base class calls the subclass delete;
				// the delete button just opens the dialog.
				Fragment_collect.this.delete();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Clearing the adapter empties the list even when the reply that follows has no rows. The
		// stored adapter and listener fields are left as they were.
		listView.setAdapter(null);
		listView.setOnItemClickListener(null);
		mCheckBox.setChecked(false);
	}

	/**
	 * 是否设置底部按钮
	 */
	public void setBottomLayoutVisible(boolean b) {
		// GONE takes the bottom bar out of the layout so the list can use its space.
		if (b) {
			line_bootom.setVisibility(View.VISIBLE);
		} else {
			line_bootom.setVisibility(View.GONE);
		}
	}

	/**
	 * A default that does nothing; subclasses override it to build their lists.
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
	}

	/**
	 * 请求数据
	 */
	public abstract void getData();

	/**
	 * 设置列表适配器
	 */
	public void setAdapter(ListViewAdapter_collect adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		// The adapter reports select-all changes through this callback, so the bottom checkbox
		// follows the row selection.
		adapter.setIsSelectAllListener(new ListViewAdapter_collect.SelectAllListener() {

			@Override
			public void isSelectAll(boolean b) {
				mCheckBox.setChecked(b);
			}
		});
	}

	/**
	 * 设置列表点击
	 */
	public void setOnItemClick(ListViewItemClick_collect itemClickListener) {
		this.itemClickListener = itemClickListener;
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 设置是否能选中
	 */
	public void setSelectable(boolean b) {
		// Does nothing until setOnItemClick has installed a listener. Only the listener's flag is
		// changed here.
		if (itemClickListener != null)
			itemClickListener.setSelectable(b);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 全选
		case R.id.line_all:
			if (adapter != null) {
				// The row flips the checkbox by hand and passes the new state to the adapter's
				// setSelectAll.
				if (mCheckBox.isChecked()) {
					mCheckBox.setChecked(false);
					adapter.setSelectAll(false);
				} else {
					mCheckBox.setChecked(true);
					adapter.setSelectAll(true);
				}
			}
			break;
		// 加入购物车
		case R.id.tv_add:
			addToShoppingChar();
			break;
		// 删除按钮
		case R.id.tv_delete:
			customDialog.showConfirmDialog(context, "确定删除?");
			break;
		}
	}

	/**
	 * 加入购物车
	 */
	public abstract void addToShoppingChar();

	/**
	 * 删除操作
	 */
	public abstract void delete();

	/**
	 * 刷新操作
	 */
	public abstract void refreshData();

}
