/*
 * Edits one delivery address: it either creates one (status "add", the default) or changes or
 * deletes an existing record passed as the "data" extra. The region IDs and their display text
 * come back from DetailCityListAcitvity. getParamsData copies the form into fields just before
 * submit builds the request. submit and delete post to the same address endpoint and differ in
 * OperType. The reply arrives in getMapDataBackFromSend, keyed by SUBMITCODE or DELETECODE, and on
 * success the existing AddressActivity is brought back to the top so that it reloads its list.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.dialog.CustomDialog;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.modle.AddressModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddAddressActivity extends MyBaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private RelativeLayout rela_address;
	private TextView tv_address;
	private EditText et_detail, et_name, et_phone, et_postcode;
	private CheckBox cb_default;
	private Button btn_ok, btn_delete;
	/**
	 * Tags sent with each request so that the shared reply callback can tell a save from a delete.
	 */
	private final int SUBMITCODE = 1, DELETECODE = 2;
	private String name, phone, postCode, addressDetail, defaultMark;
	/**
	 * status stays "add" unless the launching intent carries one; PID, CID and DID identify the
	 * chosen region, and recno identifies the record being edited.
	 */
	private String PID, CID, DID, status = "add", address, recno;
	private CustomDialog customDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.addaddress);
		mContext = this;
		initHeadView();
		init();
		initData();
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
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("收货地址管理");

	}

	/**
	 * Reached when this Activity is relaunched while it is already on top. It reads the same
	 * region extras as onActivityResult, and a null intent leaves the current choice as it is.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			PID = intent.getStringExtra("PID");
			CID = intent.getStringExtra("CID");
			DID = intent.getStringExtra("DID");
			address = intent.getStringExtra("address");
			tv_address.setText(address);
		}
	}

	private void init() {
		if (getIntent() != null
				&& getIntent().getStringExtra("status") != null) {
			status = getIntent().getStringExtra("status");
		}
		rela_address = (RelativeLayout) findViewById(R.id.rela_address);
		rela_address.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_detail = (EditText) findViewById(R.id.et_detail);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		// The delete button is shown only for an existing record, because delete needs its recno.
		if ("add".equals(status)) {
			btn_delete.setVisibility(View.INVISIBLE);
		} else {
			btn_delete.setVisibility(View.VISIBLE);
		}
		customDialog = new CustomDialog();
		customDialog
				.setConfirmDialogConfirmedIF(new CustomDialog.ConfirmDialogConfirmedIF() {

					@Override
					public void confirmed() {
						delete();
						showLoadingDialog(mContext);
					}
				});
	}

	private void initData() {
		// A new address opens the region picker right away, because the form has no region until
		// the picker returns.
		if ("add".equals(status)) {
			Intent intent = new Intent(mContext, DetailCityListAcitvity.class);
			startActivityForResult(intent, REQUEST_DETAILCITYLIST);
		} else {
			AddressModle addressModle = getIntent().getParcelableExtra("data");
			if (addressModle != null) {
				tv_address.setText(addressModle.getADDRESSNAME());
				et_detail.setText(addressModle.getADDRESS());
				et_postcode.setText(addressModle.getPOSTCODE());
				et_phone.setText(addressModle.getRECPHONE());
				et_name.setText(addressModle.getRECNAME());

				// Only DEFAULTMARK "1" checks the box; null or any other value leaves it
				// unchecked.
				if ("1".equals(addressModle.getDEFAULTMARK())) {
					cb_default.setChecked(true);
				} else {
					cb_default.setChecked(false);
				}

				PID = addressModle.getPID();
				CID = addressModle.getCID();
				DID = addressModle.getDID();
				recno = addressModle.getRECNO();
			}
		}

	}

	/**
	 * The picker must finish with result code 1 for its choice to be applied; any other code, such
	 * as the canceled result from a back press, keeps the previous region.
	 */
	private final int REQUEST_DETAILCITYLIST = 100, RESULT_DETAILCITYLIST = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_DETAILCITYLIST
				&& resultCode == RESULT_DETAILCITYLIST) {
			if (data != null) {
				PID = data.getStringExtra("PID");
				CID = data.getStringExtra("CID");
				DID = data.getStringExtra("DID");
				address = data.getStringExtra("address");
				tv_address.setText(address);
			}
		}
	}

	/**
	 * Must run before submit, which reads these fields rather than the views; the checkbox becomes
	 * DefaultMark "1" or "0".
	 */
	private void getParamsData() {
		name = typeChange.editable2String(et_name.getText());
		phone = typeChange.editable2String(et_phone.getText());
		postCode = typeChange.editable2String(et_postcode.getText());
		addressDetail = typeChange.editable2String(et_detail.getText());
		if (cb_default.isChecked()) {
			defaultMark = "1";
		} else {
			defaultMark = "0";
		}
	}

	private void submit() {
		String url = MyApplication.IPCONFIG + "UserInfo/Address.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// OperType 1 creates a record; OperType 3 updates the record named by recno.
		if ("add".equals(status)) {
			params.add(new BasicNameValuePair("OperType", "1"));
		} else {
			params.add(new BasicNameValuePair("OperType", "3"));
			params.add(new BasicNameValuePair("recno", recno));
		}
		params.add(new BasicNameValuePair("DefaultMark", defaultMark));
		params.add(new BasicNameValuePair("RecName", name));
		params.add(new BasicNameValuePair("RecPhone", phone));
		params.add(new BasicNameValuePair("Postcode", postCode));
		params.add(new BasicNameValuePair("PID", PID));
		params.add(new BasicNameValuePair("CID", CID));
		params.add(new BasicNameValuePair("DID", DID));
		params.add(new BasicNameValuePair("Address", addressDetail));

		sendDataToServier(url, params, SUBMITCODE);
	}

	/**
	 * Sends OperType 2 with recno so that the server removes that record.
	 */
	private void delete() {
		String url = MyApplication.IPCONFIG + "UserInfo/Address.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("recno", recno));
		params.add(new BasicNameValuePair("OperType", "2"));
		sendDataToServier(url, params, DELETECODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			getParamsData();
			submit();
			showLoadingDialog(mContext);
			break;
		case R.id.rela_address:
			Intent intent = new Intent(mContext, DetailCityListAcitvity.class);
			startActivityForResult(intent, REQUEST_DETAILCITYLIST);
			break;
		case R.id.btn_delete:
			// Deletion waits for confirmation; the request is sent from the dialog callback set up
			// in init.
			customDialog.showConfirmDialog(mContext, "确定删除?");
			break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

		switch (tag) {
		case SUBMITCODE:
			if (map != null && map.containsKey("SUCCESS")) {
				// Success is the string "T". A null reply or one without SUCCESS does nothing
				// here, and any other value shows the server's MESSAGE as a toast.
				if ("T".equals(map.get("SUCCESS"))) {
					Intent intent = new Intent(mContext, AddressActivity.class);
					// CLEAR_TOP with SINGLE_TOP closes the screens above an AddressActivity
					// already in the task and reuses that instance, whose onNewIntent reloads the
					// list; without SINGLE_TOP that instance would be recreated instead.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case DELETECODE:
			if (map != null && map.containsKey("SUCCESS")) {
				// Handled the same way as a save: on "T" the user goes back to the refreshed list,
				// otherwise the server's message is shown.
				if ("T".equals(map.get("SUCCESS"))) {
					Intent intent = new Intent(mContext, AddressActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, typeChange.object2String(map.get("MESSAGE")),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

	}
}
