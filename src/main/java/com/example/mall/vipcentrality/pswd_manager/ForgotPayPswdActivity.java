/*
 * Lets a user reset a forgotten payment password by answering a security question, then passes the
 * checked question and answer to ResetPswdActivity. Tapping tv_question fetches the question list,
 * and getListDataBack shows it in a list dialog. The listener set in setListDialogInterface stores
 * the chosen item's id in str_question and its name in tv_question. Tapping btn_ok checks both
 * inputs, then submit sends Method TestQuestion. getMapDataBackFromSend opens the reset screen
 * when SUCCESS is T and shows MESSAGE otherwise.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

/**
 * 通过密保问题校验后重置支付密码
 */
public class ForgotPayPswdActivity extends MyBaseActivity implements
		OnClickListener {
	private TextView tv_question;
	private EditText et_answer;
	private Button btn_ok;

	/**
	 * Holds the id of the chosen question, not its text. It stays null until a dialog choice is
	 * made, and onClick treats null as no question chosen.
	 */
	private String str_question;
	/**
	 * Set in initWidget before any callback can run, and used wherever the callbacks need a
	 * Context.
	 */
	private Context context;

	/* 获取问题 */
	private final int CODE_QUESTION = 1;
	/** 提交答案 */
	private final int CODE_SUBMIT = 3;
	private final int SENDINFO = 2;

	@Override
	public void initWidget() {
		setContentView(R.layout.forgot_pay_pswd);
		context = this;
		initHeadView();
		initView();
		// Registers the selection listener during setup, so it is in place before the first
		// question dialog opens.
		setListDialogInterface();
	}



	/*
	 * 头部赋值
	 */
	private void initHeadView() {

		View headView = findViewById(R.id.head);
		// 展示图片
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);

		// 返回键
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("重置支付密码");

	}

	private void initView() {
		et_answer = (EditText) findViewById(R.id.et_answer);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_question.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	/*
	 * 获取问题
	 */
	private void getQuestion() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Asks for the QuestionList code group. The reply returns through getListDataBack under
		// CODE_QUESTION.
		params.add(new BasicNameValuePair("codeid", "QuestionList"));
		String url = MyApplication.IPCONFIG + "SysCode/CodeList.ashx";
		showLoadingDialog(this);
		getListData(url, params, CODE_QUESTION);
	}

	/*
	 * 校验密保问题答案
	 */
	private void submit() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Method", "TestQuestion"));
		// Sends the question id, not the displayed text, together with the answer.
		params.add(new BasicNameValuePair("Question", str_question));
		params.add(new BasicNameValuePair("Answer", typeChange
				.editable2String(et_answer.getText())));

		String url = MyApplication.IPCONFIG + "UserInfo/UpdatePwd.ashx";
		showLoadingDialog(this);

		sendDataToServier(url, params, CODE_SUBMIT);
	}

	/*
	 * 设置问题框
	 */
	private void setListDialogInterface() {
		setListDialogSelect(new ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, String id, String name) {
				// The tag matches the string passed to showListDialog in getListDataBack, so
				// selections reported under any other tag are ignored.
				if ("tv_question".equals(tag)) {
					tv_question.setText(name);
					str_question = id;
				}
			}
		});
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {

		switch (tag) {
		case CODE_SUBMIT:
			if (map != null) {
				if (map.containsKey("SUCCESS")) {
					if ("T".equals(map.get("SUCCESS"))) {
						Intent intent = new Intent(context,ResetPswdActivity.class);
						intent.putExtra("role", "pay");
						// ResetPswdActivity resends this question and answer with Method PAY2,
						// alongside the new password, when the intent has no Pwd extra.
						intent.putExtra("Question", str_question);
						intent.putExtra("Answer", typeChange.editable2String(et_answer.getText()));
						startActivity(intent);
						finish();
					}else{//答案校验失败
						Toast.makeText(context,map.containsKey("MESSAGE") ? map.get("MESSAGE").toString() : "",Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getListDataBack(List<HashMap<String, Object>> data, Integer tag) {
		// A null list opens no dialog and shows nothing.
		if (data == null) {

		} else {
			switch (tag) {
			case CODE_QUESTION:
				showListDialog(context, data, "tv_question");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ok:
			// The answer is checked before the question, so when both are missing the user is
			// asked for the answer first.
			if (TextUtils.isEmpty(et_answer.getText())) {
				Toast.makeText(context, "请输入答案", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(str_question)) {
				Toast.makeText(context, "请选择密保问题", Toast.LENGTH_SHORT).show();
				return;
			}
			submit();
			break;
		case R.id.tv_question:
			getQuestion();
			break;
			default:
				break;
		}
	}

}
