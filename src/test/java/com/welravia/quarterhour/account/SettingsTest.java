/*
 * Checks logging out, both by hand from the settings screen and when the backend answers a stale
 * token, along with the settings and About screens. assertLoggedOut is shared by the two logout
 * tests. It reads the stored login preferences and opens a personal centre that must show the
 * logged-out text. The update tests compare the installed versionCode with the backend's. An
 * unchanged version gives the up-to-date message, while versionCode 0 brings the upgrade dialog.
 */
package com.welravia.quarterhour.account;

import static host.Accounts.callBackend;
import static host.Accounts.logIn;
import static host.Accounts.loginScreen;
import static host.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.AiJianKangStep2Activity;
import com.welravia.quarterhour.activity.about.AboutActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.activity.setting.SettingCenterActivity;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 9: logging out, and the settings and About screens. */
public class SettingsTest extends AppTest {

	@Test
	public void logOutInSettingsClearsTheStoredLogin() throws Exception {
		String phone = newUser("out111");
		logIn(loginScreen("serviceslist"), phone, "out111");
		Activity centre = AppHost.launch(PersonCenterActivity.class);
		assertTrue(text(centre), text(centre).contains(phone));
		click(centre, R.id.layout_my_setting);
		Activity settings = AppHost.follow();
		assertEquals(SettingCenterActivity.class, settings.getClass());
		click(settings, R.id.quit);
		assertTrue(text(settings), text(settings).contains("您已成功退出当前账号。"));
		assertTrue(settings.isFinishing());
		assertLoggedOut();
	}

	@Test
	public void answerTwoToAStaleTokenLogsOut() throws Exception {
		String phone = newUser("old222");
		logIn(loginScreen("serviceslist"), phone, "old222");
		// the same user logs in elsewhere: the token this device keeps is stale
		callBackend("usertable/login", "bandisdn", phone, "passwd", "old222");
		// Opening this screen sends a request with the stale token, and the test expects the
		// answer to log the app out.
		AppHost.launch(AiJianKangStep2Activity.class, new Intent(app(), AiJianKangStep2Activity.class).putExtra("type", 1L));
		assertLoggedOut();
		// Takes the first broadcast with action "pcenter". get throws if the app sent none, which
		// fails the test.
		Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> "pcenter".equals(i.getAction())).findFirst().get();
		assertEquals("登录已失效,请重新登录", told.getStringExtra("msg"));
	}

	@Test
	public void imageToggleIsKept() {
		Activity settings = AppHost.launch(SettingCenterActivity.class);
		assertTrue(((ToggleButton) settings.findViewById(R.id.showImageBtn)).isChecked());
		click(settings, R.id.showImageBtn);
		// With a default of true, only a stored false passes.
		assertFalse(AppPreference.getBoolean("isshowimage", true));
		// A new settings screen reads the stored value back, so its toggle must be off.
		Activity again = AppHost.launch(SettingCenterActivity.class);
		assertFalse(((ToggleButton) again.findViewById(R.id.showImageBtn)).isChecked());
	}

	@Test
	public void shareReportsItsStartThroughTheSettingsListener() {
		Activity settings = AppHost.launch(SettingCenterActivity.class);
		click(settings, R.id.layout_sso_share);
		assertTrue(ShadowToast.showedToast("开始分享."));
	}

	@Test
	public void aboutChecksForAnUpdateByHand() {
		Activity settings = AppHost.launch(SettingCenterActivity.class);
		click(settings, R.id.layout_setting_about);
		Activity about = AppHost.follow();
		assertEquals(AboutActivity.class, about.getClass());
		assertTrue(text(about), text(about).contains("城市114 V1.0"));
		click(about, R.id.check_update_btn);
		assertTrue(text(about), text(about).contains("当前已经是最新版本，无需升级！"));
	}

	@Test
	public void aboutOffersTheUpdateWhenTheServerHasANewerVersion() {
		// Version 0 is older than the backend's, so the manual check offers the upgrade instead of
		// the up-to-date message.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		Activity about = AppHost.launch(AboutActivity.class);
		click(about, R.id.check_update_btn);
		assertTrue(text(about), text(about).contains("升级提示"));
	}

	private static void assertLoggedOut() {
		// With a default of true, this passes only when isLogin is stored as false. The token may
		// be either absent or removed.
		assertFalse(AppPreference.getBoolean("isLogin", true));
		assertNull(AppPreference.getString("token", null));
		// custid must be stored as 0, because an absent key would read -1 and fail.
		assertEquals(0L, AppPreference.getLong("custid", -1L));
		Activity centre = AppHost.launch(PersonCenterActivity.class);
		assertTrue(text(centre), text(centre).contains("亲，你还没登录哦~"));
	}
}
