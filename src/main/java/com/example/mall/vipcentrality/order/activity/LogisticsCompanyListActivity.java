/*
 * Hosts Fragment_logisticsCompany, where the user picks couriers, and returns the picks to the
 * caller. init adds the fragment under a fixed tag only when the fragment manager does not already
 * hold it. Tapping the header OK icon reads getSelectItem from the fragment, joins the names and
 * ids, and finishes with result code 1 and the extras "name" and "id".
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.citylist.SortModel;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.order.fragment.Fragment_logisticsCompany;

import java.util.List;

/**
 * 物流公司列表 下的页面
 */
public class LogisticsCompanyListActivity extends MyBaseActivity implements OnClickListener {

	/** 返回码 */
	private final int RESULT_LogisticsCompany=1;
	private Fragment_logisticsCompany fragment_logisticsCompany;

	/** 管理器，开启一个事务 */
	private FragmentManager fragmentManager;
	/** 事务 */
	private FragmentTransaction transaction;

	@Override
	public void initWidget() {
		// 软键盘弹出时平移窗口内容
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.citylist);
		initHeadView();
		init();
	}
	private void init(){
 		fragmentManager=getSupportFragmentManager();
		// After the Activity is recreated, the manager already holds the fragment under this tag;
		// reusing it avoids adding a second copy.
		fragment_logisticsCompany = (Fragment_logisticsCompany) fragmentManager.findFragmentByTag("fragment_logisticsCompany");
		if (fragment_logisticsCompany != null) {
			return;
		}
		transaction=fragmentManager.beginTransaction();
		fragment_logisticsCompany=new Fragment_logisticsCompany();
		transaction.add(R.id.frame_content, fragment_logisticsCompany,"fragment_logisticsCompany");
		transaction.commit();
	}
	
	/**
	 * @Description: 设置头部
	 */
	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_ok=(ImageView)headView.findViewById(R.id.img_ok);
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
		tv_title.setText("物流公司");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok:
			String name="";
			String id="";
			
				if (fragment_logisticsCompany!=null) {
					List<SortModel> list =fragment_logisticsCompany.getSelectItem();
					if (list!=null) {
						// Joins in list order: picks A (id 3) and B (id 7) give name "A,B" and id
						// "3,7".
						boolean isFirst=true;
						for (int i = 0; i < list.size(); i++) {
							if (isFirst) {
								name=list.get(i).getCname();
								id=list.get(i).getCid();
								isFirst=false;
							}else{
								name+=","+list.get(i).getCname();
								id+=","+list.get(i).getCid();
							}
						}
					}
				}

			// With no fragment, a null list or an empty selection, both extras are empty strings,
			// yet the result is still code 1, so the caller shows an empty name.
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			setResult(RESULT_LogisticsCompany, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
