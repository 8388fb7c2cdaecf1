/*
 * Shows a user's orders in five tabs, each tab a Fragment_all that is built the first time it is
 * opened with its own "type" filter and the current role, and placed in frame_content. Switching
 * tabs hides every existing fragment and then adds or shows the chosen one. initWidget takes back
 * any fragments the manager still holds by tag, reads the starting tab and role from the launching
 * Intent, looks up the views, and only then calls selectNavigation, because selectNavigation
 * restyles those views. currentPagerNO and currentRole are shared state. Tab clicks change the
 * first and the buyer/seller buttons change the second. sellerOrBuyer and onActivityResult read
 * both to pick which fragment reloads with refreshData and which with refreshDataWithoutDialog.
 */
package com.example.mall.vipcentrality.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.main.MyBaseActivity;
import com.example.mall.vipcentrality.order.fragment.Fragment_all;

/**
 * Handles every click on this screen itself: the back icon, the two role buttons and the five tab
 * labels.
 */
public class OrderActivity extends MyBaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;
	private Context context;

	private LinearLayout navigation;

	/**
	 * Role values that sellerOrBuyer compares against and that each fragment receives as its
	 * "userType" argument.
	 */
	public static final String ROLE_SELLER = "seller";
	public static final String ROLE_BUYER = "buyer";

	/**
	 * Selected tab, from 1 to 5 in the order all, fukuan, fahuo, shouhuo, pingjia; any other value
	 * matches no case in the switches below.
	 */
	private int currentPagerNO = 1;
	/**
	 * Overwritten in initWidget by the "role" extra, so it becomes null when the extra is absent;
	 * sellerOrBuyer then styles the buttons as if the buyer were chosen.
	 */
	private String currentRole = ROLE_BUYER;

	/**
	 * Each stays null until its tab is first opened or until initWidget finds it by tag; the null
	 * checks in hideFragments, sellerOrBuyer and onActivityResult depend on that.
	 */
	private Fragment_all fragment_all;
	private Fragment_all fragment_fukuan;
	private Fragment_all fragment_fahuo;
	private Fragment_all fragment_shouhuo;
	private Fragment_all fragment_pingjia;

	private TextView tv_all;
	private TextView tv_all_line;
	private TextView tv_fukuan;
	private TextView tv_fukuan_line;
	private TextView tv_fahuo;
	private TextView tv_fahuo_line;
	private TextView tv_shouhuo;
	private TextView tv_shouhuo_line;
	private TextView tv_pingjia;
	private TextView tv_pingjia_line;

	private ImageView img_back;

	private TextView tv_seller;
	private TextView tv_buyer;

	@Override
	public void initWidget() {
		setContentView(R.layout.order);
		context = this;
		fragmentManager = getSupportFragmentManager();
		// A fragment the manager already holds is reused here rather than added a second time.
		// These tags must equal the ones passed to transaction.add in selectNavigation.
		fragment_all = (Fragment_all) fragmentManager.findFragmentByTag("fragment_all");
		fragment_fukuan = (Fragment_all) fragmentManager.findFragmentByTag("fragment_fukuan");
		fragment_fahuo = (Fragment_all) fragmentManager.findFragmentByTag("fragment_fahuo");
		fragment_shouhuo = (Fragment_all) fragmentManager.findFragmentByTag("fragment_shouhuo");
		fragment_pingjia = (Fragment_all) fragmentManager.findFragmentByTag("fragment_pingjia");

		// With no "index" extra the first tab opens. A value outside 1..5 leaves every fragment
		// hidden and no tab highlighted.
		currentPagerNO = getIntent().getIntExtra("index", 1);
		currentRole = getIntent().getStringExtra("role");
		initView();
		initNavigationView();
		selectNavigation(currentPagerNO);
	}

	private void initView() {

		tv_seller = (TextView) findViewById(R.id.tv_seller);
		tv_seller.setOnClickListener(this);

		tv_buyer = (TextView) findViewById(R.id.tv_buyer);
		tv_buyer.setOnClickListener(this);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

	}

	private void initNavigationView() {
		navigation = (LinearLayout) findViewById(R.id.navigation);
		tv_all = (TextView) navigation.findViewById(R.id.tv_all);
		tv_all_line = (TextView) navigation.findViewById(R.id.tv_all_line);
		tv_all.setOnClickListener(this);

		tv_fukuan = (TextView) navigation.findViewById(R.id.tv_fukuan);
		tv_fukuan_line = (TextView) navigation.findViewById(R.id.tv_fukuan_line);
		tv_fukuan.setOnClickListener(this);

		tv_fahuo = (TextView) navigation.findViewById(R.id.tv_fahuo);
		tv_fahuo_line = (TextView) navigation.findViewById(R.id.tv_fahuo_line);
		tv_fahuo.setOnClickListener(this);

		tv_shouhuo = (TextView) navigation.findViewById(R.id.tv_shouhuo);
		tv_shouhuo_line = (TextView) navigation.findViewById(R.id.tv_shouhuo_line);
		tv_shouhuo.setOnClickListener(this);

		tv_pingjia = (TextView) navigation.findViewById(R.id.tv_pingjia);
		tv_pingjia_line = (TextView) navigation.findViewById(R.id.tv_pingjia_line);
		tv_pingjia.setOnClickListener(this);

	}

	/**
	 * Sets all five labels to white and hides all five underlines, so that selectNavigation only
	 * has to highlight one tab.
	 */
	private void clearNavigationStatus() {
		tv_all_line.setVisibility(View.INVISIBLE);
		tv_fukuan_line.setVisibility(View.INVISIBLE);
		tv_fahuo_line.setVisibility(View.INVISIBLE);
		tv_shouhuo_line.setVisibility(View.INVISIBLE);
		tv_pingjia_line.setVisibility(View.INVISIBLE);

		tv_all.setTextColor(Color.parseColor("#ffffff"));
		tv_fukuan.setTextColor(Color.parseColor("#ffffff"));
		tv_fahuo.setTextColor(Color.parseColor("#ffffff"));
		tv_shouhuo.setTextColor(Color.parseColor("#ffffff"));
		tv_pingjia.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Shows tab i and records it in currentPagerNO. For example, the first time tab 3 is chosen,
	 * fragment_fahuo is created with type "Pay", gets the current role and is added under tag
	 * "fragment_fahuo"; later it is only shown. The role goes into the arguments once, when the
	 * fragment is created, so a later role change reaches the fragment only through the refresh
	 * calls in sellerOrBuyer.
	 */
	private void selectNavigation(int i) {
		currentPagerNO = i;
		clearNavigationStatus();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding runs before the add or show in the same transaction, so only the chosen fragment
		// stays visible.
		hideFragments(transaction);
		switch (i) {
			case 1:
				tv_all.setTextColor(Color.parseColor("#faf000"));
				tv_all_line.setVisibility(View.VISIBLE);
				if (fragment_all == null) {
					fragment_all = new Fragment_all();
					Bundle bundle = new Bundle();
					bundle.putString("type", "ALL");
					bundle.putString("userType", currentRole);
					fragment_all.setArguments(bundle);
					transaction.add(R.id.frame_content, fragment_all, "fragment_all");
				} else {
					transaction.show(fragment_all);
				}
				break;

			case 2:
				tv_fukuan.setTextColor(Color.parseColor("#faf000"));
				tv_fukuan_line.setVisibility(View.VISIBLE);
				if (fragment_fukuan == null) {
					fragment_fukuan = new Fragment_all();
					Bundle bundle = new Bundle();
					bundle.putString("type", "Create");
					bundle.putString("userType", currentRole);
					fragment_fukuan.setArguments(bundle);
					transaction.add(R.id.frame_content, fragment_fukuan, "fragment_fukuan");
				} else {
					transaction.show(fragment_fukuan);
				}

				break;
			case 3:
				tv_fahuo.setTextColor(Color.parseColor("#faf000"));
				tv_fahuo_line.setVisibility(View.VISIBLE);
				if (fragment_fahuo == null) {
					fragment_fahuo = new Fragment_all();
					Bundle bundle = new Bundle();
					bundle.putString("type", "Pay");
					bundle.putString("userType", currentRole);
					fragment_fahuo.setArguments(bundle);
					transaction.add(R.id.frame_content, fragment_fahuo, "fragment_fahuo");
				} else {
					transaction.show(fragment_fahuo);
				}

				break;
			case 4:
				tv_shouhuo.setTextColor(Color.parseColor("#faf000"));
				tv_shouhuo_line.setVisibility(View.VISIBLE);
				if (fragment_shouhuo == null) {
					fragment_shouhuo = new Fragment_all();
					Bundle bundle = new Bundle();
					bundle.putString("type", "Delivery");
					bundle.putString("userType", currentRole);
					fragment_shouhuo.setArguments(bundle);
					transaction.add(R.id.frame_content, fragment_shouhuo, "fragment_shouhuo");
				} else {
					transaction.show(fragment_shouhuo);
				}

				break;
			case 5:
				tv_pingjia.setTextColor(Color.parseColor("#faf000"));
				tv_pingjia_line.setVisibility(View.VISIBLE);
				if (fragment_pingjia == null) {
					fragment_pingjia = new Fragment_all();
					Bundle bundle = new Bundle();
					bundle.putString("type", "ReceiveNoJudge");
					bundle.putString("userType", currentRole);
					fragment_pingjia.setArguments(bundle);
					transaction.add(R.id.frame_content, fragment_pingjia, "fragment_pingjia");
				} else {
					transaction.show(fragment_pingjia);
				}

				break;
			default:
				break;
		}
		// All the hide, add and show steps above take effect together in this one commit.
		transaction.commit();
	}

	/**
	 * Restyles the two role buttons and reloads every fragment created so far with the new role.
	 * Only the visible tab uses refreshData; the others use refreshDataWithoutDialog. Tabs not yet
	 * created are skipped and will take currentRole from their arguments when they are built.
	 */
	private void sellerOrBuyer() {
		if (ROLE_SELLER.equals(currentRole)) {
			tv_seller.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_select_right));
			tv_seller.setTextColor(getResources().getColor(R.color.mall_rose));

			tv_buyer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_unselect_left));
			tv_buyer.setTextColor(getResources().getColor(R.color.mall_white));
		} else {
			tv_seller.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_unselect_right));
			tv_seller.setTextColor(getResources().getColor(R.color.mall_white));

			tv_buyer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_switch_select_left));
			tv_buyer.setTextColor(getResources().getColor(R.color.mall_rose));
		}

		// Each case differs only in which fragment gets refreshData: the one matching the selected
		// tab.
		switch (currentPagerNO) {
			case 1:
				if (fragment_all != null) {
					fragment_all.refreshData(currentRole);
				}

				if (fragment_fukuan != null) {
					fragment_fukuan.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fahuo != null) {
					fragment_fahuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_shouhuo != null) {
					fragment_shouhuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_pingjia != null) {
					fragment_pingjia.refreshDataWithoutDialog(currentRole);
				}
				break;

			case 2:
				if (fragment_fukuan != null) {
					fragment_fukuan.refreshData(currentRole);
				}

				if (fragment_all != null) {
					fragment_all.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fahuo != null) {
					fragment_fahuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_shouhuo != null) {
					fragment_shouhuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_pingjia != null) {
					fragment_pingjia.refreshDataWithoutDialog(currentRole);
				}
				break;
			case 3:
				if (fragment_fahuo != null) {
					fragment_fahuo.refreshData(currentRole);
				}

				if (fragment_all != null) {
					fragment_all.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fukuan != null) {
					fragment_fukuan.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_shouhuo != null) {
					fragment_shouhuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_pingjia != null) {
					fragment_pingjia.refreshDataWithoutDialog(currentRole);
				}
				break;
			case 4:
				if (fragment_shouhuo != null) {
					fragment_shouhuo.refreshData(currentRole);
				}

				if (fragment_all != null) {
					fragment_all.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fukuan != null) {
					fragment_fukuan.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fahuo != null) {
					fragment_fahuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_pingjia != null) {
					fragment_pingjia.refreshDataWithoutDialog(currentRole);
				}
				break;
			case 5:
				if (fragment_pingjia != null) {
					fragment_pingjia.refreshData(currentRole);
				}

				if (fragment_all != null) {
					fragment_all.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fukuan != null) {
					fragment_fukuan.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_fahuo != null) {
					fragment_fahuo.refreshDataWithoutDialog(currentRole);
				}

				if (fragment_shouhuo != null) {
					fragment_shouhuo.refreshDataWithoutDialog(currentRole);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Null fragments are skipped because they were never added, so the transaction has nothing to
	 * hide for them.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragment_all != null) {
			transaction.hide(fragment_all);
		}

		if (fragment_fahuo != null) {
			transaction.hide(fragment_fahuo);
		}

		if (fragment_fukuan != null) {
			transaction.hide(fragment_fukuan);
		}

		if (fragment_shouhuo != null) {
			transaction.hide(fragment_shouhuo);
		}

		if (fragment_pingjia != null) {
			transaction.hide(fragment_pingjia);
		}
	}

	/**
	 * Reloads the order lists with the same visible/hidden split as sellerOrBuyer but leaves the
	 * role buttons unchanged. Only resultCode 1 triggers it, and requestCode is not checked, so
	 * any launched activity that returns 1 causes the reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// In every case below, only the fragment for the current tab gets refreshData.
			switch (currentPagerNO) {
				case 1:
					if (fragment_all != null) {
						fragment_all.refreshData(currentRole);
					}

					if (fragment_fukuan != null) {
						fragment_fukuan.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fahuo != null) {
						fragment_fahuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_shouhuo != null) {
						fragment_shouhuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_pingjia != null) {
						fragment_pingjia.refreshDataWithoutDialog(currentRole);
					}
					break;

				case 2:
					if (fragment_all != null) {
						fragment_all.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fukuan != null) {
						fragment_fukuan.refreshData(currentRole);
					}

					if (fragment_fahuo != null) {
						fragment_fahuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_shouhuo != null) {
						fragment_shouhuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_pingjia != null) {
						fragment_pingjia.refreshDataWithoutDialog(currentRole);
					}
					break;
				case 3:
					if (fragment_all != null) {
						fragment_all.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fukuan != null) {
						fragment_fukuan.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fahuo != null) {
						fragment_fahuo.refreshData(currentRole);
					}

					if (fragment_shouhuo != null) {
						fragment_shouhuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_pingjia != null) {
						fragment_pingjia.refreshDataWithoutDialog(currentRole);
					}
					break;
				case 4:
					if (fragment_all != null) {
						fragment_all.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fukuan != null) {
						fragment_fukuan.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fahuo != null) {
						fragment_fahuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_shouhuo != null) {
						fragment_shouhuo.refreshData(currentRole);
					}

					if (fragment_pingjia != null) {
						fragment_pingjia.refreshDataWithoutDialog(currentRole);
					}
					break;
				case 5:
					if (fragment_all != null) {
						fragment_all.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fukuan != null) {
						fragment_fukuan.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_fahuo != null) {
						fragment_fahuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_shouhuo != null) {
						fragment_shouhuo.refreshDataWithoutDialog(currentRole);
					}

					if (fragment_pingjia != null) {
						fragment_pingjia.refreshData(currentRole);
					}
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The role buttons set currentRole before calling sellerOrBuyer, which reads it. Tapping
		// the role that is already active still restyles the buttons and reloads the lists.
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.tv_buyer:
				currentRole = ROLE_BUYER;
				sellerOrBuyer();
				break;

			case R.id.tv_seller:
				currentRole = ROLE_SELLER;
				sellerOrBuyer();
				break;

			// Tab labels map in layout order to selectNavigation values 1 to 5.
			case R.id.tv_all:
				selectNavigation(1);
				break;

			case R.id.tv_fukuan:
				selectNavigation(2);
				break;

			case R.id.tv_fahuo:
				selectNavigation(3);
				break;

			case R.id.tv_shouhuo:
				selectNavigation(4);
				break;

			case R.id.tv_pingjia:
				selectNavigation(5);
				break;
			default:
				break;
		}

	}

}
