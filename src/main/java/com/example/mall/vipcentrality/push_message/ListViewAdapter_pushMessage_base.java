/*
 * Base adapter for rows that can be selected in an edit mode. It keeps the data list and a map
 * from row position to a selected flag, whose keys 0..size-1 must mirror the list. init rebuilds
 * the map with every flag false, loadData appends false entries for new rows, and
 * deleteSelectedItem removes the rows marked true and rebuilds the map. SelectAllListener is told
 * when the selection becomes full, or stops being full. Subclasses supply the row view and its
 * data through getItemLayout and setItemData.
 */
package com.example.mall.vipcentrality.push_message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ListViewAdapter_pushMessage_base<T> extends
		BaseAdapter {
	List<T> list;
	/**
	 * Keyed by list position; each value is that row's selected flag.
	 */
	HashMap<Integer, Boolean> map;
	private SelectAllListener mSelectAllListener;

	public void setIsSelectAllListener(SelectAllListener mSelectAllListener) {
		this.mSelectAllListener = mSelectAllListener;
	}

	public ListViewAdapter_pushMessage_base(List<T> list) {
		super();
		this.list = list;
		this.map = new HashMap<Integer, Boolean>();
		init();

	}

	/**
	 * Only the new positions get flags; for example, with 10 rows and 5 appended, keys 10 to 14
	 * are added as false and earlier selections are kept.
	 */
	public void loadData(List<T> list) {
		this.list.addAll(list);
		for (int i = map.size(); i < this.list.size(); i++) {
			map.put(i, false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * adapter数据初始化；全部置为false
	 */
	private void init() {
		if (null != list) {
			map.clear();
			for (int i = 0; i < list.size(); i++) {
				map.put(i, false);
			}
			// In the constructor the listener is still null; later, after deleteSelectedItem
			// empties the list, this turns the select-all checkbox off.
			if (null != mSelectAllListener ) {
				if (map.size() < 1) {
					mSelectAllListener.isSelectAll(false);
				}
			}
		}

	}

	/**
	 * 单个条目点击事件，改变条目当前状态，随之改变全选按钮状态
	 */
	public void changeItemSelectStatus(View convertView, int position) {
		// convertView must be a row built by getItemLayout, since its tag holds the checkbox.
		ViewHolder_pushMessage_base viewHolder = (ViewHolder_pushMessage_base) convertView
				.getTag();
		// The position must already be a map key; unboxing a missing entry would throw.
		if (map.get(position)) {
			map.put(position, false);
			viewHolder.mCheckBox.setChecked(false);
			if (null != mSelectAllListener ) {
				if (isSelectAll) {
					mSelectAllListener.isSelectAll(false);
					isSelectAll = false;
				}
			}
		} else {
			map.put(position, true);
			viewHolder.mCheckBox.setChecked(true);
			// 判断是否全选，如果全选，改变 “全选按钮”的状态
			if (isSelectAll()) {
				isSelectAll = true;
				if (null != mSelectAllListener ) {
					{
						mSelectAllListener.isSelectAll(true);
					}
				}
			}
			
		}
	}

	/**是否全选*/
	private boolean isSelectAll() {
		// An empty map counts as all selected.
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i) == false) {
				return false;
			}
		}
		return true;
	}

	private boolean isSelectable;

	public void setSelectable(boolean b) {
		isSelectable = b;
		notifyDataSetChanged();
	}

	/** 私有属性，判断是否全选 */
	private boolean isSelectAll;

	public interface SelectAllListener {
		public void isSelectAll(boolean b);
	}

	/** 当参数是true时为全选，否则全不选 */
	public void setSelectAll(boolean b) {
		if (null != map) {
			for (int i = 0; i < map.size(); i++) {
				map.put(i, b);
			}
			isSelectAll = b;
			notifyDataSetChanged();
		}
	}

	/** 返回选中的数据 */
	public List<T> getSelectedData() {
		// Rows come back in list order, by position.
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < map.size(); i++) {
			if (map.get(i) == true) {
				list.add(this.list.get(i));
			}
		}
		return list;
	}

	/** 删除选中的条目 */
	public void deleteSelectedItem() {
		// i counts original positions while the iterator removes rows, because the map keys still
		// refer to the old order; for example, with rows A, B, C and only B marked, B is removed
		// at i=1 and C is still checked under key 2.
		Iterator<T> ite = list.iterator();
		int i = 0;
		while (ite.hasNext()) {
			{
				ite.next();
				if (map.get(i) == true) {
					ite.remove();
				}
				i++;
			}
		}
		// Rebuilds the flags for the shorter list, so every remaining row starts unselected.
		init();
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null==convertView) {
			convertView=getItemLayout();
		}
		
		
		ViewHolder_pushMessage_base viewHolder = (ViewHolder_pushMessage_base) convertView
				.getTag();
		
		setItemData(viewHolder, list.get(position));
		
		// The checkbox is set on every bind because recycled views still carry the previous row's
		// state.
		if (isSelectable) {
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
			if (map.get(position)) {
				viewHolder.mCheckBox.setChecked(true);
			} else {
				viewHolder.mCheckBox.setChecked(false);
			}
		}else {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public abstract View getItemLayout();
	
	public abstract  void setItemData(ViewHolder_pushMessage_base viewHolder,T data);

	public class ViewHolder_pushMessage_base {
		CheckBox mCheckBox;

	}

}
