/*
 * Shows one refund list fragment under a seller/buyer toggle. initWidget reads the role from the
 * intent, wires the views, and adds a Fragment_all with type "Refund" and that role as userType.
 * Tapping a tab stores the new role, restyles both tabs and asks the fragment to refresh for that
 * role. A child activity that finishes with result code 1 makes the fragment reload for the role
 * currently stored.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.order.fragment.Fragment_all;

public class AfterSaleActivity extends MyBaseActivity implements View.OnClickListener{

	/**角色-卖家*/
	public static final String ROLE_SELLER = "seller";
	/**角色-买家*/
	public static final String ROLE_BUYER = "buyer";
	/**当前角色*/
	private String currentRole = ROLE_BUYER;
	
	private Context context;
	private TextView tv_seller,tv_buyer;
	private ImageView img_back;
	private FragmentManager fragmentManager;
	private Fragment_all fragment_all;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.after_sale);
		context = this;
		// This replaces the ROLE_BUYER default, and getStringExtra yields null when the intent has
		// no "role" extra.
		currentRole = getIntent().getStringExtra("role");
		initView();
		
		fragmentManager=getSupportFragmentManager();
		// After the activity is recreated, the manager holds the fragment under this tag.
		// Returning early keeps a second copy from being added, and fragment_all then points at
		// the restored instance.
		fragment_all = (Fragment_all) fragmentManager.findFragmentByTag("fragment_all");
		if (fragment_all != null) {
			return;
		}
		FragmentTransaction ft=fragmentManager.beginTransaction();
		fragment_all = new Fragment_all();
		Bundle data_all = new Bundle();
		data_all.putString("type", "Refund");
		data_all.putString("userType", currentRole);
		fragment_all.setArguments(data_all);
		ft.add(R.id.frame_content, fragment_all, "fragment_all");
		ft.commit();
	}
	private void initView(){
		tv_seller = (TextView) findViewById(R.id.tv_seller);
		tv_seller.setOnClickListener(this);
		tv_buyer = (TextView) findViewById(R.id.tv_buyer);
		tv_buyer.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
	}
	
	/**
	 * Any value other than ROLE_SELLER is styled as buyer. The chosen tab gets the select shape
	 * and rose text, and the other tab gets the unselect shape and white text.
	 */
	@SuppressWarnings("deprecation")
	private void sellerOrBuyer(String type){
		if(ROLE_SELLER.equals(type)){
			tv_seller.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_select_right));
			tv_seller.setTextColor(getResources().getColor(R.color.mall_rose));
			tv_buyer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_unselect_left));
			tv_buyer.setTextColor(getResources().getColor(R.color.mall_white));
		}else{
			tv_seller.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_unselect_right));
			tv_seller.setTextColor(getResources().getColor(R.color.mall_white));
			tv_buyer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_select_left));
			tv_buyer.setTextColor(getResources().getColor(R.color.mall_rose));
		}
		// fragment_all is assigned in initWidget before the tabs can be clicked, so the refresh
		// here has a target.
		fragment_all.refreshData(type);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode, so any child that returns 1 triggers a
		// reload. ApplyGoodsRejectedActivity in this document finishes with 1 on success.
		switch(resultCode){
		case 1:
			if(fragment_all!=null){
				fragment_all.refreshData(currentRole);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seller:
			// currentRole is stored before restyling so that a later onActivityResult reloads the
			// role now selected.
			currentRole = ROLE_SELLER;
			sellerOrBuyer(ROLE_SELLER);
			break;
		case R.id.tv_buyer:
			currentRole = ROLE_BUYER;
			sellerOrBuyer(ROLE_BUYER);
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
