package com.welravia.quarterhour.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qz118114.bestso.R;
import com.qz118114.bestso.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.welravia.quarterhour.activity.AiQiCheStep2Activity;
import com.welravia.quarterhour.activity.DaZhuangPangActivity;
import com.welravia.quarterhour.activity.Game_dzpActivity;
import com.welravia.quarterhour.activity.fav.SonliuLianActivity2;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Share (WeChat's answer and the share-success report), the lucky wheel, the free data gift. */
public class ShareWheelGiftTest extends AppTest {

	/** WeChat answers the share, as it calls back into WXEntryActivity. */
	private static WXEntryActivity weChatAnswers(int errCode) {
		WXEntryActivity entry = AppHost.launch(WXEntryActivity.class);
		BaseResp resp = new BaseResp();
		resp.errCode = errCode;
		entry.onResp(resp);
		AppHost.settle();
		return entry;
	}

	/** The car-wash page (opened as the 114 tab opens it), which reports WeChat shares. */
	private static void openAReportingPage() {
		AppHost.launch(AiQiCheStep2Activity.class, new Intent(app(), AiQiCheStep2Activity.class).putExtra("type", 6L).putExtra("isshowhead", 1L));
	}

	private static String gameButton() {
		DaZhuangPangActivity wheel = AppHost.launch(DaZhuangPangActivity.class);
		click(wheel, R.id.game);
		return text(wheel);
	}

	@Test
	public void aWeChatShareIsReportedAndBuysOneSpinOfTheWheel() throws Exception {
		String phone = MemberArea.loginNewUser();
		assertTrue(gameButton().endsWith("toast: 分享后才能开始游戏哦。"));
		DaZhuangPangActivity wheel = AppHost.launch(DaZhuangPangActivity.class);
		click(wheel, R.id.layout_sso_share);
		assertTrue("the share panel shares nothing by itself: " + text(wheel), text(wheel).endsWith("toast: 分享失败[40000] "));

		openAReportingPage();
		WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK);
		assertTrue(text(entry).endsWith("toast: 分享成功") && entry.isFinishing());
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		assertTrue(sent.toString(), sent.contains("jsshare_success1") && sent.contains("share_success"));

		MemberArea.login(phone, MemberArea.PASSWORD);
		assertEquals(1, AppPreference.getLong("shareTimes", 0));
		gameButton();
		Game_dzpActivity game = (Game_dzpActivity) AppHost.follow();
		ShadowWebView page = shadowOf((WebView) game.findViewById(R.id.webView));
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("/wap/wheel.html?custid="));

		MemberArea.login(phone, MemberArea.PASSWORD);
		assertTrue("the spin is used", gameButton().endsWith("toast: 今日转盘次数已用完,请明天再试。"));
	}

	@Test
	public void aCancelledShareReportsNothing() throws Exception {
		String phone = MemberArea.loginNewUser();
		openAReportingPage();
		assertTrue(text(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)).endsWith("toast: 用户取消"));
		assertTrue(text(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED)).endsWith("toast: 授权失败"));
		MemberArea.login(phone, MemberArea.PASSWORD);
		assertTrue(gameButton().endsWith("toast: 分享后才能开始游戏哦。"));
	}

	@Test
	public void theFreeDataGiftIsClaimedOnce() throws Exception {
		String phone = MemberArea.loginNewUser();
		SongliuLianActivity gift = AppHost.launch(SongliuLianActivity.class);
		assertTrue(text(gift).contains("登录成功"));
		click(gift, R.id.sllyq);
		SonliuLianActivity2 claim = (SonliuLianActivity2) AppHost.follow();
		WebView page = (WebView) claim.findViewById(R.id.webView);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/wap/flow.html"));
		// the carrier's page moves on to its confirmation
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18114/wap/flow_done.html");
		AppHost.settle();
		assertEquals(1, AppPreference.getLong("isGive", 0));
		click(gift, R.id.hwdl);
		assertTrue(text(gift).endsWith("toast: 您已领取过流量，不能再领了。"));

		MemberArea.login(phone, MemberArea.PASSWORD);
		gift = AppHost.launch(SongliuLianActivity.class);
		click(gift, R.id.lqllb);
		assertTrue("the server remembers the claim", text(gift).endsWith("toast: 您已领取过流量，不能再领了。"));
	}

	@Test
	public void theGiftNeedsALogin() {
		SongliuLianActivity gift = AppHost.launch(SongliuLianActivity.class);
		assertTrue(text(gift).contains("还未登录"));
		click(gift, R.id.lqllb);
		assertTrue(text(gift).endsWith("toast: 请先登录。"));
		click(gift, R.id.sllyq);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
	}
}
