/*
 * Hosts the city-picking fragment under a header with back and confirm buttons, and returns the
 * chosen cities to the caller. Back closes the screen without setting a result. Confirm asks the
 * fragment for its selected entries. It joins their names and ids into two comma-separated
 * strings, returns them with result code 1 and finishes.
 */
package com.example.mall.citylist;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;

import java.util.List;

public class CityListActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Result code passed to setResult; the fragment uses the same value when it returns a single
	 * city directly.
	 */
	private final int RESULT_CITYLIST = 1;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment_cityList fragment_cityList;

	@Override
	public void initWidget() {
		// Pans the window instead of resizing it when the search box raises the soft keyboard.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.citylist);
		initHeadView();
		init();
	}

	private void init() {
		fragmentManager = getSupportFragmentManager();
		// When the fragment already exists under this tag, for example after the activity is
		// recreated, it is reused rather than added a second time.
		fragment_cityList = (Fragment_cityList) fragmentManager.findFragmentByTag("fragment_cityList");
		if (fragment_cityList != null) {
			return;
		}
		this.transaction = fragmentManager.beginTransaction();
		 fragment_cityList = new Fragment_cityList();
		this.transaction.add(R.id.frame_content, fragment_cityList, "fragment_cityList");
		this.transaction.commit();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.ok);
		img_ok.setVisibility(View.VISIBLE);
		img_ok.setOnClickListener(this);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityListActivity.this.finish();
			}
		});
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("城市选择");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok: {
			// Both strings stay empty when the fragment or its selection is null, so the caller
			// still gets extras, just empty ones.
			String name = "", id = "";
			if(fragment_cityList != null){
			List<SortModel> list = fragment_cityList.getSelectItem();
			if (list != null) {
				boolean first = true;
				// Two selected cities A (id 1) and B (id 2) give name "A,B" and id "1,2"; order
				// follows the adapter's selection list.
				for (int i = 0; i < list.size(); i++) {
					if (first) {
						name =  list.get(i).getCname();
						id =  list.get(i).getCid();
						first = false;
					} else {
						name = name + "," + list.get(i).getCname();
						id = id + "," + list.get(i).getCid();
					}
				}
			}
			}
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("name",name);
			this.setResult(RESULT_CITYLIST, intent);
			finish();
		}
			break;
		default:
			break;
		}
	}

}
