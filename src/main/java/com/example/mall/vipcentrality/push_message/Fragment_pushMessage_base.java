/*
 * Abstract message list fragment holding a pull-to-refresh list and a bottom bar with a select-all
 * row and a delete button. onCreateView inflates the layout, wires the views, then asks the
 * subclass for data with getData(DATA). Subclasses hand in their adapter and click listener
 * through setAdapter and setOnItemClick. setAdapter registers a SelectAllListener so the
 * select-all checkbox follows the adapter's selection. Tapping the select-all row flips the
 * checkbox and applies it to every row, and the delete button calls the subclass's delete().
 */
package com.example.mall.vipcentrality.push_message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

/**消息首页
 * @ClassName: Fragment_pushMessage_base 
 */
public abstract class Fragment_pushMessage_base extends MyBaseFragment implements View.OnClickListener{

	private final int DATA=1;
	
	private LinearLayout line_all;
	private CheckBox mCheckBox;
	private LinearLayout line_bootom;
	private  TextView tv_delete;
	/**
	 * Public so subclasses can attach scroll and refresh listeners and end the refresh animation.
	 */
	public PullToRefreshListView  listView;
	//数据适配器
	private ListViewAdapter_pushMessage_base adapter;
	private ListViewItemClick_pushMessage itemClickListener;
	
	@Override
	public void initWidget() {
		
	}


	private View mainView; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root view's layout params from XML are not applied.
		mainView=inflater.inflate(R.layout.push_message_listview, null);
		
		initView();
		
		// Runs after initView, so listView exists when the subclass starts its request.
		getData(DATA);
		
		return mainView;
	}


	private void initView()
	{
		listView=(PullToRefreshListView) mainView.findViewById(R.id.listView);
		tv_delete=(TextView) mainView.findViewById(R.id.tv_delete);
		line_all=(LinearLayout) mainView.findViewById(R.id.line_all);
		mCheckBox=(CheckBox) mainView.findViewById(R.id.mCheckBox);
		
		line_bootom=(LinearLayout) mainView.findViewById(R.id.line_bootom);
		
		tv_delete.setOnClickListener(this);
		line_all.setOnClickListener(this);
		
	}
	
	/**下面的全选布局和删除布局  是否可见*/
	public void setBottomLayoutVisible(boolean b)
	{
		if (b) {
			line_bootom.setVisibility(View.VISIBLE);
		}else {
			line_bootom.setVisibility(View.GONE);
		}
	}
	
	
	public void setAdapter(ListViewAdapter_pushMessage_base adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
		// Keeps the select-all checkbox in step when row taps select or deselect every row.
		adapter.setIsSelectAllListener(new ListViewAdapter_pushMessage_base.SelectAllListener() {
			
			@Override
			public void isSelectAll(boolean b) {
				mCheckBox.setChecked(b);
				
			}
		});
	}
	
	public void setOnItemClick(ListViewItemClick_pushMessage itemClickListener) {
		this.itemClickListener = itemClickListener;
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void setSelectable(boolean b)
	{
		// Does nothing until a click listener has been set, which happens only after the first
		// non-empty data load.
		if (itemClickListener!=null) {
			itemClickListener.setSelectable(b);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_all:
			if (adapter!=null) {
				// The checkbox state is read here and then flipped, and the new state is pushed to
				// every row of the adapter.
				if (mCheckBox.isChecked()) {
					mCheckBox.setChecked(false);
					adapter.setSelectAll(false);
				}else {
					mCheckBox.setChecked(true);
					adapter.setSelectAll(true);
				}
			}
			break;
		case R.id.tv_delete:
			delete();
			break;

		default:
			break;
		}
		
	}
	
	/**获取数据*/
	public abstract void getData(int tag);
	
	/**
	 * Empty default; subclasses override it to handle list replies.
	 */
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list,
			Integer tag) {
		
		
	}
	
	public abstract void delete();
}
