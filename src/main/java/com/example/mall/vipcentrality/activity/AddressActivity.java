/*
 * Shows the user's delivery addresses, fetched from the address endpoint with OperType 4, and
 * turns each returned map into an AddressModle for the list adapter. The "status" extra picks one
 * of two modes. In "select" mode the add button is hidden and a tapped address is handed back to
 * the caller as a result. With any other status, a tap opens AddAddressActivity to modify that
 * address. The list loads on creation and again in onNewIntent, which is how it refreshes after
 * AddAddressActivity brings it back to the top.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.AddressModle;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressActivity extends MyBaseActivity implements View.OnClickListener {
	
	private Context mContext;
	private ListView mListView;
	/**
	 * AddressActivityResultCode 101 is the result code that a caller in select mode receives
	 * together with the chosen address.
	 */
	private final int DATACODE = 1,AddressActivityResultCode = 101;
	private Button btn_add;
	private String status;
	@Override
	public void initWidget() {
		setContentView(R.layout.address);
		mContext = this;
		initHeadView();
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
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddressActivity.this.finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("收货地址管理");
		tv_title.setOnClickListener(new View.OnClickListener() {
			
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

	private void init() {
		if(getIntent()!=null){
			status = getIntent().getStringExtra("status");
		}
		mListView = (ListView) findViewById(R.id.listView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		if("select".equals(status)){
			btn_add.setVisibility(View.INVISIBLE);
		} else {
			btn_add.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The reply is delivered to getListDataBack tagged with DATACODE.
	 */
	private void getData(){
		String url = MyApplication.IPCONFIG + "UserInfo/Address.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("OperType", "4"));
		getListData(url, params, DATACODE);
	}
	
	private List<AddressModle> convertData(List<HashMap<String, Object>> list){
		// Null or empty input yields null rather than an empty list, and getListDataBack treats
		// null as a reason to clear the list.
		if(list == null || list.size()<1){
			return null;
		}
		List<AddressModle> result = new ArrayList<AddressModle>();
		for(int i=0;i<list.size();i++){
			AddressModle addressModle = new AddressModle();
			// Each field is read by its upper-case server key and converted with
			// typeChange.object2String.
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
		return result;
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		// A null list leaves whatever the ListView already shows; only an empty list clears it.
		if(list!=null){
			switch(tag){
				case DATACODE:
					List<AddressModle> l = convertData(list);
					if(l!=null){
						mListView.setAdapter(new ListViewAdapter_address(l,mContext));
						// The listener is attached again on every load and replaces the previous
						// one.
						mListView.setOnItemClickListener(new MyItemClickListener());
					} else {
						mListView.setAdapter(null);
					}
					break;
			}
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			// The cast requires the adapter's getItem to return the AddressModle at that position.
			AddressModle addressModle = (AddressModle) parent.getAdapter().getItem(position);
			if("select".equals(status)){
				Intent intent = new Intent();
				intent.putExtra("data", addressModle);
				// The chosen address goes back under the "data" extra with result code 101, and
				// then this screen closes.
				setResult(AddressActivityResultCode, intent);
				AddressActivity.this.finish();
			} else {
				Intent intent = new Intent(mContext,AddAddressActivity.class);
				// Status "modify" makes AddAddressActivity fill the form from "data" and show its
				// delete button.
				intent.putExtra("status", "modify");
				intent.putExtra("data", addressModle);
				startActivity(intent);
			}
				
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_add:
				// No status extra is set, so AddAddressActivity starts in its default add mode and
				// opens the region picker at once.
				Intent intent = new Intent(mContext,AddAddressActivity.class);
				startActivity(intent);
				break;
		}
	}
}
