/*
 * Inflates the changephone layout and sets up the shared header: the back icon finishes the
 * activity, the ok icon is made visible with its image, and the title text is set; no other view
 * is bound in this class.
 */
package com.example.mall.vipcentrality.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

//修改手机号码

public class ChangePhoneActivity extends MyBaseActivity{
	@Override
	public void initWidget() {
		setContentView(R.layout.changephone);
		initHeadView();
	}
	
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.VISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("修改手机号码");
	}
}
