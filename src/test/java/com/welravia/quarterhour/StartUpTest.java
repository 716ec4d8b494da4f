/*
 * Starts the app from the splash screen under different conditions and checks that it still
 * reaches the main tabs. The conditions are a normal backend, no network, the backend down, and an
 * installed version older than the backend's. The hot-word test compares the static Constants list
 * that the splash fills with the search history kept in AppPreference. The two upgrade tests share
 * launchOlderInstall, which lowers the installed versionCode and checks the forced upgrade dialog.
 * They also share acceptUpgrade, which presses the dialog's positive button and returns the splash
 * text after AppHost.settle.
 */
package com.welravia.quarterhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.welravia.quarterhour.activity.SplashScreen;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constants;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StartUpTest extends AppTest {

	@Test
	public void splashChecksTheVersionThenOpensTheMainTabs() {
		AppHost.launch(SplashScreen.class);
		Activity main = AppHost.follow();
		assertEquals(MainTabHost.class, main.getClass());
		String shown = text(main);
		// All four tab labels are expected in the main screen's text.
		for (String tab : new String[] { "首页", "今日特惠", "掌上114", "个人中心" }) {
			assertTrue(shown, shown.contains(tab));
		}
		assertTrue("home page shows the weather from the backend: " + shown, shown.contains("℃"));
	}

	@Test
	public void splashCachesTheHotWordsNotAlreadyInTheSearchHistory() {
		// The list is static, so words left by an earlier test in the same process would otherwise
		// satisfy or spoil the checks.
		Constants.hothisSearchs.clear();
		// Puts 火锅 into the stored history, so the splash must skip that hot word while still
		// adding others such as KTV.
		AppPreference.putString("usedAccounts", "[\"火锅\"]");
		AppHost.launch(SplashScreen.class);
		assertTrue(Constants.hothisSearchs.toString(), Constants.hothisSearchs.contains("KTV"));
		assertFalse(Constants.hothisSearchs.toString(), Constants.hothisSearchs.contains("火锅"));
	}

	@Test
	public void withoutANetworkTheSplashSaysSoAndOpensTheMainTabs() {
		ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow ConnectivityManager reports no connection.
		shadowOf(net).setActiveNetworkInfo(null);
		Activity splash = AppHost.launch(SplashScreen.class);
		assertTrue(text(splash), text(splash).contains("toast: 网络不可用,请先设置网络。"));
		assertEquals(MainTabHost.class, AppHost.follow().getClass());
	}

	@Test
	public void whenTheServerDoesNotAnswerTheSplashStillOpensTheMainTabs() {
		AppHost.whileBackendDown(() -> {
			AppHost.launch(SplashScreen.class);
			assertEquals(MainTabHost.class, AppHost.follow().getClass());
		});
	}

	@Test
	public void anOlderInstallIsOfferedTheUpgradeAndDownloadsIt() {
		// With storage mounted, the download can finish and the install question appears.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = launchOlderInstall();
		// The upgrade dialog holds the splash until it is answered.
		assertNull("no main screen before the answer", AppHost.follow());
		String shown = acceptUpgrade(splash);
		assertTrue(shown, shown.contains("升级文件下载完成，是否现在进行安装?"));
	}

	@Test
	public void withoutAnSdCardTheUpgradeGivesWayToTheMainTabs() {
		// With storage removed the download cannot be saved, and after the error message the app
		// moves on to the main tabs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		String shown = acceptUpgrade(launchOlderInstall());
		assertTrue(shown, shown.contains("找不到SD卡，请正确插入SD卡后重试!"));
		assertEquals(MainTabHost.class, AppHost.follow().getClass());
	}

	/** Starts the app installed as version 0, older than the backend's record (nversion 1, ftuVersion 1). */
	private static Activity launchOlderInstall() {
		// Rewrites the versionCode in Robolectric's package info, which the app then reads as its
		// installed version.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		Activity splash = AppHost.launch(SplashScreen.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("升级提示", shadowOf(offer).getTitle().toString());
		assertEquals("older than ftuVersion: no way to refuse", View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		return splash;
	}

	private static String acceptUpgrade(Activity splash) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		return text(splash);
	}
}
