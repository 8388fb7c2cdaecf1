/*
 * Asks whether the user still remembers the current password and routes to the matching flow. The
 * role extra sets the title: pay means the payment password, and any other value is treated as
 * login. Remembering leads to VerifyOriginalActivity with the role; forgetting leads to
 * ForgotPayPswdActivity or ForgotLoginPswdActivity. Either choice finishes this screen, so Back
 * skips it.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

public class IsForgotPswdActivity extends MyBaseActivity implements OnClickListener{

	private TextView tv_remember,tv_forgot;
	/**
	 * Read once from the launching intent. Any value other than pay, including null, takes the
	 * login branch.
	 */
	private String role;
	@Override
	public void initWidget() {
		setContentView(R.layout.isforgotpswd);
		role = getIntent().getStringExtra("role");
		initHeadView();
		initView();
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
		if("pay".equals(role))
			tv_title.setText("重置支付密码");
		else
			tv_title.setText("重置登录密码");
	}
	private void initView()
	{
		tv_remember=(TextView) findViewById(R.id.tv_remember);
		tv_remember.setOnClickListener(this);
		tv_forgot=(TextView) findViewById(R.id.tv_forgot);
		tv_forgot.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_remember:
			intent = new Intent(this, VerifyOriginalActivity.class);
			// Only this branch forwards role; the forgot screens set their own role when they open
			// ResetPswdActivity.
			intent.putExtra("role", role);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_forgot:
			if("pay".equals(role))
				intent = new Intent(this, ForgotPayPswdActivity.class);
			else
				intent = new Intent(this, ForgotLoginPswdActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
