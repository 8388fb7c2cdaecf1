/*
 * Drives a two-level checklist of city rows. Rows tagged "item1" are group headers showing
 * REGIONNAME, and all other rows are entries showing PNAME. Rows share a group through getItem1ID,
 * and the loops expect each group's rows to sit next to each other in the list. Tapping a header
 * checks or clears its whole group. Tapping an entry keeps the header in step with whether all of
 * its entries are checked, and getSelectItemData collects the checked entries.
 */
package com.example.mall.vipcentrality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.modle.LogisticsCityListModle;
import com.example.mall.utils.TypeChange;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter_logisitcs_citylist extends BaseAdapter {
	private List<LogisticsCityListModle> list;
  	private Context context;
  	private TypeChange typeChange;
	public ListViewAdapter_logisitcs_citylist(Context context,List<LogisticsCityListModle> list){
		this.context=context;
		this.list=list;
		typeChange = TypeChange.getInstance();
		init();
	}
	private void init(){
		
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
	@Override
	public Object getItem(int i) {
		return this.list.get(i);
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any tag other than "item1", including null, gives type 1. This matches getViewTypeCount
		// returning 2.
		return "item1".equals(this.list.get(position).getTag()) ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		// Recycled views keep their holder in the view tag. ListView only hands back a convertview
		// of the same view type, so the holder cast matches the row type.
		View view=convertview;
		int type = getItemViewType(position);
		
		Holde4Item1 holde4item1=null;
		Holde4Item2 holde4Item2=null;

		if(convertview==null){
			switch (type) {
			case 0:
				holde4item1 = new Holde4Item1();
				view=LayoutInflater.from(context).inflate(R.layout.logistics_citylist_item1, null); 
				holde4item1.tv_content=(TextView) view.findViewById(R.id.tv_content);
				holde4item1.checkBox=(CheckBox) view.findViewById(R.id.checkBox);
				view.setTag(holde4item1);
				break;
			case 1:
				holde4Item2=new Holde4Item2();
				view=LayoutInflater.from(context).inflate(R.layout.logistics_citylist_item2, null);
				holde4Item2.checkBox=(CheckBox) view.findViewById(R.id.checkBox);
				holde4Item2.tv_content=(TextView) view.findViewById(R.id.tv_content);
				view.setTag(holde4Item2);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				holde4item1=(Holde4Item1) view.getTag();
				break;
			case 1:
				holde4Item2=(Holde4Item2) view.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			// The listener is set again on every bind because a recycled checkbox would otherwise
			// still carry the position of the row it showed before.
			holde4item1.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedStatusChangeForItem1(position);
				}
			});
			// The checked state is always reset from the model, since a recycled view may still
			// show another row's state.
			if(list.get(position).isChecked()){
				holde4item1.checkBox.setChecked(true);
			}else {
				holde4item1.checkBox.setChecked(false);
			}
			holde4item1.tv_content.setText(typeChange.object2String(list.get(position).getREGIONNAME()));
			break;
		case 1:
			holde4Item2.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedStatusChangeForItem2(position);
				}
			});
			if(list.get(position).isChecked()){
				holde4Item2.checkBox.setChecked(true);
			}else {
				holde4Item2.checkBox.setChecked(false);
			}
			holde4Item2.tv_content.setText(typeChange.object2String(list.get(position).getPNAME()));
			break;
		default:
			break;
		}

		return view;
	}
	
	private class Holde4Item1{
		TextView tv_content;
		CheckBox checkBox;
	}
	private class Holde4Item2{
		TextView tv_content;
		CheckBox checkBox;
	}
	/**
	 * Checks the header row of the given group and redraws the list. It stops at the first header
	 * found.
	 */
	private void setItem1Selected(String item1ID){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getItem1ID().equals(item1ID)&&list.get(i).getTag().equals("item1")){
				list.get(i).setIsChecked(true);
				this.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Toggles one entry. On uncheck, it clears the group's header if that header is checked. On
	 * check, it sets the header only when every entry in the group is now checked. The clicked
	 * CheckBox has already toggled itself, so a redraw is only needed when the header changes.
	 */
	private void checkedStatusChangeForItem2(int position){
		list.get(position).setIsChecked(!list.get(position).isChecked());
		String item1ID = list.get(position).getItem1ID();
		if(!list.get(position).isChecked()){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getItem1ID().equals(item1ID)&&list.get(i).getTag().equals("item1")&&list.get(i).isChecked()){
					list.get(i).setIsChecked(false);
					this.notifyDataSetChanged();
					break;
				}
			}
		}else {
			if(isCheckedAllForItem1(item1ID)){
				setItem1Selected(item1ID);
			}
		}
	}
	/**
	 * Sets every row in the header's group, including the header itself, to the opposite of the
	 * header's current state. For example, with rows [A header, A1, A2, B header] and A unchecked,
	 * tapping A checks A, A1 and A2, and the scan stops at the B header.
	 */
	private void checkedStatusChangeForItem1(int position){
		String item1ID = list.get(position).getItem1ID();
		boolean isBreak = false;
		if(!list.get(position).isChecked()){
			for (int i = 0; i < list.size(); i++) {
				boolean flag = true;
				if(item1ID.equals(list.get(i).getItem1ID())){
					flag=false;
					isBreak = true;
					if(!list.get(i).isChecked()){
						list.get(i).setIsChecked(true);
					}
				}
				// The scan ends at the first row outside the group after the group has been
				// entered, which relies on the group's rows being next to each other.
				if(flag&&isBreak){
					break;
				}
			}
		}else {
			for (int i = 0; i < list.size(); i++) {
				boolean flag = true;
				if(item1ID.equals(list.get(i).getItem1ID())){
					flag=false;
					isBreak = true;
					list.get(i).setIsChecked(false);
				}
				if(flag&&isBreak){
					break;
				}
			}
		}
		this.notifyDataSetChanged();
		
	}
	/**
	 * Returns false as soon as an unchecked entry of the group is found. A group with no entries
	 * returns true.
	 */
	private boolean isCheckedAllForItem1(String item1ID){
		boolean isCheckedAll = true;
		boolean isBreak = false;
		for (int i = 0; i < list.size(); i++) {
			boolean flag = true;
			if(item1ID.equals(list.get(i).getItem1ID())&&"item2".equals(list.get(i).getTag())){
				flag=false;
				isBreak = true;
				if(!list.get(i).isChecked()){
					isCheckedAll=false;
					break;
				}
			}
			if(flag&&isBreak){
				break;
			}
		}
		return isCheckedAll;
	}
	/**
	 * Returns only the checked entry rows, never headers, as a new list that keeps the adapter's
	 * order.
	 */
	public List<LogisticsCityListModle> getSelectItemData(){
		List<LogisticsCityListModle> selectedData = new ArrayList<LogisticsCityListModle>();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getTag().equals("item2") && list.get(i).isChecked()){
				selectedData.add(list.get(i));
			}
		}
		return selectedData;
	}
	



}
