/*
 * Keeps a selection flag for each position beside the data list, and drives the row check boxes
 * and a select-all callback from those flags. init gives every position a false flag.
 * changeItemSelectStatus flips one flag on a row click, and setSelectAll sets all of them, while
 * getSelectedData and deleteSelectedItem read the flags by index. The map's keys must cover every
 * list position, so init has to run again after the list changes and before the next bind.
 */
package com.example.mall.vipcentrality.track.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract  class ListViewAdapter_track<T> extends BaseAdapter{

	List<T> list;
	/**
	 * Keys are list positions 0 to size-1, each mapped to whether that row is selected.
	 */
	HashMap<Integer, Boolean> map;
	private boolean isSelectable;
	
	private SelectAllListener mSelectAllListener;
	/**
	 * Holds the last select-all state reported to the listener, so that only changes get reported.
	 */
	private boolean isSelectAll;
	
	public void setIsSelectAllListener(SelectAllListener selectAllListener) {
		this.mSelectAllListener = selectAllListener;
	}
	public interface SelectAllListener{
		public void isSelectAll(boolean isSelectAll);
	}
	
	
	/**
	 * @param list 不要传入null
	 */
	public ListViewAdapter_track(List<T> list) {
		this.list=list;
		map=new HashMap<Integer, Boolean>();
		init();
	}
	
	private void init(){
		if(list!=null){
			map.clear();
			for(int i=0;i<list.size();i++){
				map.put(i, false);
			}
			// When called from the constructor the listener is still null. After a delete that
			// empties the list, this tells the listener that nothing is all-selected.
			if(mSelectAllListener!=null  && map.size()<1){
				mSelectAllListener.isSelectAll(false);
			}
		}
	}
	public void changeItemSelectStatus(View view,int position){
		ViewHolder_Collect holder=(ViewHolder_Collect) view.getTag();
		// Unchecking any row while all rows were selected reports false once. Checking a row
		// reports true only when every flag is now set.
		if(map.get(position)){
			map.put(position, false);
			holder.mCheckBox.setChecked(false);
			if(mSelectAllListener!=null && isSelectAll){
				mSelectAllListener.isSelectAll(false);
				isSelectAll=false;
			}
		}else {
			map.put(position, true);
			holder.mCheckBox.setChecked(true);
			
			if(isSelectAll()){
				isSelectAll=true;
				if(mSelectAllListener!=null){
					mSelectAllListener.isSelectAll(true);
				}
			}
		}

	}
	/**
	 * Returns true for an empty map, since no flag is false.
	 */
	private boolean isSelectAll(){
		for(int i=0;i<map.size();i++){
			if(!map.get(i)){
				return false;
			}
		}
		return true;
	}
	
	public void setSelectable(boolean isSelectable){
		this.isSelectable=isSelectable;
		notifyDataSetChanged();
	}
	
	public void setSelectAll(boolean isSelectAll){
		if(map!=null){
			for(int i=0;i<map.size();i++){
				map.put(i, isSelectAll);
			}
			this.isSelectAll=isSelectAll;
			notifyDataSetChanged();
		}
		
	}
	
	public List<T> getSelectedData(){
		List<T> data=new ArrayList<T>();
		for(int i=0;i<map.size();i++){
			if(map.get(i).booleanValue()){
				data.add(list.get(i));
			}
		}
		return data;
	}
	
	/**
	 * The counter i follows the original positions while the iterator removes items in place. For
	 * example, three rows with positions 0 and 2 selected lose their first and third items,
	 * leaving one row, and init then rebuilds the map as {0:false}.
	 */
	public void deleteSelectedItem(){
		int i=0;
		for(Iterator<T> ite=list.iterator();ite.hasNext();){
			ite.next();
			if(map.get(i)){
				ite.remove();
			}
			i++;
		}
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=getItemLayout();
		}
		
		ViewHolder_Collect holder=(ViewHolder_Collect) convertView.getTag();
		setItemData(holder,list.get(position));
		
		// The check state is set from the map on every bind, because a recycled row still carries
		// the previous row's state.
		if(isSelectable){
			holder.mCheckBox.setVisibility(View.VISIBLE);
			if(map.get(position)){
				holder.mCheckBox.setChecked(true);
			}else {
				holder.mCheckBox.setChecked(false);
			}
		}else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
public abstract View getItemLayout();
	
	public abstract void setItemData(ViewHolder_Collect viewhHolder,T data);
	
	public class ViewHolder_Collect {
		CheckBox mCheckBox;
	} 
	
}
