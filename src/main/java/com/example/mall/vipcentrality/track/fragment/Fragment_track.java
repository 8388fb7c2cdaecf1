/*
 * Base fragment for the footprint tabs. It inflates a list with add and delete buttons and a
 * select-all row, and leaves loading, refreshing, adding and deleting to subclasses. Subclasses
 * build their adapter and click listener when data arrives and hand them over through setAdapter
 * and setOnItemClick, after which the select-all checkbox and the adapter keep each other in step.
 * Deletion goes through a confirm dialog whose confirmation calls the subclass's delete.
 */
package com.example.mall.vipcentrality.track.fragment;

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
import com.example.mall.vipcentrality.track.adapter.ListViewAdapter_track;
import com.example.mall.vipcentrality.track.listener.ListViewItemClick_track;

import java.util.HashMap;
import java.util.List;

/**
 * 我的足迹
 */
public abstract class Fragment_track extends MyBaseFragment implements View.OnClickListener {

	// 点击列表项适配器
	private ListViewAdapter_track adapter;
	// 点击列表项监听器
	private ListViewItemClick_track itemClickListener;
	// 主视图
	private View mainView;
	// 显示列表
	private ListView listView;
	// 添加按钮
	private TextView tv_add;
	// 删除按钮
	private TextView tv_delete;
	// 全选容器
	private LinearLayout line_all;
	// 底部按钮容器
	private LinearLayout line_bootom;
	// 全选checkbox
	private CheckBox mCheckBox;
	// dialog
	private CustomDialog customDialog;
	
	private final int DATA = 1;
	
	public Fragment_track() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.collect_listview, null);

		// Views and the dialog are set up before getData, since the data callbacks and clicks use
		// listView, mCheckBox and customDialog.
		initView();

		initCustomDialog();
		
		getData();

		return mainView;
	}

	/**
	 * 获取数据
	 */
	public abstract void getData();
	
	/**
	 * 刷新数据
	 */
	public abstract void refreshData();
	
	/**
	 * 添加到购物车
	 */
	public abstract void addToShoppingChar();

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView    = (ListView) mainView.findViewById(R.id.listView);

		tv_add        = (TextView) mainView.findViewById(R.id.tv_add);
		
		tv_delete    = (TextView) mainView.findViewById(R.id.tv_delete);

		line_all    = (LinearLayout) mainView.findViewById(R.id.line_all);

		mCheckBox    = (CheckBox) mainView.findViewById(R.id.mCheckBox);
		
		line_bootom    = (LinearLayout) mainView.findViewById(R.id.line_bootom);
		
		tv_add.setOnClickListener(this);

		tv_delete.setOnClickListener(this);
		
		line_all.setOnClickListener(this);
	}
	
	/**
	 * 初始化对话框
	 */
	private void initCustomDialog(){
		// dialog
		customDialog    = new CustomDialog();
		// Only a confirmed dialog reaches delete; tapping the delete button by itself just shows
		// the prompt.
		customDialog.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {
			@Override
			public void confirmed() {
				Fragment_track.this.delete();
			}
		});
	}
	/**
	 * 删除选中内容
	 */
	public abstract void delete();

	/**
	 * 初始化数据
	 */
	public void initData() {
		// 设置适配器
		listView.setAdapter(null);
		// 设置监听器
		listView.setOnItemClickListener(null);
		// 全选checkbox
		mCheckBox.setChecked(false);
	}

	/**
	 * 设置底部布局显示隐藏
	 * @param b true:显示, false隐藏
	 */
	public void setBottomLayoutVisible(boolean b){
		if(b){
			line_bootom.setVisibility(View.VISIBLE);
		}else{
			line_bootom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置适配器
	 * 
	 * @param adapter
	 *            适配器
	 */
	public void setAdapter(ListViewAdapter_track adapter) {

		// The adapter is kept so the select-all row can drive it. The listener below lets the
		// adapter report whether every item is now selected, so the checkbox follows changes made
		// row by row.
		this.adapter = adapter;
		listView.setAdapter(adapter);

		/**
		 * 是否全选监听器
		 */
		adapter.setIsSelectAllListener(new ListViewAdapter_track.SelectAllListener() {

			@Override
			public void isSelectAll(boolean b) {
				mCheckBox.setChecked(b);
			}
		});
	}

	/**
	 * 设置监听器
	 * 
	 * @param itemClickListener
	 *            监听器
	 */
	public void setOnItemClick(ListViewItemClick_track itemClickListener) {
		this.itemClickListener = itemClickListener;
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 可选状态
	 * @param b
	 */
	public void setSelectable(boolean b) {
		// Does nothing until a subclass has set a listener; otherwise the listener switches its
		// adapter's mode as well.
		if (itemClickListener != null) {
			itemClickListener.setSelectable(b);
		}
	}

	/**
	 * 处理接口返回的数据
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// 全选
		case R.id.line_all:
			// Select-all is ignored until an adapter has been set.
			if (adapter == null) {
				return;
			}

			// Toggles from the checkbox's current state. For example, unchecked becomes checked
			// and the adapter is told to select every item.
			if (mCheckBox.isChecked()) {
				mCheckBox.setChecked(false);
				adapter.setSelectAll(false);
			} else {
				mCheckBox.setChecked(true);
				adapter.setSelectAll(true);
			}
			break;
		// 添加到购物车
		case R.id.tv_add:
			addToShoppingChar();
			break;
		// 删除
		case R.id.tv_delete:
			// Only shows the confirmation; the deletion runs in the callback set up in
			// initCustomDialog.
			customDialog.showConfirmDialog(context,"确定删除?");
			break;
		}
	}
}
