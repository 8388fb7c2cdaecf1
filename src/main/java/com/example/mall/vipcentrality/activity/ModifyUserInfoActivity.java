/*
 * A reusable one-field editor: the caller passes the current text, a tag and a title as extras,
 * and the user edits the text in et_content. Tapping ok returns the edited text and the same tag
 * under result code 101, so a caller with several fields can tell which one came back. The back
 * icon finishes without setting a result.
 */
package com.example.mall.vipcentrality.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

public class ModifyUserInfoActivity extends MyBaseActivity implements OnClickListener{
	/**
	 * Result code sent with the edited text; it is a custom value rather than RESULT_OK, so a
	 * caller must compare against 101.
	 */
	private final int MODIFYED = 101;
	private EditText et_content;
	
	private String previous;
	private String tag;
	private String title;
	@Override
	public void initWidget() {
		setContentView(R.layout.modifyuserinfo);
		// The extras are read before initHeadView because the header title is set from title; a
		// missing extra leaves its field null.
		if (getIntent()!=null) {
			previous = getIntent().getStringExtra("content");
			tag = getIntent().getStringExtra("tag");
			title = getIntent().getStringExtra("title");
		}
		initHeadView();
		init();
	}
	
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.VISIBLE);
		img_ok.setOnClickListener(this);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText(title);
	}
	
	private void init(){
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setText(previous);
		if ("name".equals(tag)) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok:
			Intent intent = new Intent();
			intent.putExtra("content", typeChange.charSequence2String(et_content.getText()));
			intent.putExtra("tag", tag);
			setResult(MODIFYED, intent);
			finish();
			break;
		}
	}
}
