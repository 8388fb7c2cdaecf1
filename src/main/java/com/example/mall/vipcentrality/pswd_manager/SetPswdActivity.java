/*
 * Shows the password settings screen, where a tap on the login row or the payment row opens the
 * next step of changing that password. The login row always opens IsForgotPswdActivity with role
 * "login". The payment row branches on the cached user's HAVEPAYPWD flag: it opens
 * ResetPayPswdActivity directly when the flag is "0", and IsForgotPswdActivity with role "pay"
 * otherwise.
 */
package com.example.mall.vipcentrality.pswd_manager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MyBaseActivity;

/**密码设置界面
 * @ClassName: SetPswdActivity 
 */
public class SetPswdActivity extends MyBaseActivity  implements View.OnClickListener{


   private TextView tv_pswd_login;
   private TextView tv_pswd_pay;
	
	
	
	@Override
	public void initWidget() {
		// The layout must be set before initHeadView and initView, because both look up their
		// views in it.
		setContentView(R.layout.setpswd);
		initHeadView();
	     initView();
	}

	
	private void initHeadView()
	{
		View headView=findViewById(R.id.head);
		ImageView img_ok=(ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		// The confirm icon is given an image but hidden, so the header shows only the back arrow
		// and the title.
		img_ok.setVisibility(View.INVISIBLE);
		
		ImageView img_back=(ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title=(TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("密码设置");
	}
   
	private void initView()
	{
	  tv_pswd_login=(TextView) findViewById(R.id.tv_pswd_login);
	  tv_pswd_login.setOnClickListener(this);
	  tv_pswd_pay=(TextView) findViewById(R.id.tv_pswd_pay);
	  tv_pswd_pay.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_pswd_login:
			intent=new Intent(SetPswdActivity.this,IsForgotPswdActivity.class);
			intent.putExtra("role", "login");
			startActivity(intent);
			break;
		case R.id.tv_pswd_pay:
			
			// Only the exact string "0" picks the direct reset screen; any other value, including
			// a null flag, goes through IsForgotPswdActivity with role "pay".
			if("0".equals(UserInfoUtils.getInstance().getUserInfo().getHAVEPAYPWD()))
			{
				intent=new Intent(SetPswdActivity.this,ResetPayPswdActivity.class);
			}else
			{
				intent=new Intent(SetPswdActivity.this,IsForgotPswdActivity.class);
				intent.putExtra("role", "pay");
			}
			
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
		
	}
}
