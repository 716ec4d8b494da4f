/*
 * Exercises the share-to-spin flow end to end: a WeChat answer is handed to WXEntryActivity, the
 * app's report of it is checked through the stored share count, login flag and token, and the
 * wheel and free-data-gift screens are driven by their buttons with assertions on the toast each
 * leaves. Most tests first log in a new user, so the server's share and claim records start empty,
 * and they log in again on a login screen before reading what the server kept. Two helpers do the
 * launching: one delivers a response code and settles, the other presses the wheel's game button
 * and returns the screen text.
 */
package com.welravia.quarterhour.member;

import static host.Accounts.NEW_USER_PASSWORD;
import static host.Accounts.callBackend;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qz118114.bestso.R;
import com.qz118114.bestso.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.welravia.quarterhour.activity.*;
import com.welravia.quarterhour.activity.fav.*;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;

/** Share (WeChat's answer, the share-success report), the lucky wheel, the free data gift. */
public class ShareWheelGiftTest extends AppTest {

	/** WeChat calls back into WXEntryActivity with its answer. */
	private static WXEntryActivity weChatAnswers(int errCode) {
		// A fresh entry activity is launched on each call, so two answers in one test each get
		// their own screen and toast.
		WXEntryActivity entry = AppHost.launch(WXEntryActivity.class);
		BaseResp resp = new BaseResp();
		resp.errCode = errCode;
		entry.onResp(resp);
		// Settling before returning lets callers assert on what onResp caused, such as the toast
		// and whether the entry is finishing.
		AppHost.settle();
		return entry;
	}

	/** The wheel screen's game button pressed; what the screen shows then. */
	private static String playTheWheel() {
		DaZhuangPangActivity wheel = AppHost.launch(DaZhuangPangActivity.class);
		click(wheel, R.id.game);
		// The screen text ends with the latest toast as "toast: ...", which is why callers check
		// it with endsWith.
		return text(wheel);
	}

	@Test
	public void aWeChatShareIsReportedAndBuysOneSpinOfTheWheel() throws Exception {
		String phone = MemberArea.loginNewUser();
		// Before any share is on record, the new user gets the share-first toast instead of a
		// spin.
		assertTrue(playTheWheel().endsWith("toast: 分享后才能开始游戏哦。"));
		DaZhuangPangActivity wheel = AppHost.launch(DaZhuangPangActivity.class);
		click(wheel, R.id.layout_sso_share);
		// Tapping the share panel with no WeChat answer ends in a failure toast carrying code
		// 40000.
		assertTrue("the panel itself shares nothing", text(wheel).endsWith("toast: 分享失败[40000] "));

		// the car-wash page (as the 114 tab opens it) reports WeChat's share success
		AppHost.launch(AiQiCheStep2Activity.class, new Intent(app(), AiQiCheStep2Activity.class).putExtra("type", 6L));
		// The success answer arrives while the car-wash page launched with type 6 is open; the
		// entry then shows the success toast and finishes.
		WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK);
		assertTrue(text(entry).endsWith("toast: 分享成功") && entry.isFinishing());

		// The stored share count is read after this fresh login, and one reported share must give
		// exactly 1.
		logInSuccessfully(loginScreen("serviceslist"), phone, NEW_USER_PASSWORD);
		assertEquals(1, AppPreference.getLong("shareTimes", 0));
		playTheWheel();
		// With a share on record the game button opens a WebView whose last loaded URL is the
		// wheel page with a custid query.
		WebView page = (WebView) AppHost.follow().findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/wap/wheel.html?custid="));
		// Logging in once more before the next press makes it see the spin as spent, so the wheel
		// answers with the daily-limit toast.
		logInSuccessfully(loginScreen("serviceslist"), phone, NEW_USER_PASSWORD);
		assertTrue("the spin is used", playTheWheel().endsWith("toast: 今日转盘次数已用完,请明天再试。"));
	}

	@Test
	public void aCancelledOrDeniedShareReportsNothing() throws Exception {
		String phone = MemberArea.loginNewUser();
		AppHost.launch(AiQiCheStep2Activity.class, new Intent(app(), AiQiCheStep2Activity.class).putExtra("type", 6L));
		// Cancel and auth-denied answers each get their own toast, and the final wheel press shows
		// neither was counted as a share.
		assertTrue(text(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)).endsWith("toast: 用户取消"));
		assertTrue(text(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED)).endsWith("toast: 授权失败"));
		logInSuccessfully(loginScreen("serviceslist"), phone, NEW_USER_PASSWORD);
		assertTrue(playTheWheel().endsWith("toast: 分享后才能开始游戏哦。"));
	}

	@Test
	public void aShareReportWithAStaleLoginLogsTheUserOut() throws Exception {
		String phone = MemberArea.loginNewUser();
		AppHost.launch(AiQiCheStep2Activity.class, new Intent(app(), AiQiCheStep2Activity.class).putExtra("type", 6L));
		assertTrue(AppPreference.getBoolean("isLogin", false));
		callBackend("usertable/login", "bandisdn", phone, "passwd", NEW_USER_PASSWORD); // logged in elsewhere
		// An OK answer reported with the replaced session logs the app out.
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		// The default true makes this pass only if isLogin is stored as false, not merely absent.
		assertFalse(AppPreference.getBoolean("isLogin", true));
		assertNull(AppPreference.getString("token", null));
	}

	@Test
	public void theFreeDataGiftIsClaimedOnce() throws Exception {
		String phone = MemberArea.loginNewUser();
		SongliuLianActivity gift = AppHost.launch(SongliuLianActivity.class);
		// Launched after login, the gift screen shows the logged-in text.
		assertTrue(text(gift).contains("登录成功"));
		click(gift, R.id.sllyq);
		// The sllyq button opens a WebView on the carrier's flow page.
		WebView page = (WebView) AppHost.follow().findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/wap/flow.html"));
		// the carrier's page moves on to its confirmation
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18114/wap/flow_done.html");
		// Settling lets the step set off by the confirmation URL store isGive before it is read as
		// 1.
		AppHost.settle();
		assertEquals(1, AppPreference.getLong("isGive", 0));
		// A second try through hwdl is refused with the already-claimed toast.
		click(gift, R.id.hwdl);
		assertTrue(text(gift).endsWith("toast: 您已领取过流量，不能再领了。"));

		// After a fresh login and relaunch the refusal is checked again, through the lqllb button
		// this time.
		logInSuccessfully(loginScreen("serviceslist"), phone, NEW_USER_PASSWORD);
		gift = AppHost.launch(SongliuLianActivity.class);
		click(gift, R.id.lqllb);
		assertTrue("the server keeps the claim", text(gift).endsWith("toast: 您已领取过流量，不能再领了。"));
	}

	@Test
	public void theGiftNeedsALogin() {
		SongliuLianActivity gift = AppHost.launch(SongliuLianActivity.class);
		// Without a login the lqllb button only toasts a request to log in, while sllyq moves on
		// to LoginActivity.
		assertTrue(text(gift).contains("还未登录"));
		click(gift, R.id.lqllb);
		assertTrue(text(gift).endsWith("toast: 请先登录。"));
		click(gift, R.id.sllyq);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
	}
}
