/*
 * Lets a seller act on one refund. On creation it reads the refund number from the launching
 * intent and requests the refund details from the order endpoint with OperType GETJUDGE. The reply
 * fills the amount, reason, type and note views. Pressing the OK button posts the seller's yes/no
 * choice and note with OperType STKCZ. The send reply shows a toast and, on success, returns a
 * result to the caller and closes the screen.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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

/*
 * 退单从我的销售到卖家操作
 */
public class SellerRefundActivity extends MyBaseActivity implements View.OnClickListener
{

	private TextView tv_reason, tv_type, tv_note, tv_price;
	private RadioButton rb_y;
	private EditText et_content;
	private Button btn_ok;
	private Context context;
	/**
	 * Refund number from the intent extra "REFUNDNO". It is sent both with the detail query and
	 * with the seller's submission, so each request targets the same refund.
	 */
	private String REFUNDNO;// 退单号

	/**
	 * Passed to setResult only after a successful submission, so the launching screen can tell
	 * that the refund was handled.
	 */
	private final int RESULT = 1; // 返回
	/**
	 * Request code for the detail query; getMapDataBack switches on this value to route the reply
	 * to initData.
	 */
	private final int DATA = 1;
	/**
	 * Request code for the submission; getMapDataBackFromSend matches it to handle the server's
	 * answer.
	 */
	private final int CODE_SUBMIT = 2;

	@Override
	public void initWidget()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 软键盘弹出时平移界面
		setContentView(R.layout.seller_refund);
		context = this;
		initHeadView();
		initView();
		// Must be read before getData() runs, because getData puts REFUNDNO into the query;
		// swapping these two lines would send a null refund number.
		REFUNDNO = getIntent().getStringExtra("REFUNDNO");
		getData();
	}

	private void initHeadView()
	{
		View include_head = findViewById(R.id.head);
		ImageView img_ok = (ImageView) include_head.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The header's OK icon stays hidden, so submitting is possible only through btn_ok.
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
		tv_title.setText("退款操作");
	}

	private void initView()
	{
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_price = (TextView) findViewById(R.id.tv_price);

		rb_y = (RadioButton) findViewById(R.id.rb_y);
		et_content = (EditText) findViewById(R.id.et_content);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	private void initData(HashMap<String, Object> hashObject)
	{
		// A null map leaves the four views with whatever text the layout gives them.
		if (hashObject != null)
		{
			tv_price.setText(typeChange.object2String(hashObject.get("REFUNDMONEY")));
			tv_reason.setText(typeChange.object2String(hashObject.get("REFUNDREASONNAME")));
			tv_type.setText(typeChange.object2String(hashObject.get("REFUNDTYPENAME")));
			tv_note.setText(typeChange.object2String(hashObject.get("REFUNDNOTE")));
		}
	}

	private void getData()
	{
		String url = MyApplication.IPCONFIG + "other/Order.ashx";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("OperType", "GETJUDGE"));
		pairs.add(new BasicNameValuePair("REFUNDNO", REFUNDNO));
		showLoadingDialog(context);
		getMapData(url, pairs, DATA);
	}

	private void submit()
	{
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Checked rb_y sends SalerStatus "1"; any other state sends "0".
		if (rb_y.isChecked())
		{
			pairs.add(new BasicNameValuePair("SalerStatus", "1"));
		}
		else
		{
			pairs.add(new BasicNameValuePair("SalerStatus", "0"));
		}
		pairs.add(new BasicNameValuePair("SalerNote", typeChange.editable2String(et_content.getText())));
		pairs.add(new BasicNameValuePair("OperType", "STKCZ"));
		pairs.add(new BasicNameValuePair("RefundNo", REFUNDNO));
		String url = MyApplication.IPCONFIG + "Other/Order.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, pairs, CODE_SUBMIT);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> hashObject, Integer code)
	{
		// A null reply is ignored, and any code other than DATA passes through the switch with no
		// effect.
		if (hashObject != null)
		{
			switch (code)
			{
			case DATA:
				initData(hashObject);
				break;
			}
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> hashObject, Integer code)
	{
		switch (code)
		{
		case CODE_SUBMIT:
			// Three outcomes: SUCCESS equal to the string "T" gives a success toast, sets RESULT
			// and finishes; any other SUCCESS value gives a failure toast with MESSAGE appended
			// when that key exists, or nothing appended otherwise; a null map or one without
			// SUCCESS gives the generic error toast.
			if (hashObject != null && hashObject.containsKey("SUCCESS"))
			{
				if ("T".equals(hashObject.get("SUCCESS")))
				{
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT);
					finish();
				}
				else
				{
					Toast.makeText(context, "操作失败:" + (hashObject.containsKey("MESSAGE") ? hashObject.get("MESSAGE").toString() : ""), Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				Toast.makeText(context, "操作异常", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_ok:
			submit();
			break;

		default:
			break;
		}
	}

}
