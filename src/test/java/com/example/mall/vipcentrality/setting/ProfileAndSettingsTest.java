/*
 * Tests editing the profile in UserInfoActivity and the notification switches in
 * MsgSettingActivity. Each sub-screen the profile starts is built by the test from the captured
 * intent. Its result is then handed back with receiveResult, because Robolectric does not deliver
 * results between activities by itself. The avatar path runs through the album picker, then the
 * clip screen, and the profile saves everything in one request, which the test checks in user
 * 10001's row.
 */
package com.example.mall.vipcentrality.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.Album;
import com.example.mall.AppTestCase;
import com.example.mall.R;
import com.example.mall.activity.ClipImageActivity;
import com.example.mall.selectphotofromsdcard.ImgFileListActivity;
import com.example.mall.vipcentrality.activity.ModifyUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** K1 edit the profile (the avatar picked in the album picker, ImgFileListActivity, in single mode), K2 message notification switches. */
public class ProfileAndSettingsTest extends AppTestCase {

	@Test
	public void editsTheNameSexAndAvatarAndSavesThem() throws Exception {
		// This is the image path that the picker is expected to hand on to the clip screen.
		String photo = Album.holding("avatar.png").get(0);
		login("13800000001");
		final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TextView name = (TextView) profile.findViewById(R.id.tv_name);
		assertEquals("张三", name.getText().toString());
		assertEquals("浙江省杭州市西湖区", text(profile, R.id.tv_address));

		// Tapping the name opens the edit screen prefilled with the current name. Its result
		// updates the profile's text.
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
		// The second dialog option sets the sex to 女.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
		assertEquals("女", text(profile, R.id.tv_sex));

		// 头像: 从相册单选一张，剪裁后上传
		profile.findViewById(R.id.rela_touxiang).performClick();
		// In the avatar dialog, the second option opens the album picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
		Intent toAlbum = shadowOf(profile).getNextStartedActivity();
		ImgFileListActivity album = Robolectric.buildActivity(ImgFileListActivity.class, toAlbum).setup().get();
		ListView folders = (ListView) album.findViewById(R.id.listView);
		// The album holds a single folder; picking it and then its first image finishes the picker
		// at once in single mode.
		waitFor(() -> folders.getAdapter().getCount() == 1);
		folders.performItemClick(null, 0, 0);
		((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		assertTrue(album.isFinishing());
		shadowOf(profile).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// The profile reacts to the picker's result by starting the clip screen with the chosen
		// path.
		Intent toClip = shadowOf(profile).getNextStartedActivity();
		assertEquals(photo, toClip.getStringExtra("imagePath"));
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, toClip).setup().get();
		clip.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		shadowOf(profile).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		// Saving sends all edits together. Success finishes the screen with result code 1.
		profile.findViewById(R.id.head).findViewById(R.id.img_ok).performClick();
		waitFor(profile::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(profile).getResultCode());
		Map<String, Object> user = server.store().find("user", "USERID", "10001");
		assertEquals("张老三", user.get("USERNAME"));
		assertEquals("女", user.get("SEX"));
		assertEquals("1", user.get("PID"));
		// A non-empty PHOTOID shows that the clipped avatar was uploaded with the save.
		assertNotEquals("", user.get("PHOTOID"));
	}

	@Test
	public void theSwitchesShowTheSavedStateAndATapSavesIt() throws Exception {
		login("13800000001");
		// The mall flag is turned off on the server before the screen opens, so it loads unchecked
		// while the system flag stays on.
		call("Userinfo/UserSend.ashx", "MALLSEND", "0");
		MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		final SwitchButton mall = (SwitchButton) settings.findViewById(R.id.sb_mall);
		final SwitchButton system = (SwitchButton) settings.findViewById(R.id.sb_system);
		waitFor(() -> !mall.isChecked());
		assertEquals(true, system.isChecked());
		// 显示已存的状态也算一次改动，会再发送一次；它的加载框关掉后再点
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		// The tap flips the switch at once and saves both flags: SYSSEND becomes 0 and MALLSEND
		// stays 0.
		system.performClick();
		assertEquals(false, system.isChecked());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", server.store().find("userset", "USERID", "10001").get("SYSSEND"));
		assertEquals("0", server.store().find("userset", "USERID", "10001").get("MALLSEND"));
	}
}
