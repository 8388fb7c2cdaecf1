package com.example.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.login.LoginUtils;
import com.example.mall.login.UserInfoUtils;
import com.example.mall.main.MainActivity;
import com.example.mall.utils.SharedPreferenceUtils;
import com.example.mall.vipcentrality.activity.BuyerCenterActivity;
import com.example.mall.vipcentrality.activity.SellerCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A1: the member home (main tab 会员中心): balance, points and order badges, the centres, log-out. */
public class Fragment_VIPTest extends AppTestCase {

	@Test
	public void showsTheSummaryOpensTheCentresAndLogsOut() throws Exception {
		// 一笔待付款，一笔已取消: 徽标只数等待处理的订单
		call("Other/Order.ashx", "OperType", "BQXDD", "ORDERNO", order("CREATE", ""), "Note", "1");
		order("CREATE", "");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rela_vip).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fVIP") != null);
		final View vip = main.getSupportFragmentManager().findFragmentByTag("fVIP").getView();
		final TextView balance = (TextView) vip.findViewById(R.id.tv_balance);
		waitFor(() -> balance.length() > 0);
		assertEquals("张三", ((TextView) vip.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("500", balance.getText().toString());
		assertEquals("200", ((TextView) vip.findViewById(R.id.tv_integral)).getText().toString());
		assertEquals("1", ((TextView) vip.findViewById(R.id.tv_badge_buyer)).getText().toString());
		assertEquals("", ((TextView) vip.findViewById(R.id.tv_badge_seller)).getText().toString());

		shadowOf(main).clearNextStartedActivities();
		vip.findViewById(R.id.rela_buyer).performClick();
		assertEquals(BuyerCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		vip.findViewById(R.id.rela_seller).performClick();
		assertEquals(SellerCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		vip.findViewById(R.id.line_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出当前账号", ((TextView) dialog.findViewById(R.id.tv_one)).getText().toString());
		dialog.findViewById(R.id.tv_one).performClick();
		assertFalse(LoginUtils.isLogin);
		assertNull(UserInfoUtils.getInstance().getUserInfo());
		assertEquals(true, SharedPreferenceUtils.getInstance().getSharePreference(RuntimeEnvironment.getApplication(), "Login").get("out"));
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("exit", restart.getStringExtra("status"));
	}
}
