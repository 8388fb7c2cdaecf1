/*
 * Sets a new payment password in one request that combines the security-question check with the
 * new password. Tapping tv_question fetches the question list and shows it through
 * getListDataBack, and the dialog listener stores the chosen id in str_question. On btn_ok,
 * onClick checks the answer and both password fields, then submit posts Method FPay to
 * UpdatePwd.ashx. When SUCCESS is T, the cached user is marked as having a payment password and
 * the screen closes.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mall.R;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 重置支付密码
 */
public class ResetPayPswdActivity extends MyBaseActivity implements OnClickListener{
	private EditText et_answer,et_pswd,et_pswd_confirm;
	private TextView tv_question;
	private Button btn_ok;
	
	/**
	 * Holds the id of the question chosen in the dialog; it is null until a choice is made.
	 */
	private String str_question;
	
	/*获取问题*/
	private final int CODE_QUESTION = 1;
	/**提交按钮*/
	private final int CODE_SUBMIT = 3;
	private final int SENDINFO = 2;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.reset_pay_pswd);
		initHeadView();
		initView();
		setListDialogInterface();
	}
	/*头部赋值*/
	private void initHeadView()
	{
		View headView=findViewById(R.id.head);
		//展示图片
		ImageView img_ok=(ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		
		//返回键
		ImageView img_back=(ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title=(TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("重置密码");
	}
	private void initView()
	{
		et_answer = (EditText) findViewById(R.id.et_answer);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		et_pswd_confirm = (EditText) findViewById(R.id.et_pswd_confirm);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_question.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	
	/*获取问题*/
	private void getQuestion(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("codeid","QuestionList"));
		String url = MyApplication.IPCONFIG + "SysCode/CodeList.ashx";
		showLoadingDialog(this);
		getListData(url, params, CODE_QUESTION);
	}
	
	/*修改密码*/
	private void submit(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// FPay carries the question, answer and new password together, so no separate checking
		// screen comes before this one.
		params.add(new BasicNameValuePair("Method", "FPay"));
		params.add(new BasicNameValuePair("Pwd", typeChange.editable2String(et_pswd.getText())));
		// Pwd2 is also filled from et_pswd. onClick has already rejected input whose confirmation
		// field differs, so both values equal what was typed.
		params.add(new BasicNameValuePair("Pwd2", typeChange.editable2String(et_pswd.getText())));
		params.add(new BasicNameValuePair("Question", str_question));
		params.add(new BasicNameValuePair("Answer", typeChange.editable2String(et_answer.getText())));
		
		String url = MyApplication.IPCONFIG + "UserInfo/UpdatePwd.ashx";
		showLoadingDialog(this);
		
		sendDataToServier(url, params, CODE_SUBMIT);
	}
	
	/*设置问题框*/
	private void setListDialogInterface()
	{
		setListDialogSelect(new ListDialogSelect() {
			
			@Override
			public void listDialogSelect(String tag, String id, String name) {
				// The tag matches the one given to showListDialog in getListDataBack.
				if("tv_question".equals(tag))
				{
					tv_question.setText(name);
					str_question = id;
				}
			}
		});
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		
		switch (tag) {
			case CODE_SUBMIT:if("T".equals(map.get("SUCCESS"))){
								// Records 1 in the cached user info, so later reads of HAVEPAYPWD
								// reflect that a payment password now exists.
								UserInfoUtils.getInstance().getUserInfo().setHAVEPAYPWD("1");
								Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();	
								finish();
								}else{
									// On failure the server's MESSAGE is shown and the screen
									// stays open for another try.
									Toast.makeText(this, typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
								}
								break;
		default:
			break;
		}
	}
	@Override
	public void getListDataBack(List<HashMap<String, Object>> data, Integer tag) {
		
		// A null list opens no dialog.
		if(data==null)
		{			
			
		}
		else
		{
			switch (tag) {
			
			case CODE_QUESTION:
				showListDialog(this, data, "tv_question");
			break;
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_ok:
			// Checks run in order: the answer, then both password fields, then whether the two
			// passwords are equal. The first failure shows its message and returns before any
			// request.
			if (TextUtils.isEmpty(et_answer.getText())) {
				Toast.makeText(this, "请输入问题或答案", Toast.LENGTH_SHORT).show();
				return;
			}else if (TextUtils.isEmpty(et_pswd.getText())
					|| TextUtils.isEmpty(et_pswd_confirm.getText())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}else if (!(typeChange.editable2String(et_pswd.getText()).equals(
					typeChange.editable2String(et_pswd_confirm.getText())))) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			} 
			submit();
			break;
		case R.id.tv_question:getQuestion();break;
		}
	}

}
