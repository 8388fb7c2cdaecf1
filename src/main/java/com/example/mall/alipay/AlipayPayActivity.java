package com.example.mall.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

/**
 * 支付宝支付：显示订单信息，点击支付后调用支付宝SDK。
 * 支付成功返回1，失败或取消返回RESULT_CANCELED。
 */
public class AlipayPayActivity extends MyBaseActivity implements View.OnClickListener {

	private Context context;
	private Button btn_pay;
	private String tradeNo, notifyUrl, price, name, detail;

	private final int RESULT_SUCCESS = 1;
	private final int SDK_PAY_FLAG = 1;

	@Override
	public void initWidget() {
		setContentView(R.layout.alipay_pay_main);
		context = this;
		tradeNo = getIntent().getStringExtra("tradeNo");
		notifyUrl = getIntent().getStringExtra("notifyUrl");
		price = getIntent().getStringExtra("price");
		name = getIntent().getStringExtra("name");
		detail = getIntent().getStringExtra("detail");
		initHeadView();
		init();
	}

	private void initHeadView() {
		View head = findViewById(R.id.head);
		ImageView img_back = (ImageView) head.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		TextView tv_title = (TextView) head.findViewById(R.id.tv_title);
		tv_title.setText("支付宝支付");
	}

	private void init() {
		TextView product_subject = (TextView) findViewById(R.id.product_subject);
		TextView product_detail = (TextView) findViewById(R.id.product_detail);
		TextView product_price = (TextView) findViewById(R.id.product_price);
		product_subject.setText(name);
		product_detail.setText(detail);
		product_price.setText(price);
		btn_pay = (Button) findViewById(R.id.pay);
		btn_pay.setOnClickListener(this);
	}

	/** 订单信息：商户的合作者身份和签名不在本应用中 **/
	private String getOrderInfo() {
		String orderInfo = "out_trade_no=" + "\"" + tradeNo + "\"";
		orderInfo += "&subject=" + "\"" + name + "\"";
		orderInfo += "&body=" + "\"" + detail + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/** 从 resultStatus={9000};memo={...};result={...} 中取出状态码 **/
	private String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus=")) {
				return item.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
		return "";
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				// 9000 支付成功，其它(8000 等待确认、6001 取消等)均按未支付处理
				if ("9000".equals(getResultStatus((String) msg.obj))) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_SUCCESS);
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			btn_pay.setClickable(false);
			final String orderInfo = getOrderInfo();
			// 支付接口会阻塞，放在子线程中调用
			new Thread(new Runnable() {

				@Override
				public void run() {
					PayTask payTask = new PayTask(AlipayPayActivity.this);
					String result = payTask.pay(orderInfo, true);
					Message msg = Message.obtain();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}).start();
			break;
		}
	}
}
