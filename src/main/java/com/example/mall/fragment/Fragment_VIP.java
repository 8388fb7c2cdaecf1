/*
 * Builds the member centre page. It first shows the user profile cached in UserInfoUtils, then
 * loads header figures (balance, points, buyer and seller order counts) through getMapData, whose
 * replies come back to getMapDataBack keyed by tag. Pull-to-refresh repeats only the header
 * request. Opening the profile screen for a result, and getting RESULT_UPDATE back, re-fetches the
 * full user info, stores it in UserInfoUtils and redraws the profile. The other rows open their
 * own screens, and the exit row asks for confirmation before logging out.
 */
package com.example.mall.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.custom_view.CreditLevelView;
import com.example.mall.custom_view.LevelView;
import com.example.mall.login.LoginUtils;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MainActivity;
import com.example.mall.main.MyApplication;
import com.example.mall.main.MyBaseFragment;
import com.example.mall.utils.ImageLoaderUtils;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.vipcentrality.activity.AddressActivity;
import com.example.mall.vipcentrality.activity.BuyerCenterActivity;
import com.example.mall.vipcentrality.activity.ChangePhoneActivity;
import com.example.mall.vipcentrality.activity.FeedbackActivity;
import com.example.mall.vipcentrality.activity.RecommendActivity;
import com.example.mall.vipcentrality.activity.SellerCenterActivity;
import com.example.mall.vipcentrality.collect.activity.CollectActivity;
import com.example.mall.vipcentrality.logistics.LogisticsActivity;
import com.example.mall.vipcentrality.pswd_manager.SetPswdActivity;
import com.example.mall.vipcentrality.push_message.PushMessageActivity;
import com.example.mall.vipcentrality.setting.MsgSettingActivity;
import com.example.mall.vipcentrality.setting.UserInfoActivity;
import com.example.mall.vipcentrality.track.activity.TrackActivity;
import com.example.mall.vipcentrality.wallet.WalletActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的主页
 */
public class Fragment_VIP extends MyBaseFragment implements View.OnClickListener {
	
	//view
	private View rela_userinfo;
	private ImageView img_photo;
	private CreditLevelView custom_credit;
	private LevelView custom_level;
	/**
	 * The two badges show the buyer and seller order counts, and are left blank when a count is
	 * "0".
	 */
	private TextView tv_name, tv_balance, tv_integral, tv_badge_buyer,
			tv_badge_seller;
	private RelativeLayout rela_buyer, rela_seller;
	private LinearLayout line_shoucangjia, line_zuji, line_recommend,
			line_chongzhi, line_address, line_phone, line_message,
			line_feedback, line_logistics, line_modifyMM, line_exit;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	private View mainView; 
	
	/**
	 * These two tags go out with getMapData and come back as the tag in getMapDataBack, so their
	 * values must differ.
	 */
	private final int CODE_USERINFO_HEAD = 2;
	private final int CODE_USERINFO = 3;
	/**
	 * Request code for the profile screen, and the result code it must return for the profile to
	 * be reloaded.
	 */
	private final int REQUEST_UPDATE = 1000;
	private final int RESULT_UPDATE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_vip, null);
		// The views are bound first because initUserInfoData and the reply to getData both write
		// into them.
		initHeadView();
		initUserInfoView();
		initView();
		initUserInfoData();
		getData();
		return mainView;
	}
	
	private void initHeadView() {
		View headView = mainView.findViewById(R.id.head);
		ImageView img_ok = (ImageView) headView.findViewById(R.id.img_ok);
		img_ok.setImageResource(R.drawable.push_message);
		img_ok.setVisibility(View.VISIBLE);
		img_ok.setOnClickListener(this);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		// INVISIBLE rather than GONE keeps the back button's space, so the title stays in the same
		// place.
		img_back.setVisibility(View.INVISIBLE);
		TextView tv_title = (TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("会员中心");
	}

	private void initUserInfoView(){
		rela_userinfo = mainView.findViewById(R.id.rela_userinfo);
		rela_userinfo.setOnClickListener(this);
		custom_credit = (CreditLevelView) rela_userinfo.findViewById(R.id.custom_credit);
		custom_level = (LevelView) rela_userinfo.findViewById(R.id.custom_level);
		tv_balance = (TextView) rela_userinfo.findViewById(R.id.tv_balance);
		tv_integral = (TextView) rela_userinfo.findViewById(R.id.tv_integral);
		tv_name = (TextView) rela_userinfo.findViewById(R.id.tv_name);
		img_photo = (ImageView) rela_userinfo.findViewById(R.id.img_photo);
	}
	
	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) mainView.findViewById(R.id.mPullToRefreshScrollView);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Only the header figures are refreshed; the profile block is refreshed only after
				// the profile screen returns RESULT_UPDATE.
				getData();
			}
		});
		tv_badge_buyer = (TextView) mainView.findViewById(R.id.tv_badge_buyer);
		tv_badge_seller = (TextView) mainView.findViewById(R.id.tv_badge_seller);
		rela_buyer = (RelativeLayout) mainView.findViewById(R.id.rela_buyer);
		rela_buyer.setOnClickListener(this);
		rela_seller = (RelativeLayout) mainView.findViewById(R.id.rela_seller);
		rela_seller.setOnClickListener(this);
		line_shoucangjia = (LinearLayout) mainView.findViewById(R.id.line_shoucangjia);
		line_shoucangjia.setOnClickListener(this);
		line_zuji = (LinearLayout) mainView.findViewById(R.id.line_zuji);
		line_zuji.setOnClickListener(this);
		line_recommend = (LinearLayout) mainView.findViewById(R.id.line_recommend);
		line_recommend.setOnClickListener(this);
		line_chongzhi = (LinearLayout) mainView.findViewById(R.id.line_chongzhi);
		line_chongzhi.setOnClickListener(this);
		line_address = (LinearLayout) mainView.findViewById(R.id.line_address);
		line_address.setOnClickListener(this);
		line_phone = (LinearLayout) mainView.findViewById(R.id.line_phone);
		line_phone.setOnClickListener(this);
		line_message = (LinearLayout) mainView.findViewById(R.id.line_message);
		line_message.setOnClickListener(this);
		line_feedback = (LinearLayout) mainView.findViewById(R.id.line_feedback);
		line_feedback.setOnClickListener(this);
		line_logistics = (LinearLayout) mainView.findViewById(R.id.line_logistics);
		line_logistics.setOnClickListener(this);
		line_modifyMM = (LinearLayout) mainView.findViewById(R.id.line_modifyMM);
		line_modifyMM.setOnClickListener(this);
		line_exit = (LinearLayout) mainView.findViewById(R.id.line_exit);
		line_exit.setOnClickListener(this);
	}

	/**
	 * Reads only what UserInfoUtils currently holds, with no network call. It runs at creation and
	 * again after getMapDataBack stores a fresh profile.
	 */
	private void initUserInfoData() {
		custom_credit.setLevel(UserInfoUtils.getInstance().getUserInfo().getCREDITLEVEL());
		custom_level.setLevel(UserInfoUtils.getInstance().getUserInfo().getLEVELID());
		tv_name.setText(UserInfoUtils.getInstance().getUserInfo().getUSERNAME());
		ImageLoader.getInstance().displayImage(UserInfoUtils.getInstance().getUserInfo().getPHOTOURL(), img_photo, ImageLoaderUtils.getInstance().getCustomOptions());
	}

	private void getData() {
		String url_head = MyApplication.IPCONFIG + "UserInfo/UserHeader.ashx";
		// The request has no parameters, and its reply is routed back by the tag
		// CODE_USERINFO_HEAD.
		getMapData(url_head, null, CODE_USERINFO_HEAD);
	}

	private void getUserInfoData() {
		String url = MyApplication.IPCONFIG + "UserInfo/UserInfo.ashx";
		getMapData(url, null, CODE_USERINFO);
	}

	private void initUserHeadInfo(HashMap<String, Object> map) {
		if (map != null) {
			tv_balance.setText(typeChange.object2String(map.get("BALANCE")));
			tv_integral.setText(typeChange.object2String(map.get("INTEGRAL")));
			String BUYERORDERSUM = typeChange.object2String(map
					.get("BUYERORDERSUM"));
			// For example, a BUYERORDERSUM of "0" clears the badge and "5" shows "5". With a null
			// map, every field keeps its previous text.
			if ("0".equals(BUYERORDERSUM)) {
				tv_badge_buyer.setText("");
			} else {
				tv_badge_buyer.setText(BUYERORDERSUM);
			}
			String SALERORDERSUM = typeChange.object2String(map
					.get("SALERORDERSUM"));
			if ("0".equals(SALERORDERSUM)) {
				tv_badge_seller.setText("");
			} else {
				tv_badge_seller.setText(SALERORDERSUM);
			}
		}
	}

	private void showmySelectDialog(String one,String two) {
		// The dialog content is replaced by fragment_set_dialog after show(), so both buttons are
		// looked up through the window, which only works because this lookup comes after show().
		final AlertDialog mySelectDialog = new AlertDialog.Builder(context).create();
		View selectView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
		mySelectDialog.setView(selectView);
		mySelectDialog.show();
		mySelectDialog.getWindow().setContentView(R.layout.fragment_set_dialog);
		mySelectDialog.getWindow().setGravity(Gravity.BOTTOM);
		mySelectDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView tv_one = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_one);
		final TextView tv_two = (TextView) mySelectDialog.getWindow().findViewById(R.id.tv_two);
		tv_one.setText(one);
		tv_two.setText(two);
		tv_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mySelectDialog.dismiss();
				// Logging out saves out=true under the "Login" preferences, clears the login flag
				// and the cached user info, then restarts MainActivity with status "exit".
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("out", true);
				SharedPreferenceUtils.getInstance().saveSharePreference(context, "Login", map);
				LoginUtils.getInstance();
				LoginUtils.isLogin = false;
				UserInfoUtils.getInstance().setUserInfo(null);
				//exit
				Intent intent = new Intent(context,
						MainActivity.class);
				intent.putExtra("status", "exit");
				// 关键的一步，设置启动模式
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		tv_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mySelectDialog.dismiss();
			}
		});
	}
	
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// The header reply ends the pull-to-refresh spinner, and so does a null map for the header
		// request; other null maps are ignored.
		if (null != map) {
			// 成功时
			switch (tag) {
			case CODE_USERINFO_HEAD:
				mPullToRefreshScrollView.onRefreshComplete();
				initUserHeadInfo(map);
				break;
			case CODE_USERINFO:
				// The full profile reply replaces the cached user info before the profile block is
				// redrawn from it.
				UserInfoUtils.getInstance().setUserInfo(map);
				initUserInfoData();
				break;
			default:
				break;
			}
		} else if (CODE_USERINFO_HEAD == tag) {
			mPullToRefreshScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled profile screen, or any other result code, triggers no reload.
		switch (requestCode) {
		case REQUEST_UPDATE:
			if (resultCode == RESULT_UPDATE) {
				getUserInfoData();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every row opens its own screen with startActivity; only the profile block uses
		// startActivityForResult, so that edits can trigger a reload.
		switch (v.getId()) {
		case R.id.rela_buyer:
			// 买家中心
			Intent intent1 = new Intent(context, BuyerCenterActivity.class);
			startActivity(intent1);
			break;
		case R.id.rela_seller:
			// 卖家中心
			Intent intent2 = new Intent(context, SellerCenterActivity.class);
			startActivity(intent2);
			break;
		case R.id.line_shoucangjia:
			// 收藏夹
			Intent intent3 = new Intent(context, CollectActivity.class);
			startActivity(intent3);
			break;
		case R.id.line_zuji:
			// 足迹
			Intent intent4 = new Intent(context, TrackActivity.class);
			startActivity(intent4);
			break;
		case R.id.line_recommend:
			// 推荐
			Intent intent5 = new Intent(context, RecommendActivity.class);
			startActivity(intent5);
			break;
		case R.id.line_chongzhi:
			// 充值提现
			Intent intent6 = new Intent(context, WalletActivity.class);
			startActivity(intent6);
			break;
		case R.id.line_address:
			// 地址管理
			Intent intent7 = new Intent(context, AddressActivity.class);
			startActivity(intent7);
			break;
		case R.id.line_phone:
			// 更换手机号
			Intent intent8 = new Intent(context, ChangePhoneActivity.class);
			startActivity(intent8);
			break;
		case R.id.line_message:
			// 消息设置
			Intent intent9 = new Intent(context, MsgSettingActivity.class);
			startActivity(intent9);
			break;
		case R.id.line_feedback:
			// 反馈
			Intent intent10 = new Intent(context, FeedbackActivity.class);
			startActivity(intent10);
			break;
		case R.id.line_logistics:
			// 物流查询
			Intent intent11 = new Intent(context, LogisticsActivity.class);
			startActivity(intent11);
			break;
		case R.id.line_modifyMM:
			// 修改密码
			Intent intent12 = new Intent(context, SetPswdActivity.class);
			startActivity(intent12);
			break;
		case R.id.line_exit:
			// 退出登录
			showmySelectDialog("退出当前账号", "取消");
			break;
		case R.id.rela_userinfo:
			// 个人信息
			Intent intent13 = new Intent(context, UserInfoActivity.class);
			startActivityForResult(intent13, REQUEST_UPDATE);
			break;
		case R.id.img_ok:
			//推送消息
			Intent intent15 = new Intent(context,PushMessageActivity.class);
			startActivity(intent15);
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty; all view setup happens in onCreateView.
	 */
	@Override
	public void initWidget() {
		
	}
	
}
