package com.example.mall.vipcentrality.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.vipcentrality.activity.ModifyUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** K1 edit the profile, K2 message notification switches. */
public class ProfileAndSettingsTest extends AppTestCase {

	@Test
	public void editsTheNameAndSexAndSavesThem() throws Exception {
		login("13800000001");
		final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TextView name = (TextView) profile.findViewById(R.id.tv_name);
		assertEquals("张三", name.getText().toString());
		assertEquals("浙江省杭州市西湖区", ((TextView) profile.findViewById(R.id.tv_address)).getText().toString());

		name.performClick();
		Intent toModify = shadowOf(profile).getNextStartedActivity();
		ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, toModify).setup().get();
		EditText content = (EditText) modify.findViewById(R.id.et_content);
		assertEquals("张三", content.getText().toString());
		content.setText("张老三");
		modify.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		shadowOf(profile).receiveResult(toModify, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals("张老三", name.getText().toString());

		profile.findViewById(R.id.tv_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
		assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());

		profile.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(profile::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(profile).getResultCode());
		Map<String, Object> user = server.store().find("user", "USERID", "10001");
		assertEquals("张老三", user.get("USERNAME"));
		assertEquals("女", user.get("SEX"));
		assertEquals("1", user.get("PID"));
	}

	@Test
	public void theSwitchesShowTheSavedStateAndATapSavesIt() throws Exception {
		login("13800000001");
		call("Userinfo/UserSend.ashx", "MALLSEND", "0");
		MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		final SwitchButton mall = (SwitchButton) settings.findViewById(R.id.sb_mall);
		final SwitchButton system = (SwitchButton) settings.findViewById(R.id.sb_system);
		waitFor(() -> !mall.isChecked());
		assertEquals(true, system.isChecked());

		system.performClick();
		waitFor(() -> "0".equals(server.store().find("userset", "USERID", "10001").get("SYSSEND")));
		assertEquals(false, system.isChecked());
		assertEquals("0", server.store().find("userset", "USERID", "10001").get("MALLSEND"));
	}
}
