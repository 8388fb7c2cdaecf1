/*
 * Lets the user choose paid add-on services, shows their combined score cost and posts the choices
 * to the server. At start the TS service row is fetched and fills tv_tuisong and TSScore. Tapping
 * tv_zhiding or tv_fengqiang fetches a list of options and shows it in a bottom dialog. Picking a
 * row stores its AUTONO and SCORE in fields that submit later reads. Each checkbox toggle
 * recomputes the total. Responses return through getListDataBack and getMapDataBackFromSend, keyed
 * by the request code passed with each call.
 */
package com.example.mall.publish.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//增值服务
public class ExtraServiceActivity extends MyBaseActivity implements View.OnClickListener{
	private Button btn_ok;
	private TextView tv_score,tv_zhiding,tv_fengqiang,tv_tuisong;
	private LinearLayout line_head;
	private CheckBox cb_zhiding,cb_tuisong,cb_fengqiang;
	private EditText et_fengqiang_price;
	
	private Context context;
	/**
	 * Request codes travel with each request and come back as the tag in the callbacks, which
	 * switch on them to tell responses apart.
	 */
	private final int CODE_SUBMIT = 1;
	private final int CODE_ZHIDING = 10;
	private final int CODE_FENGQIANG = 11;
	private final int CODE_TUISONG = 12;
	/**
	 * Only the value "update" changes anything: it hides line_head in initView.
	 */
	private String role;//发布新货源和修改货源标识
	/**
	 * TopNO and FQNO keep the AUTONO of the row picked in each dialog and stay empty until a pick
	 * is made.
	 */
	private String Method,TypeNo,TopNO="",FQNO="",TopMark,PushMark,FQMark,FQPrice="";
	
	/**
	 * ZDScore and FQScore stay 0 until a dialog row is picked, and TSScore stays 0 until the
	 * startup response arrives, so early totals leave them out.
	 */
	private int scoreCount = 0,FQScore=0,TSScore=0,ZDScore=0;//积分数量
	
	private AlertDialog listDialog;
	private ListView listViewForDialog;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.extra_service);
		context = this;
		initData();
		initHeadView();
		initView();
		getData();
	}
	
	private void initData() {
		role = this.getIntent().getStringExtra("role");
	}
	
	private void initHeadView(){
		View view = this.findViewById(R.id.head);
		
		ImageView img_ok = (ImageView) view.findViewById(R.id.img_ok);
		// The confirm icon is hidden, so its listener cannot fire, and it has no case in onClick
		// anyway.
		img_ok.setVisibility(View.INVISIBLE);
		img_ok.setOnClickListener(this);
		
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExtraServiceActivity.this.finish();
			}
		});

		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setText("增值服务");
	}
	
	private void initView(){
		btn_ok = (Button) this.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		setLayoutBackgroundColor(btn_ok, this.getResources().getColor(R.color.mall_rose));
		
		tv_score = (TextView) this.findViewById(R.id.tv_score);
		line_head = (LinearLayout) this.findViewById(R.id.line_head);
		
		cb_zhiding = (CheckBox) this.findViewById(R.id.cb_zhiding);
		cb_zhiding.setOnCheckedChangeListener(new MyCheckedChangeListener());
		cb_tuisong = (CheckBox) this.findViewById(R.id.cb_tuisong);
		cb_tuisong.setOnCheckedChangeListener(new MyCheckedChangeListener());
		cb_fengqiang = (CheckBox) this.findViewById(R.id.cb_fengqiang);
		cb_fengqiang.setOnCheckedChangeListener(new MyCheckedChangeListener());
		
		et_fengqiang_price = (EditText) this.findViewById(R.id.et_fengqiang_price);
		
		tv_fengqiang = (TextView) this.findViewById(R.id.tv_fengqiang);
		tv_fengqiang.setOnClickListener(this);
		tv_tuisong = (TextView) this.findViewById(R.id.tv_tuisong);
		tv_zhiding = (TextView) this.findViewById(R.id.tv_zhiding);
		tv_zhiding.setOnClickListener(this);
		
		if ("update".equals(role)) {
			line_head.setVisibility(View.GONE);
		}
	}
	
	//获取默认显示的信息
	private void getData(){
		// The response is handled in the CODE_TUISONG branch of getListDataBack, which uses only
		// the first row's NOTE and SCORE.
		String url = MyApplication.IPCONFIG + "Userinfo/GetAddedService.ashx?Method=TS";
		this.getListData(url, null, CODE_TUISONG);
	}
	
	private void getAllScroeDtata(){
		// The total is reset and rebuilt from the checked boxes each time. For example, FQScore 5,
		// TSScore 3 and ZDScore 4, with only fengqiang and tuisong checked, gives 5 + 3 = 8.
		scoreCount = 0;
		if (cb_fengqiang.isChecked()) {
			scoreCount += FQScore;
		}
		if (cb_tuisong.isChecked()) {
			scoreCount += TSScore;
		}
		if (cb_zhiding.isChecked()) {
			scoreCount += ZDScore;
		}
		tv_score.setText(""+ scoreCount);
	}
	
	//根据标签代码判断获取哪类数据
	private void getListDialogData(int  tag){
		String url = "";
		// Only these two codes start a request; any other tag does nothing.
		switch (tag) {
		case CODE_ZHIDING:
			url = MyApplication.IPCONFIG + "Userinfo/GetAddedService.ashx?Method=ZD";
			this.getListData(url, null, tag);
			break;
		case CODE_FENGQIANG:
			url = MyApplication.IPCONFIG + "Userinfo/GetAddedService.ashx?Method=FQ";
			this.getListData(url, null, tag);
			break;
		}
	}
	
	private void getInputData(){
		// TypeNo and Method are read from the launching intent at submit time, not at startup.
		TypeNo = this.getIntent().getStringExtra("TypeNo");
		Method =  this.getIntent().getStringExtra("Method");
		if (cb_zhiding.isChecked()) {
			TopMark = "1";
		}else{
			TopMark = "0";
		}
		if (cb_tuisong.isChecked()) {
			PushMark = "1";
		}else{
			PushMark = "0";
		}
		if (cb_fengqiang.isChecked()) {
			FQMark = "1";
		}else{
			FQMark = "0";
		}
		// The price is taken as raw text with no check here; it is sent only when the fengqiang
		// box is checked.
		FQPrice = typeChange.charSequence2String(et_fengqiang_price.getText());
	}
	
	//提交货源信息
	private void submit(){
		getInputData();
		this.showLoadingDialog(context);
		String url = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("Method", Method));
		params.add(new BasicNameValuePair("TypeNo", TypeNo));
		// TopNO and FQNO stay "" until a row is picked from the matching dialog, so a submit
		// without a pick sends empty values. Days and price go only with a checked box.
		params.add(new BasicNameValuePair("TopDays", "1".equals(TopMark) ? TopNO : ""));
		params.add(new BasicNameValuePair("PushMark", PushMark));
		params.add(new BasicNameValuePair("FQDays", "1".equals(FQMark) ? FQNO : ""));
		params.add(new BasicNameValuePair("FQPrice", "1".equals(FQMark) ? FQPrice : ""));
		
		url = MyApplication.IPCONFIG + "Mall/AddedService.ashx";
	
		// The server reply arrives in getMapDataBackFromSend under CODE_SUBMIT.
		sendDataToServier(url, params, CODE_SUBMIT);
		Log.i("", "---TypeNo:" + TypeNo);
		Log.i("", "---TopNO:" + TopNO);
		Log.i("", "---FQNO:" + FQNO);
	}	
	
	private void showListDialog(final List<HashMap<String, Object>> list1, final String  tag) {
		View myView = LayoutInflater.from(context).inflate(R.layout.select_dialog_listview, null);
		listDialog =new AlertDialog.Builder(context).create();
		// show() is called before the window's content view is set, so the custom layout is put in
		// after the dialog builds its own.
		listDialog.show();
		listDialog.getWindow().setContentView(myView);
		listDialog.getWindow().setGravity(Gravity.BOTTOM);
		listDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		listViewForDialog = (ListView) myView.findViewById(R.id.lvForDialog);
		listViewForDialog.setAdapter(new ListAdapterForDialog(context, list1));
		// The tag string tells the click handler which text view and which AUTONO and score fields
		// the chosen row updates.
		listViewForDialog.setOnItemClickListener(new ListDialogItemClick(tag));
		final TextView tv_cancelForDialogView =(TextView) myView.findViewById(R.id.tv_cancelForListDialog);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});
	}
	
	@Override
	public void getListDataBack(List<HashMap<String, Object>> list, Integer tag) {
		
		// A null list is ignored. An empty list for either dialog code still opens an empty
		// dialog, while the TS branch needs at least one row.
		if (list != null) {
			switch (tag) {
			case CODE_ZHIDING:
				showListDialog(list, "tv_zhiding");
				break;
			case CODE_FENGQIANG:
				showListDialog(list, "tv_fengqiang");
				break;
			case CODE_TUISONG:
				if (list.size()>0) {
					tv_tuisong.setText(typeChange.object2String(list.get(0).get("NOTE")));
					TSScore = typeChange.object2Integer(list.get(0).get("SCORE"));
					getAllScroeDtata();
				}				
				break;
			}
		}
	}
	
	
	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> getMap,
			Integer tag) {
		switch (tag) {
		case CODE_SUBMIT:
			// A null map or one without SUCCESS shows nothing. "T" means success and closes the
			// screen; any other value shows MESSAGE when present.
			if (getMap != null && getMap.containsKey("SUCCESS")) {
				if ("T".equals(getMap.get("SUCCESS"))) {
					Toast.makeText(context, "操作成功",Toast.LENGTH_SHORT).show();
					finish();
				}else{
					// The screen stays open on failure so the user can change the choices and
					// submit again.
					Toast.makeText(context, "操作失败:"+(getMap.containsKey("MESSAGE")?getMap.get("MESSAGE").toString():""), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			submit();
			break;
		case R.id.tv_zhiding:
			// A loading dialog is shown before the fetch; the dialog opens from getListDataBack
			// when the list returns.
			this.showLoadingDialog(context);
			getListDialogData(CODE_ZHIDING);
			break;
		case R.id.tv_fengqiang:
			this.showLoadingDialog(context);
			getListDialogData(CODE_FENGQIANG);
			break;
		default:
			break;
		}
		
	}
	
	

	private class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Any of the three boxes toggling triggers a full recount, so a row's score counts
			// only while its box is checked.
			getAllScroeDtata();
		}
		
	}
	
	//listview-adpter
	private class ListAdapterForDialog extends BaseAdapter{
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		Context context;
		public ListAdapterForDialog(Context context,List<HashMap<String, Object>> list) {
			// The adapter keeps the list it is given, replacing the empty one created at the
			// field.
			this.list = list;
			this.context = context;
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
			ViewHolderForDialog holder;
			// Item views are reused: a new view is inflated only when none is recycled, and its
			// holder is cached in the tag to skip findViewById later.
			if (convertView == null) {
				holder =new ViewHolderForDialog();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_dialog, null);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_contentForDialog);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderForDialog) convertView.getTag();
			}
			// Each row shows only its NOTE field.
			holder.tv_content.setText(typeChange.object2String(list.get(position).get("NOTE")));
			return convertView;
		}
	}
	
	private class ViewHolderForDialog{
		TextView tv_content;
	}
	
	//listdialog-listview-itemclick
	private class ListDialogItemClick implements AdapterView.OnItemClickListener{
		String tag;
		public ListDialogItemClick(String tag) {
			this.tag = tag;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The dialog is dismissed first, and the row is read back from the adapter as the same
			// HashMap the server returned.
			listDialog.dismiss();
			HashMap<String, Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
			if ("tv_zhiding".equals(tag)) {
				tv_zhiding.setText(typeChange.object2String(map.get("NOTE")));
				// This AUTONO is sent as TopDays on submit if cb_zhiding is checked. The score is
				// stored now and counted whenever the box is checked.
				TopNO = typeChange.object2String(map.get("AUTONO"));
				ZDScore = typeChange.object2Integer(map.get("SCORE"));
				getAllScroeDtata();
			}else if ("tv_fengqiang".equals(tag)) {
				tv_fengqiang.setText(typeChange.object2String(map.get("NOTE")));
				// This AUTONO becomes FQDays on submit, sent only while cb_fengqiang is checked.
				FQNO = typeChange.object2String(map.get("AUTONO"));
				FQScore = typeChange.object2Integer(map.get("SCORE"));
				getAllScroeDtata();
			}
		}
		
	}
}
