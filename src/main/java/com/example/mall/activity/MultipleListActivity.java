/*
 * Lets the user pick entries from a server-loaded list of name/number pairs and hands the choice
 * back to the calling screen as a result. The launching intent supplies the list URL, a role that
 * sets the title and add-button text, and a mode. In single mode a tap returns that row at once;
 * otherwise taps toggle checks and the header OK icon returns all checked rows. The add button
 * opens a screen to create a custom entry: colour and size entries are appended locally, while a
 * new logistics entry triggers a reload. MyListAdapter owns both the rows and the per-position
 * checked flags.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.utils.TypeChange;
import com.example.mall.vipcentrality.logistics.AddLogisticsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class MultipleListActivity extends MyBaseActivity implements View.OnClickListener{
	
	private Context context;
	private String url;
	private LinearLayout linearLayout;
	private ListView listView;
	private MyListAdapter adapter;
	private TextView tv_title;
	private Button btn_add;
	/**
	 * Result code sent back to the caller; the add screens are also expected to answer with this
	 * same value, since both RESULT_AddMultipleListItem and RESULT_AddLogistics equal it.
	 */
	private final int RESULT_MULTIPLELIST = 1;
	private final int REQUEST_AddMultipleListItem = 100;
	private final int RESULT_AddMultipleListItem = RESULT_MULTIPLELIST;
	private final int REQUEST_AddLogistics = 200;
	private final int RESULT_AddLogistics = RESULT_MULTIPLELIST;
	/**
	 * Tag passed with the list request so getListDataBack can tell this reply apart.
	 */
	private final int LISTDATA = 1;
	/**
	 * 单选还是复选
	 */
	private String mode;
	private final String MODE_SINGLE = "single";
	private final String ROLE_LOGISTICS = "logistics";
	private final String ROLE_COLOR = "color";
	private final String ROLE_SIZE = "size";
	/**
	 * Becomes null when the intent has no "role" extra; then the title keeps its default and the
	 * add button does nothing.
	 */
	private String role = "";
	
	@Override
	public void initWidget() {
		setContentView(R.layout.multiplelist);
		context = this;
		initHeadView();
		initViews();
		initData();
	}
	private void initHeadView(){
		View headView = this.findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setVisibility(View.VISIBLE);
		img_ok.setOnClickListener(this);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("列表选择");
	}
	private void initViews(){
		listView = (ListView) this.findViewById(R.id.listView);
		btn_add = (Button) this.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
	}
	private void initData(){
		url = this.getIntent().getStringExtra("url");
		role = this.getIntent().getStringExtra("role");
		// Any mode other than "single", including a missing one, is treated as multiple selection.
		mode = this.getIntent().getStringExtra("mode");
		if(ROLE_COLOR.equals(role)){
			tv_title.setText("颜色选择");
			btn_add.setText("添加自定义颜色");
		}
		else if(ROLE_SIZE.equals(role)){
			tv_title.setText("尺寸选择");
			btn_add.setText("添加自定义尺寸");
		}
		else if(ROLE_LOGISTICS.equals(role)){
			tv_title.setText("物流选择");
			btn_add.setText("添加自定义物流");
		}
		getData();
	}
	/**
	 * Sends an empty parameter list; the rows arrive later in getListDataBack under the LISTDATA
	 * tag.
	 */
	private void getData(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		getListData(url, params, LISTDATA);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A colour or size screen returns one new entry, which is appended unchecked without
		// refetching, so existing checks survive.
		if(requestCode == REQUEST_AddMultipleListItem && resultCode == RESULT_AddMultipleListItem){
			if(data != null){
				String CODENAME = data.getStringExtra("CODENAME");
				String CODENO = data.getStringExtra("CODENO");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("CODENAME", CODENAME);
				map.put("CODENO", CODENO);
				adapter.addItem(map);
			}
		}
		else if(requestCode == REQUEST_AddLogistics && resultCode == RESULT_AddLogistics){
			// Logistics entries are refetched instead; the fresh adapter built in getListDataBack
			// starts with every row unchecked.
			showLoadingDialog(context);
			getData();
		}
	}
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		switch (tag) {
		case LISTDATA:
			// A null list leaves any earlier adapter and click listener in place.
			if(list != null){
				// The adapter constructor also sets typeChange, which the click handlers below
				// rely on.
				adapter = new MyListAdapter(list);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View arg1, int position, long arg3) {
						// 单选时直接返回所点项，复选时切换选中状态
						if(MODE_SINGLE.equals(mode)){
							HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
							Intent intent = new Intent();
							intent.putExtra("CODENAME", typeChange.object2String(map.get("CODENAME")));
							intent.putExtra("CODENO", typeChange.object2String(map.get("CODENO")));
							// Single mode returns one row's CODENAME and CODENO directly, without
							// going through the OK icon.
							setResult(RESULT_MULTIPLELIST, intent);
							finish();
						}
						else{
							adapter.changeItemStatus(position);
						}
					}
				});
			}
			break;

		default:
			break;
		}
	}
	private void getDataAndFinish(){
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			if(ROLE_COLOR.equals(role)){
				Intent intent = new Intent(this,AddMultipleListItemActivity.class);
				intent.putExtra("role", ROLE_COLOR);
				startActivityForResult(intent, REQUEST_AddMultipleListItem);
			}
			else if(ROLE_SIZE.equals(role)){
				Intent intent = new Intent(this,AddMultipleListItemActivity.class);
				intent.putExtra("role", ROLE_SIZE);
				startActivityForResult(intent, REQUEST_AddMultipleListItem);
			}
			else if(ROLE_LOGISTICS.equals(role)){
				Intent intent = new Intent(this,AddLogisticsActivity.class);
				startActivityForResult(intent, REQUEST_AddLogistics);
			}
			break;
		case R.id.img_ok:
			{
				// 将选中项的名称和编号分别以逗号拼接后返回
				List<HashMap<String, Object>> list = adapter == null ? null : adapter.getSelectItem();
				// With no adapter yet nothing happens; with an adapter but no checked rows, empty
				// strings are returned.
				if(list != null){
					boolean isFirst = true;
					String name = "";
					String no = "";
					// Joins in list order, so the i-th name and i-th number stay paired. For
					// checked rows (red, 01) and (blue, 02) the result is CODENAME "red,blue" and
					// CODENO "01,02".
					for(int i=0;i<list.size();i++){
						if(isFirst){
							isFirst = false;
							name = typeChange.object2String(list.get(0).get("CODENAME"));
							no = typeChange.object2String(list.get(0).get("CODENO"));
						}
						else{
							name = name + "," + typeChange.object2String(list.get(i).get("CODENAME"));
							no = no + "," + typeChange.object2String(list.get(i).get("CODENO"));
						}
					}
					Intent intent = new Intent();
					intent.putExtra("CODENAME", name);
					intent.putExtra("CODENO", no);
					setResult(RESULT_MULTIPLELIST, intent);
					finish();
				}
				break;
			}
		default:
			break;
		}
	}
	
	/**
	 * Keeps the rows and their checked flags side by side, keyed by position, so every change to
	 * the list must also update the map at the matching index.
	 */
	public class MyListAdapter extends BaseAdapter{

		//保存数据源
		List<HashMap<String, Object>> list;
		//用来控制CheckBox的选中状况
		Map<Integer, Boolean> map;
		public MyListAdapter(List<HashMap<String, Object>> list) {
			typeChange = TypeChange.getInstance();
			this.list = list;
			init();//初始化
		}
		//初始化
		private void init(){
			// Every row starts unchecked; getView and getSelectItem read the flag for each
			// position and expect an entry to exist.
			if(list != null){
				map = new HashMap<Integer, Boolean>();
				for(int i=0;i<list.size();i++){
					map.put(i, false);
				}
			}
		}
		public void addItem(HashMap<String, Object> data){
			if(data != null){
				list.add(data);
				// The new row's index is size minus one after the add, so its flag goes at that
				// key.
				map.put(list.size() - 1, false);
				notifyDataSetChanged();
			}
		}
		/**
		 * Flips the flag for the tapped row and redraws so the check and text colour update.
		 */
		public void changeItemStatus(int position){
			if(position >= 0 && position <= list.size()){
				if(map.get(position)){
					map.put(position, false);
				}
				else{
					map.put(position, true);
				}
				notifyDataSetChanged();
			}
		}
		/**
		 * 获取被选中的项
		 * @return
		 */
		public List<HashMap<String, Object>> getSelectItem(){
			// Walks positions in order, so the result keeps the display order rather than the
			// order rows were checked.
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
			for (int i = 0; i < this.list.size(); i++) {  
				if ((map.get(i))) {  
					list.add(this.list.get(i));
				}  
			}
			return list;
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
			ViewHolder viewHolder;
			// Inflates and caches the two child views only for a fresh row; a recycled row reuses
			// its holder from the tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.multiplelist_item, null);
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Both the colour and the check state are set on every call, because a recycled row
			// may still show the previous row's state.
			if(map.get(position)){
				viewHolder.tv_content.setTextColor(Color.RED);
				viewHolder.checkBox.setChecked(true);
			}
			else{
				viewHolder.tv_content.setTextColor(Color.BLACK);
				viewHolder.checkBox.setChecked(false);
			}
			viewHolder.tv_content.setText(typeChange.object2String(list.get(position).get("CODENAME")));
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_content;
			CheckBox checkBox;
		}
	}
	
}
