/*
 * Shows the message screen by hosting one message-list fragment and toggling a select-and-delete
 * mode from the header text button. initWidget sets the layout, wires the header, and then
 * attaches the fragment under a tag. Each tap on the header text flips isSelectable and its label,
 * and changeSelectable pushes that flag into the fragment.
 */
package com.example.mall.vipcentrality.push_message;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

/**
 * 消息的视图界面
 *
 */
public class PushMessageActivity extends MyBaseActivity implements
		OnClickListener {
	
	private Context context;
	private FragmentManager fragmentManager;
	private Fragment_pushMessage fragment_pushMessage;
	private TextView tv_ok;
	/**
	 * Starts false, so the header first reads "删除" and the fragment starts out of selection mode.
	 */
	private boolean isSelectable;
	/**
	 * Stays 1 here, so changeSelectable always takes its first case.
	 */
	private int currentPagerNO = 1;

	@Override
	public void initWidget() {
		setContentView(R.layout.push_message);
		context = this;
		fragmentManager = getSupportFragmentManager();
		initHeadView();
		init();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) headView.findViewById(R.id.tv_title)).setText("消息");
		tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText("删除");
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);
	}


	private void init() {
		// A fragment already registered under this tag, for example after the activity is
		// recreated, is reused so a second copy is not stacked into frame_content.
		fragment_pushMessage = (Fragment_pushMessage) fragmentManager.findFragmentByTag("fragment_pushMessage");
		if (fragment_pushMessage != null) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		fragment_pushMessage = new Fragment_pushMessage();
		transaction.add(R.id.frame_content, fragment_pushMessage, "fragment_pushMessage");
		transaction.commit();
	}

	private void changeSelectable(boolean selectable) {
		switch (currentPagerNO) {
		case 1:
			if (fragment_pushMessage != null) {
				// Reads the isSelectable field rather than the parameter; onClick passes the same
				// value, so both agree.
				fragment_pushMessage.setBottomLayoutVisible(isSelectable);
				fragment_pushMessage.setSelectable(isSelectable);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// "删除" means selection is off; one tap shows "完成" and turns it on, and the next tap
			// reverses it.
			if (isSelectable) {
				isSelectable = false;
				tv_ok.setText("删除");
			} else {
				isSelectable = true;
				tv_ok.setText("完成");
			}
			changeSelectable(isSelectable);
			break;
		default:
			break;
		}

	}

}
