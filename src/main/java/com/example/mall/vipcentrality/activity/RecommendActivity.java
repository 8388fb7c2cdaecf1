/*
 * Shows the list returned by FromUser.ashx in a pull-to-refresh list. initWidget binds the list
 * and then calls getData, which shows a loading dialog and requests the list with no parameters.
 * getListDataBack ends any refresh in progress and binds the raw maps to
 * ListViewAdapter_recommend. A new intent delivered to a running instance triggers the same
 * request again.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_recommend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

//我推荐的
public class RecommendActivity extends MyBaseActivity implements OnClickListener{
	private Context mContext;
	private PullToRefreshListView mListView;
	
	/**
	 * Tag handed to getListData; getListDataBack acts only on replies with this value.
	 */
	private final int DATACODE = 1;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.vip_recommend);
		mContext = this;
		initHeadView();
		// init must run before getData because the reply handler writes to mListView.
		init();
		getData();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("我推荐的");
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getData();
	}
	
	private void init(){
		mListView = (PullToRefreshListView) findViewById(R.id.listView);
	}
	
	private void getData(){
		String url = MyApplication.IPCONFIG+"UserInfo/FromUser.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		showLoadingDialog(this);
		// Null is sent as the parameter list, so the request carries no fields of its own.
		getListData(url, null, DATACODE);
	}
	
	/**
	 * Copies ten fields from each map into an AddressModle, each through the setter of the same
	 * name. A null or empty list yields null rather than an empty list.
	 */
	private List<AddressModle> convertData(List<HashMap<String, Object>> list){
		List<AddressModle> result;
		if (list!=null&&list.size()>=1) {
			result = new ArrayList<AddressModle>();
			for (int i = 0; i < list.size(); i++) {
				AddressModle addressModle = new AddressModle();
				
				addressModle.setADDRESS(typeChange.object2String(list.get(i).get("ADDRESS")));
				addressModle.setADDRESSNAME(typeChange.object2String(list.get(i).get("ADDRESSNAME")));
				addressModle.setCID(typeChange.object2String(list.get(i).get("CID")));
				addressModle.setDEFAULTMARK(typeChange.object2String(list.get(i).get("DEFAULTMARK")));
				addressModle.setDID(typeChange.object2String(list.get(i).get("DID")));
				addressModle.setPID(typeChange.object2String(list.get(i).get("PID")));
				addressModle.setPOSTCODE(typeChange.object2String(list.get(i).get("POSTCODE")));
				addressModle.setRECNAME(typeChange.object2String(list.get(i).get("RECNAME")));
				addressModle.setRECNO(typeChange.object2String(list.get(i).get("RECNO")));
				addressModle.setRECPHONE(typeChange.object2String(list.get(i).get("RECPHONE")));
				
				result.add(addressModle);
			}
		}else {
			result = null;
		}
		return result;
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null list skips both the refresh reset and the new adapter, leaving the previous rows
		// in place.
		if (list!=null) {
			switch (tag) {
			case DATACODE:
				mListView.onRefreshComplete();
				// Each reply builds a new adapter from the raw maps, replacing the previous rows
				// rather than appending to them.
				mListView.setAdapter(new ListViewAdapter_recommend(list, mContext));
				mListView.setOnItemClickListener(new MyItemClickListener());
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Attached to the list on each reply; its handler is empty, so a row tap has no effect.
	 */
	private class MyItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
}
