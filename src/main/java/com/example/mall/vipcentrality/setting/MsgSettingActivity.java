/*
 * Shows two notification switches and keeps them in step with the server. initWidget inflates the
 * layout, registers change listeners, and then fetches the current settings under tag DATACODE.
 * getMapDataBack sets each switch from that reply. Each later switch change posts one key with "1"
 * or "0" under tag SUBMIT, and getMapDataBackFromSend shows a toast when the reply is not a
 * success.
 */
package com.example.mall.vipcentrality.setting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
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

/**
 * 消息设置页面
 *
 */
public class MsgSettingActivity extends MyBaseActivity implements
		OnClickListener {

	private Context context;
	private View headView;
	private ImageView img_ok, img_back;
	private TextView tv_title;
	private SwitchButton sb_system, sb_mall;
	/**
	 * Request tags route the replies: DATACODE results arrive in getMapDataBack and SUBMIT results
	 * in getMapDataBackFromSend.
	 */
	private final int DATACODE = 1, SUBMIT = 2;

	@Override
	public void initWidget() {
		setContentView(R.layout.msgsetting);
		context = this;
		initView();
		checkedListener();
		getData();
	}

	private void checkedListener() {
		// Each switch sends only its own key, so every change is a separate request with a single
		// pair, "1" for on and "0" for off.
		sb_system.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					submit("SYSSend","1");
				}else {
					submit("SYSSend","0");
				}
			}
		});
		sb_mall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					submit("MALLSEND","1");
				}else {
					submit("MALLSEND","0");
				}
			}
		});
	}

	private void initView() {
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("消息设置");
		img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setVisibility(View.GONE);
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);

		sb_system = (SwitchButton) findViewById(R.id.sb_system);
		sb_mall = (SwitchButton) findViewById(R.id.sb_mall);
	}

	private void getData() {
		String url = MyApplication.IPCONFIG + "UserSet/Search.ashx";
		showLoadingDialog(context);
		// No parameters are sent; the reply map is expected to carry both MALLSEND and SYSSEND.
		getMapData(url, null, DATACODE);
	}
	
	private void submit(String key,String value) {
		String url = MyApplication.IPCONFIG + "Userinfo/UserSend.ashx";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(key, value));
		// The loading dialog is shown before each request, including one per switch change.
		showLoadingDialog(context);
		sendDataToServier(url, params, SUBMIT);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null reply leaves both switches in their layout state.
		if (map != null) {
			switch (tag) {
			case DATACODE:
				 // Only the exact string "0" turns a switch off; a missing key or any other value,
				 // such as null or "1", turns it on.
				 if ("0".equals(map.get("MALLSEND"))) {
					 sb_mall.setChecked(false);
				 }else {
					 sb_mall.setChecked(true);
				 }
				 if ("0".equals(map.get("SYSSEND"))) {
					 sb_system.setChecked(false);
				 }else {
					 sb_system.setChecked(true);
				 }
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case SUBMIT:
			if (map != null && map.containsKey("SUCCESS")) {
				// A success reply shows nothing. Only a non-"T" reply, or one without SUCCESS,
				// shows a toast.
				if (!"T".equals(map.get("SUCCESS"))) {
					// The failure text is the server's MESSAGE value turned into a string.
					Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// A null reply, or one without a SUCCESS key, gets this generic failure message.
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener in this class.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
}
