/*
 * Lets the user file an after-sales question for one order item. initWidget builds the header and
 * form and registers the list-dialog listener, then reads the order, product and role from the
 * launching Intent and loads question types from the local database. Tapping the type field opens
 * a list dialog whose choice fills tv_question and str_question. Tapping OK posts the form to
 * Other/Order.ashx, and getMapDataBackFromSend reads the reply to close the page or show an error.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CustomServiceActivity extends MyBaseActivity implements
		OnClickListener {
	private TextView tv_question;// 问题类型
	private EditText et_content;// 内容详情
	private Button btn_ok;
	private List<HashMap<String, Object>> listQuestion;
	private DBManager dbManager;
	private Context context;
	/** 问题类型 */
	private String str_question;
	/** 角色类型 */
	private String role;
	/**订单号 */
	private String ORDERNO;
	/** 商品编号 */
	private String ProductNo;
	/**
	 * Tag passed with the submit request and matched in getMapDataBackFromSend to recognise its
	 * reply.
	 */
	private final int CODE_SUBMIT=1;

	public void initWidget() {
		setContentView(R.layout.custom_service);
		context = this;
		dbManager = DBManager.getInstance();
		initHeadView();
		initView();
		// The listener is registered before any dialog can open, and initData fills listQuestion
		// before the user can tap the type field.
		setListDialogInterface();
		initData();
	}

	/** 设置头部内容 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The OK icon is given an image but hidden, so sending happens only through btn_ok.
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
		tv_title.setText("联系客服");
	}

	/** 设置各个控件 */
	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_question.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	/** 从上个页面获取传递的数据 */
	private void initData() {
		role = getIntent().getStringExtra("role");
		ORDERNO = getIntent().getStringExtra("ORDERNO");
		ProductNo = getIntent().getStringExtra("ProductNo");
		// Rows of type "AfterSalesType", offered as choices when tv_question is tapped.
		listQuestion = dbManager.queryByType("AfterSalesType");
	}

	/***
	 * 设置列表对话框的选择监听
	 */
	private void setListDialogInterface() {
		/** 选择问题类型的接口 */
		setListDialogSelect(new ListDialogSelect() {
			public void listDialogSelect(String tag, String no, String name) {
				// 通过tag值判断是哪个控件
				if ("tv_question".equals(tag)) {
					tv_question.setText(name);
					// Keeps the code, not the shown name; submit sends this code as
					// AfterSalesType, and it stays null until a choice is made.
					str_question=no;
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void submit(){
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("AfterSalesType", str_question));
		list.add(new BasicNameValuePair("OperType", "ASQKF"));
		list.add(new BasicNameValuePair("OrderNo", ORDERNO));
		list.add(new BasicNameValuePair("ProductNo", ProductNo));
		// The et_content text is converted from Editable to String and sent as the free-text note.
		list.add(new BasicNameValuePair("AfterSalesNote",typeChange.editable2String(et_content.getText())));
		list.add(new BasicNameValuePair("AfterSalesFrom",role));
		String url=MyApplication.IPCONFIG+"Other/Order.ashx";
		showLoadingDialog(context);
		sendDataToServier(url, list, CODE_SUBMIT);
	}
	
	@Override
	public void getMapDataBackFromSend(final HashMap<String, Object> map,
			final Integer tag) {
		switch (tag) {
		case CODE_SUBMIT:
			// A reply counts as success only when it holds SUCCESS equal to "T"; a null map or one
			// without SUCCESS gets the generic failure toast.
			if(map!=null&&map.containsKey("SUCCESS")){
				if("T".equals(map.get("SUCCESS"))){
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Object message = map.get("MESSAGE");
					// Prefers the server's MESSAGE text and falls back to a fixed failure message
					// when none is given.
					Toast.makeText(context, message != null ? message.toString() : "提交失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}
		
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_question:
			showListDialog(context, listQuestion, "tv_question");
			break;
		case R.id.btn_ok:
			submit();
			break;

		default:
			break;
		}
	}
}
