/*
 * Lets the user pick a province, then a city, then a district, one level per screen, by starting
 * this same activity again for each level. The first instance is started without a status extra;
 * it loads the whole region tree from Config.ashx and converts it into nested province, city and
 * district objects. Each later instance gets the list for its level as a parcelable extra. The
 * district pick is returned with the joined address and the three codes, and onActivityResult
 * passes it up through each earlier instance until the first one returns it to its caller.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.CityModle;
import com.example.mall.modle.DistrictModle;
import com.example.mall.modle.ProvinceModle;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_address_citylist;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_address_districtlist;
import com.example.mall.vipcentrality.adapter.ListViewAdapter_address_provincelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//地址配置中更加详细的具体配置：如省--市--县
public class DetailCityListAcitvity extends MyBaseActivity{
	private Context mContext;
	private ListView mListView;
	
	private final int DATACODE = 1;
	/**
	 * Level of this instance: PROVINCE by default, or CITY or DISTRICT when init takes it from the
	 * intent; MyItemClickListener branches on it to decide what a tap does.
	 */
	private String status = "PROVINCE"; //用来标识状态，是什么状态的城市列表
	private TextView tv_address;
	/**
	 * Address text built so far and shown in tv_address: the province name at CITY level, and
	 * province plus city at DISTRICT level.
	 */
	private String currentAddress = "";
	
	/**
	 * This pair links the levels: each child is started with REQUEST_DETAILCITYLIST and answers
	 * with RESULT_DETAILCITYLIST, and onActivityResult relays only that pair.
	 */
	private final int RESULT_DETAILCITYLIST = 1;
	private final int REQUEST_DETAILCITYLIST = 100;
	
	private String PID,CID,DID;
	@Override
	public void initWidget() {
		setContentView(R.layout.address_citylist);
		mContext = this;
		initHeadView();
		init();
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
		tv_title.setText("地址管理");
	}
	
	private void init(){
		mListView = (ListView) findViewById(R.id.listView);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// A status extra marks a child screen, which shows the list it was handed and sends no
		// request; a status other than CITY or DISTRICT sets no adapter. Without the extra this is
		// the province screen, which shows a loading dialog and fetches the data.
		if (getIntent()!=null&&getIntent().getStringExtra("status")!=null) {
			currentAddress = getIntent().getStringExtra("address");
			status = getIntent().getStringExtra("status");
			tv_address.setText(currentAddress);
			if ("CITY".equals(status)) {
				List<CityModle> list = getIntent().getParcelableArrayListExtra("data");
				mListView.setAdapter(new ListViewAdapter_address_citylist(list, mContext));
				mListView.setOnItemClickListener(new MyItemClickListener());
			}else if ("DISTRICT".equals(status)) {
				List<DistrictModle> list = getIntent().getParcelableArrayListExtra("data");
				mListView.setAdapter(new ListViewAdapter_address_districtlist(list, mContext));
				mListView.setOnItemClickListener(new MyItemClickListener());
			}
		}else {
			showLoadingDialog(mContext);
			getData();
		}
	}
	
	private void getData(){
		String url = MyApplication.IPCONFIG+"HomePage/Config.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// OperType 1 is the only parameter sent; the result comes back through getListDataBack
		// tagged DATACODE.
		params.add(new BasicNameValuePair("OperType", "1"));
		
		getListData(url, params, DATACODE);
	}
	
	/**
	 * Walks three levels of maps: each province map holds its cities under DATA, and each city map
	 * holds its districts under DATA; CODEID is stored as CODENO at every level. A missing or
	 * empty DATA list gives an empty child list rather than null, while a null or empty input
	 * returns null.
	 */
	private List<ProvinceModle> convertData(List<HashMap<String, Object>> list){
		List<ProvinceModle> result;
		if (list!=null&&list.size()>=1) {
			result = new ArrayList<ProvinceModle>();
			for (int i = 0; i < list.size(); i++) {
				ProvinceModle provinceModle = new ProvinceModle();
				
				ArrayList<CityModle> cityModles = new ArrayList<CityModle>();
				List<HashMap<String, Object>> list_city = (List<HashMap<String,Object>>) list.get(i).get("DATA");
				if (list_city!=null&&list_city.size()>0) {
					for (int j = 0; j < list_city.size(); j++) {
						CityModle cityModle = new CityModle();
						
						ArrayList<DistrictModle> districtModles = new ArrayList<DistrictModle>();
						List<HashMap<String, Object>> list_district = (List<HashMap<String,Object>>) list_city.get(j).get("DATA");
						if (list_district!=null&&list_district.size()>0) {
							for (int k = 0; k < list_district.size(); k++) {
								DistrictModle districtModle = new DistrictModle();
								districtModle.setCODENAME(typeChange.object2String(list_district.get(k).get("CODENAME")));
								districtModle.setCODENO(typeChange.object2String(list_district.get(k).get("CODEID")));
								districtModles.add(districtModle);
							}
						}
						cityModle.setCODENAME(typeChange.object2String(list_city.get(j).get("CODENAME")));
						cityModle.setCODENO(typeChange.object2String(list_city.get(j).get("CODEID")));
						cityModle.setDistricts(districtModles);
						cityModles.add(cityModle);
					}
				}
				provinceModle.setCODENAME(typeChange.object2String(list.get(i).get("CODENAME")));
				provinceModle.setCODENO(typeChange.object2String(list.get(i).get("CODEID")));
				provinceModle.setCities(cityModles);
				result.add(provinceModle);
			}
		}else {
			result = null;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relays a district pick from a child: with request 100, result 1 and data present, this
		// instance returns the same intent and closes, so a three-level chain unwinds back to the
		// original caller. A child closed by its back icon sets no result, so this screen stays
		// open.
		if (requestCode==REQUEST_DETAILCITYLIST&&resultCode==RESULT_DETAILCITYLIST&&data!=null) {
			setResult(RESULT_DETAILCITYLIST, data);
			finish();
		}
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		if (list!=null) {
			switch (tag) {
			case DATACODE:
				List<ProvinceModle> l = convertData(list);
				// The province adapter and the shared click listener are installed only once the
				// tree has been built from the reply.
				mListView.setAdapter(new ListViewAdapter_address_provincelist(l, mContext));
				mListView.setOnItemClickListener(new MyItemClickListener());
				break;
			}
		}
	}
	
	/**
	 * One listener class serves every level and reads status at tap time. The extras it sends
	 * (data, status, address, PID, CID) are what init and the next level read back.
	 */
	private class MyItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext,DetailCityListAcitvity.class);
			if ("PROVINCE".equals(status)) {
				ProvinceModle data = (ProvinceModle) parent.getAdapter().getItem(position);
				// At province level the address starts fresh from the tapped name, say "A", and
				// PID carries the province code to the later screens.
				currentAddress = data.getCODENAME();
				
				ArrayList<CityModle> list = data.getCities();
				intent.putParcelableArrayListExtra("data", list);
				intent.putExtra("status", "CITY");
				intent.putExtra("address", currentAddress);
				intent.putExtra("PID", data.getCODENO());
				startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			}else if ("CITY".equals(status)) {
				CityModle data = (CityModle) parent.getAdapter().getItem(position);
				// 以传入的省份地址为基础，避免返回后重新选择时重复拼接城市名
				currentAddress = getIntent().getStringExtra("address") + data.getCODENAME();
				
				ArrayList<DistrictModle> list = data.getDistricts();
				intent.putParcelableArrayListExtra("data", list);
				intent.putExtra("status", "DISTRICT");
				intent.putExtra("address", currentAddress);
				// PID is copied forward from this screen's intent, so the district screen holds
				// both PID and CID.
				intent.putExtra("PID", getIntent().getStringExtra("PID"));
				intent.putExtra("CID", data.getCODENO());
				startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			}else if ("DISTRICT".equals(status)) {
				Intent intent1 = new Intent();
				DistrictModle data = (DistrictModle)parent.getAdapter().getItem(position);
				// currentAddress already holds province plus city from the intent, so after
				// picking "A", then "B", then district "C", the returned address is "ABC".
				currentAddress += data.getCODENAME();
				intent1.putExtra("address", currentAddress);
				intent1.putExtra("PID", getIntent().getStringExtra("PID"));
				intent1.putExtra("CID", getIntent().getStringExtra("CID"));
				intent1.putExtra("DID", data.getCODENO());
				// Result code 1 is the value each parent's onActivityResult waits for before
				// relaying.
				setResult(RESULT_DETAILCITYLIST, intent1);
				finish();
			}
		}
	}
 }
