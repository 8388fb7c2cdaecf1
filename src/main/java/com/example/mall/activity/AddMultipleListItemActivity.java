/*
 * Lets the user type a new custom colour or size name and inserts it on the server. initWidget
 * builds the header and input field and reads the "role" extra. Tapping the confirm icon posts the
 * name with an item type chosen from that role, and the reply arrives in getMapDataBackFromSend
 * under the SUBMIT tag. On success the typed name and the number returned in DATA go back to the
 * caller as the activity result before closing. A refusal shows the server message and keeps the
 * screen open, while a missing reply shows a failure toast and closes.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

public class AddMultipleListItemActivity extends MyBaseActivity implements
		View.OnClickListener {
	private EditText et_content;
	private TextView tv_title;
	private String role = "";
	private Context context;
	/**
	 * Request tag that routes the insert reply to the SUBMIT case of getMapDataBackFromSend.
	 */
	private final int SUBMIT = 1;
 
	/**
	 * Result code set on success; the caller reads CODENAME and CODENO from the returned intent.
	 */
	private final int RESULT_AddMultipleListItem = 1;

	@Override
	public void initWidget() {
		setContentView(R.layout.addmultiplelistitem);
		context = this;
		initHeadView();
		initViews();
		initData();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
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
		tv_title.setText("添加自定义");
	}

	private void initViews() {
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initData() {
		// Read once here; if the extra is absent, role becomes null.
		role = getIntent().getStringExtra("role");
	}

	// 添加尺码、颜色
	private void submit() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A role other than "color" or "size", including null, sends no ITEMTYPE, only the name
		// and the Insert method.
		if ("color".equals(role)) {
			params.add(new BasicNameValuePair("ITEMTYPE", "Color"));
		} else if ("size".equals(role)) {
			params.add(new BasicNameValuePair("ITEMTYPE", "Size"));
		}
		params.add(new BasicNameValuePair("ITEMNAME", et_content.getText()
				.toString()));
		params.add(new BasicNameValuePair("Method", "Insert"));
		String url = MyApplication.IPCONFIG + "UserInfo/ColorSizeItem.ashx";
		sendDataToServier(url, params, SUBMIT);
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		switch (tag) {
		case SUBMIT:
			// A null map or one without SUCCESS counts as a failed request and closes the screen,
			// unlike a refusal, which stays open for another try.
			if (null != map && map.containsKey("SUCCESS")) {
				if ("T".equals(map.get("SUCCESS"))) {
					String no = typeChange.object2String(map.get("DATA"));
					Intent intent = new Intent();
					// The name is read again from the field, so it matches what was sent unless
					// edited while the request ran.
					intent.putExtra("CODENAME", et_content.getText().toString());
					intent.putExtra("CODENO", no);
					setResult(RESULT_AddMultipleListItem, intent);
					finish();
				} else {
					Toast.makeText(context, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok:
			submit();
			break;
		default:
			break;
		}
	}

}
