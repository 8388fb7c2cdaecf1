/*
 * Lets a buyer or a seller extend the receiving period of an order. initWidget reads the role,
 * order number and product number from the intent and loads the "DAY" options from DBManager. It
 * does this before building the header, because the title depends on the role. Tapping tv_time
 * opens a list dialog of those options, and the registered selection callback records the chosen
 * day code. Pressing OK posts the role-specific OperType, the order number and the day code. The
 * send reply shows a toast and, on success, returns a result and closes the screen.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.db.DBManager;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 延长收货
 */
public class YcshActivity extends MyBaseActivity implements View.OnClickListener
{

	private TextView tv_time;
	private EditText et_content;
	private Button btn_ok;
	private String ORDERNO, ProductNo;
	private Context context;
	private DBManager dbManager;
	/**
	 * Code of the chosen day option. It is set only in the list-dialog callback and is sent as the
	 * DAY parameter.
	 */
	private String str_time;
	private String role; // 角色

	/**
	 * Day options shown by the dialog, loaded once in initData by querying DBManager with type
	 * "DAY".
	 */
	private List<HashMap<String, Object>> listTime;

	/**
	 * Passed to setResult after a successful submission so the caller can refresh.
	 */
	private final int RESULT_Ycsh = 1; // 返回
	/**
	 * Matched in getMapDataBackFromSend to recognise the reply to submit().
	 */
	private final int CODE_SUBMIT = 1;

	@Override
	public void initWidget()
	{
		setContentView(R.layout.ycsh);
		context = this;
		// initData runs first because initHeadView reads role to pick the title.
		initData();
		initHeadView();
		initView();
		setListDialogInterface();
	}

	private void initHeadView()
	{
		View include_head = findViewById(R.id.head);
		ImageView img_ok = (ImageView) include_head.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);

		ImageView img_back = (ImageView) include_head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		TextView tv_title = (TextView) include_head.findViewById(R.id.tv_title);
		// Only "B" gets the buyer title; every other role value, including null, gets the seller
		// title.
		if ("B".equals(role))
		{
			tv_title.setText("买家延长收货");
		}
		else
		{
			tv_title.setText("卖家延长收货");
		}
	}

	private void initView()
	{
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);

		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initData()
	{
		dbManager = DBManager.getInstance();

		role = getIntent().getStringExtra("role");
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		ProductNo = getIntent().getStringExtra("ProductNo");

		listTime = dbManager.queryByType("DAY");
	}

	private void setListDialogInterface()
	{
		setListDialogSelect(new ListDialogSelect()
		{
			@Override
			public void listDialogSelect(String type, String code, String cname)
			{
				// The type matches the tag "tv_time" passed to showListDialog in onClick.
				// Selections from any other list dialog are ignored here. The display name goes to
				// the view and the code goes to str_time.
				if ("tv_time".equals(type))
				{
					tv_time.setText(cname);
					str_time = code;
				}
			}
		});
	}

	private void submit()
	{
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Role "B" sends BYCSH and "S" sends SYCSH. Any other role adds no OperType pair.
		if ("B".equals(role))
		{
			pairs.add(new BasicNameValuePair("OperType", "BYCSH"));
		}
		else if ("S".equals(role))
		{
			pairs.add(new BasicNameValuePair("OperType", "SYCSH"));
		}
		pairs.add(new BasicNameValuePair("OrderNo", ORDERNO));
		pairs.add(new BasicNameValuePair("DAY", str_time));
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, pairs, CODE_SUBMIT);
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> hashObject, Integer code)
	{
		switch (code)
		{
		case CODE_SUBMIT:
			if (hashObject != null && hashObject.containsKey("SUCCESS"))
			{
				if ("T".equals(hashObject.get("SUCCESS")))
				{
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_Ycsh);
					finish();
				}
				else
				{
					// On failure the server's MESSAGE is shown when it is non-null. Otherwise the
					// fixed failure text is shown, which is the same text used for a null reply or
					// one without SUCCESS.
					Toast.makeText(context, hashObject.get("MESSAGE") != null ? hashObject.get("MESSAGE").toString() : "提交失败", Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_time:
			showListDialog(context, listTime, "tv_time");
			break;
		case R.id.btn_ok:
			submit();
			break;

		default:
			break;
		}
	}

}
