/*
 * Generic list adapter for favorites pages that have a checkbox selection mode. A HashMap parallel
 * to the list stores one checked flag per position. Toggling a row, select-all, reading the
 * selection and deleting it all go through that map, and init rebuilds the map whenever the list
 * changes length. Subclasses supply the row layout and the binding, and the optional
 * SelectAllListener hears when the all-selected state changes.
 */
package com.example.mall.vipcentrality.collect.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class ListViewAdapter_collect<T> extends BaseAdapter{

	List<T> list;
	private SelectAllListener mSelectAllListener;
	public void setIsSelectAllListener(SelectAllListener mSelectAllListener) {
		this.mSelectAllListener = mSelectAllListener;
	}
	
	/**
	 * Keys run from 0 to size-1 in list order, and every position needs an entry, because lookups
	 * unbox the stored Boolean.
	 */
	HashMap<Integer, Boolean> map;//标记checkbox的状态
	private boolean isSelectable;//是否可编辑
	private boolean isSelectAll;//是否全选
	
	public interface SelectAllListener{
		void isSelectAll(boolean isSelectAll);
	}

	public ListViewAdapter_collect(List<T> list){
		this.list=list;
		map=new HashMap<Integer, Boolean>();
		init();
	}
	
	//初始化或者改变item是否被选中时用到
	private void init() {
		// A null list leaves the map empty; otherwise every position is reset to unchecked.
		if(list!=null){
			map.clear();
			for(int i=0;i<list.size();i++){
				map.put(i, false);  //将全部item 设为未选中状态
				
			}
			
			// The constructor runs init before any listener can be set, so this reaches a listener
			// only on later calls, such as after deleteSelectedItem empties the list.
			if (mSelectAllListener!= null && map.size() < 1) {
				mSelectAllListener.isSelectAll(false);
			}
		}
	}
	
	public void changeItemSelectStatus(View view,int position){
		ViewHolder_Collect holder=(ViewHolder_Collect) view.getTag();
		// Example with three rows where rows 0 and 1 are checked: tapping row 2 stores true,
		// isSelectAll finds no false entry and the listener gets true; tapping row 0 afterwards
		// clears that row and reports false.
		if(map.get(position)){
			map.put(position, false);
			holder.mCheckBox.setChecked(false);
			//如果原来是全选状态，这里要显示去掉全选状态
			if(mSelectAllListener!=null&&isSelectAll){
				mSelectAllListener.isSelectAll(false);
				isSelectAll=false;
			}
		}else{
			map.put(position, true);
			holder.mCheckBox.setChecked(true);
			//全部都是选中状态，判断是否改变为全选状态
			if(isSelectAll()){
				isSelectAll=true;
				if(mSelectAllListener!=null){
					mSelectAllListener.isSelectAll(true);
				}
			}
		}

	}
	
	//是否选中了所有
	private boolean isSelectAll(){
		// An empty map passes the loop and counts as all selected.
		for(int i=0;i<map.size();i++){
			if(!map.get(i)){
				return false;
			}
		}
		return true;
	}
	
	//设置item是否可编辑
	public void setSelectable(boolean isSelectable){
		this.isSelectable=isSelectable;
		notifyDataSetChanged();
	}
	/*
	 * 全选
	 * 全选后，再次点击，去掉所有的
	 */
	public void setSelectAll(boolean isSelectAll){
		if(map!=null){
			for(int i=0;i<map.size();i++){
				map.put(i, isSelectAll);
			}
			this.isSelectAll=isSelectAll;
			notifyDataSetChanged();
		}
	}
	/**
	 * 获得选中的item，组成list返回
	 * @return
	 */
	public List<T> getSelectedData(){
		// Items come back in list order, by scanning positions 0 to map size-1.
		List<T> dataList=new ArrayList<T>();
		for(int i=0;i<map.size();i++){
			if(map.get(i)){
				dataList.add(list.get(i));
			}
		}
		return dataList;
	}
	
	/**
	 * 删除已经选中的item
	 */
	public void deleteSelectedItem(){
		Iterator<T> ite=list.iterator();
		int i=0;
		// i counts original positions, so each map lookup uses the index the item had before any
		// removal. Example: with list A, B, C and rows 1 and 2 checked, B and C are removed and A
		// is left.
		while(ite.hasNext()){
			ite.next();
			if(map.get(i)){
				ite.remove();
			}
			i++;
		}
		init();//必须重新初始化，否则map的大小虽然通notifyDataSetChanged更新了，但是数据没有，后面取数据时，还是按照原map的大小来算，但是实际上list下标已经变了，导致错乱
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
		if(convertView==null){
			convertView=getItemLayout();
		}
		ViewHolder_Collect holder=(ViewHolder_Collect)convertView.getTag();
		
		setItemData(holder,list.get(position));
		// The checkbox state is written on every bind because a recycled row keeps whatever state
		// it last showed; outside edit mode the box is GONE.
		if(isSelectable){
			holder.mCheckBox.setVisibility(View.VISIBLE);
			if(map.get(position)){
				holder.mCheckBox.setChecked(true);
			}else{
				holder.mCheckBox.setChecked(false);
			}
		}else{
			holder.mCheckBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	//得到item的布局
	public abstract View getItemLayout();
	//设置item的显示内容，是abstract是因为，
	//将来不同页面的界面是不同的，但是我们可以将不同类型的字段作为统一的标签，不管处于哪个界面，显示不同的数据
	public abstract void setItemData(ViewHolder_Collect holder,T info);
	
	/**
	 * Base holder that every subclass holder extends. getItemLayout must tag each row with one,
	 * since getView and changeItemSelectStatus cast the tag to this type.
	 */
	public class ViewHolder_Collect{
		CheckBox mCheckBox;
	}
	
}
