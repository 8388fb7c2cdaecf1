/*
 * Loads a region list from the server, flattens it into rows for a list view, and returns the
 * user's picks to the calling screen. initWidget sets the layout, wires the header and then starts
 * the request. The reply arrives in getListDataBack, which uses convertData to turn the nested
 * maps into one flat list and installs a new adapter. The check button joins the selected rows'
 * PNAME and PID values into comma-separated strings and returns them as the "name" and "id" extras
 * with result code RESULT_CITYLIST.
 */
package com.example.mall.vipcentrality.logistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.LogisticsCityListModle;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_logisitcs_citylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsCityListActivity extends MyBaseActivity implements View.OnClickListener {
	
	private Context context;
	private ListView listView;
	private ListViewAdapter_logisitcs_citylist adapter;
    private final int DATACODE = 1;

	@Override
	public void initWidget() {
		setContentView(R.layout.logistics_citylist);
		context = this;
		initHeadView();
		initView();
		getData();
	}
	private void initHeadView(){
		View head = findViewById(R.id.head);
		ImageView 	img_ok = (ImageView) head.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.VISIBLE);
		img_ok.setOnClickListener(this);
		
		ImageView img_back = (ImageView) head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) head.findViewById(R.id.tv_title);
		tv_title.setText("指定地区设置");
	}
	private void initView(){
		listView=(ListView) findViewById(R.id.listView);
	}
	
	/**
	 * The request is tagged with DATACODE, which is the code getListDataBack switches on to
	 * recognise this reply.
	 */
	private void getData(){
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "SyetemSet/Region.ashx";
		getListData(url, null, DATACODE);
	}
	
	/**
	 * Result code the caller receives with the picks; it has the same value as DATACODE but a
	 * separate purpose.
	 */
	private final int RESULT_CITYLIST = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok:
			// Both strings start empty, so the caller gets "" rather than null when there is no
			// adapter yet or nothing is selected.
			String name = "";
			String id = "";
			if (adapter != null) {
				List<LogisticsCityListModle> list = adapter
						.getSelectItemData();
				if (list != null) {
					// The isfirst flag keeps a comma off the front, e.g. picks A (id 3) and B (id
					// 7) give name "A,B" and id "3,7".
					boolean isfirst = true;
					for (int i = 0; i < list.size(); i++) {
						if (isfirst) {
							name = list.get(i).getPNAME();
							id = list.get(i).getPID();
							isfirst = false;
						} else {
							name += "," + list.get(i).getPNAME();
							id += "," + list.get(i).getPID();
						}
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			setResult(RESULT_CITYLIST, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null input returns null. Each region i yields one "item1" header row with Item1ID i,
	 * followed by one "item2" row per entry in its PROVINCE list carrying the same Item1ID. For
	 * example, two regions with 2 and 1 provinces give five rows: item1(0), item2(0), item2(0),
	 * item1(1), item2(1).
	 */
	private List<LogisticsCityListModle> convertData(List<HashMap<String, Object>> list){
		List<LogisticsCityListModle> models = null;
		if(list==null){
			return models;
		}else{
			models = new ArrayList<LogisticsCityListModle>();
			for(int i=0;i<list.size();i++){
				LogisticsCityListModle modle = new LogisticsCityListModle();
				modle.setTag("item1");
				modle.setItem1ID(i+"");
				modle.setREGIONNAME(typeChange.object2String(list.get(i).get("REGIONNAME")));
				models.add(modle);
				
				// Each region map is expected to hold a list of province maps under PROVINCE, and
				// its size is read directly.
				List<HashMap<String, Object>> city = (List<HashMap<String, Object>>) list.get(i).get("PROVINCE");
				for(int j=0;j<city.size();j++){
					LogisticsCityListModle modle1 = new LogisticsCityListModle();
					modle1.setTag("item2");
					modle1.setItem1ID(i+"");
					modle1.setPID(typeChange.object2String(city.get(j).get("PID")));
					modle1.setPNAME(typeChange.object2String(city.get(j).get("PNAME")));
					models.add(modle1);
				}
			}
		}
		return models;
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> data,
			Integer code) {
		// A null reply is ignored, which leaves the list without an adapter so the check button
		// returns empty strings.
		if (data != null) {
			switch (code) {
			case DATACODE:
				List<LogisticsCityListModle> modles = convertData(data);
				// Each reply builds a fresh adapter, so it replaces the previous rows and their
				// selections.
				adapter = new ListViewAdapter_logisitcs_citylist(context, modles);
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	}
}
