/*
 * Drives PreferrentialsDetialActivity, the app's H5 page, by calling its JavaScript bridge through
 * OfferSteps.js with a method name and a JSON argument. Each test checks the result: which
 * activity follows, which url is loaded, whether the page finishes, and which toasts appear.
 * open() launches the page with the extras the app uses. Login steps use the Accounts helpers, the
 * WeChat test calls WXEntryActivity.onResp directly, and the payment test reads the page's private
 * task field by reflection and asks the server for the pay result itself.
 */
package com.welravia.quarterhour.web;

import static host.Accounts.NEW_USER_PASSWORD;
import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logIn;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static host.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.qz118114.bestso.R;
import com.qz118114.bestso.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.welravia.framework.task.GetBestPayParamsTask;
import com.welravia.network.domain.OrderPayToBsetPayInfo;
import com.welravia.network.request.QueryPayResultRequest;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;
import host.OfferSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the H5 page (PreferrentialsDetialActivity) and what its page's JavaScript asks of the bridge. */
public class H5BridgeTest extends AppTest {
	/**
	 * Every page url the tests compare begins with this base.
	 */
	private static final String WAP = "http://127.0.0.1:18114/wap/";

	@Test
	public void theHomeIconOpensThePageAndItsLoginComesBackToTheAskedPage() throws Exception {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		// The home page is the main tab host's local activity "0", and item 0 of its icon grid is
		// 优惠.
		GridView icons = (GridView) main.getLocalActivityManager().getActivity("0").findViewById(R.id.icon_grid);
		icons.performItemClick(null, 0, 0); // 优惠
		Activity page = AppHost.follow();
		assertEquals(PreferrentialsDetialActivity.class, page.getClass());
		assertEquals(WAP + "coupon.html", OfferSteps.loadedUrl(page));
		assertTrue(text(page), text(page).contains("活动详情"));

		// A type 1 login finishes the page and opens LoginActivity. After the login succeeds, a
		// new page opens on the given url unchanged.
		OfferSteps.js(page, "login", "{\"type\":1,\"url\":\"" + WAP + "mine.html\"}");
		assertTrue(page.isFinishing());
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		logIn(login, SEED_PHONE, SEED_PASSWORD);
		Activity back = AppHost.follow();
		assertEquals(PreferrentialsDetialActivity.class, back.getClass());
		assertEquals(WAP + "mine.html", OfferSteps.loadedUrl(back));
	}

	@Test
	public void loginOfType0FillsTheUsersParametersIntoTheTemplate() throws Exception {
		String phone = newUser(NEW_USER_PASSWORD);
		Activity page = open(WAP + "coupon.html");
		// With type 0, the url template's placeholders are filled after login: isdn with the new
		// user's phone, city with 591, and token with the user's token.
		OfferSteps.js(page, "login", "{\"type\":0,\"url\":\"" + WAP + "mine.html?isdn=[isdn]&city=[city]&token=[token]\"}");
		logIn(AppHost.follow(), phone, NEW_USER_PASSWORD);
		String url = OfferSteps.loadedUrl(AppHost.follow());
		// The endsWith check fails if the token is written into the url as the text null.
		assertTrue(url, url.startsWith(WAP + "mine.html?isdn=" + phone + "&city=591&token=") && !url.endsWith("token=null"));
	}

	@Test
	public void indexOpensTheMainTabsBackClosesAndLoginOutLogsOut() throws Exception {
		Activity page = open(WAP + "coupon.html");
		OfferSteps.js(page, "index", "");
		// index starts MainTabHost and also finishes the page.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabHost.class.getName(), next.getComponent().getClassName());
		assertTrue(page.isFinishing());

		page = open(WAP + "coupon.html");
		OfferSteps.js(page, "back", "");
		assertTrue(page.isFinishing());
		// back finishes the page and starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		page = open(WAP + "coupon.html");
		OfferSteps.js(page, "loginOut", "");
		assertTrue(page.isFinishing());
		// After loginOut, a turnPage with needRequest 1 still fills in the placeholders, but the
		// token is empty and the city is 591.
		OfferSteps.js(open(WAP + "coupon.html"), "turnPage", "{\"needRequest\":1,\"linkUrl\":\"" + WAP + "p.html?token=[token]&city=[city]\"}");
		assertEquals("logged out, no token is filled in", WAP + "p.html?token=&city=591", OfferSteps.loadedUrl(AppHost.follow()));
	}

	@Test
	public void aPageOfAnotherSiteThatALinkOpensGetsNoBridge() throws Exception {
		Activity page = open(WAP + "coupon.html");
		OfferSteps.js(page, "turnPage", "{\"needRequest\":0,\"linkUrl\":\"" + WAP + "next.html\"}");
		assertEquals("the app's page uses the bridge", WAP + "next.html", OfferSteps.loadedUrl(AppHost.follow()));
		WebView view = (WebView) page.findViewById(R.id.webView);
		// After the page's WebViewClient is asked to load a url outside WAP, the back call no
		// longer finishes the page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://shop.example/");
		OfferSteps.js(page, "back", "");
		assertFalse(page.isFinishing());
	}

	@Test
	public void turnPageOpensAPageACouponOrAPageWithTheUsersToken() throws Exception {
		Activity page = open(WAP + "coupon.html");
		// needRequest 0 opens linkUrl as given, and headTitle appears as text on the new page.
		OfferSteps.js(page, "turnPage", "{\"needRequest\":0,\"linkUrl\":\"" + WAP + "next.html\",\"headTitle\":\"下一页\"}");
		Activity next = AppHost.follow();
		assertEquals(WAP + "next.html", OfferSteps.loadedUrl(next));
		assertTrue(text(next), text(next).contains("下一页"));

		// linkParams is a JSON string nested inside the argument. With needRequest 2 and linkMode
		// 8, the page opens SuperCommecialDetialActivity, which loads the coupon by couponid.
		OfferSteps.js(page, "turnPage", "{\"needRequest\":2,\"linkMode\":8,\"linkParams\":\"{\\\"couponid\\\":1}\"}");
		Activity coupon = AppHost.follow();
		assertEquals(SuperCommecialDetialActivity.class, coupon.getClass());
		assertTrue("the coupon is loaded by its id: " + text(coupon), text(coupon).contains("聚春园8折券"));

		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		// needRequest 1 fills in [isdn] and [token] for the logged-in user. The token only has to
		// run more than eight characters past the fixed start.
		OfferSteps.js(page, "turnPage", "{\"needRequest\":1,\"linkUrl\":\"" + WAP + "p.html?isdn=[isdn]&token=[token]\"}");
		String url = OfferSteps.loadedUrl(AppHost.follow());
		assertTrue(url, url.startsWith(WAP + "p.html?isdn=13800000000&token=") && url.length() > (WAP + "p.html?isdn=13800000000&token=").length() + 8);
	}

	@Test
	public void shareOpensTheSharePanelWithThePagesMessage() throws Exception {
		Activity page = open(WAP + "coupon.html");
		OfferSteps.js(page, "share", "{\"shareMsg\":\"端午优惠\",\"type\":\"1,3,9\"}");
		// share first shows the starting toast; the failure toast carries the code that the share
		// attempt returned.
		assertTrue(ShadowToast.showedToast("开始分享."));
		assertTrue("nothing is shared by the stand-in: " + text(page), text(page).contains("toast: 分享失败[40000]"));
	}

	@Test
	public void aWeChatShareOfThePageIsReportedWithThePagesShareInfo() throws Exception {
		Activity page = open(WAP + "coupon.html");
		// The share call prepares the page's receiver. Then a WeChat response with ERR_OK is
		// delivered through WXEntryActivity.onResp and settled, and the page's jsShareSuccessTask
		// must have been created.
		OfferSteps.js(page, "share", "{\"shareMsg\":\"端午优惠\"}");
		WXEntryActivity weChat = AppHost.launch(WXEntryActivity.class);
		BaseResp answer = new BaseResp();
		answer.errCode = BaseResp.ErrCode.ERR_OK;
		weChat.onResp(answer);
		AppHost.settle();
		assertNotNull("the page's receiver got WeChat's success", ReflectionHelpers.getField(page, "jsShareSuccessTask"));
	}

	@Test
	public void bestpayGetsTheOrderFromTheServerAndThePaymentStaysUnpaid() throws Exception {
		Activity page = open(WAP + "coupon.html");
		OfferSteps.js(page, "bestpay", "");
		// An empty argument sends no request, so no payment text appears on the page.
		assertFalse("no order info, no request: " + text(page), text(page).contains("支付"));
		String order = "{\"orderNo\":\"A1\",\"amount\":\"10\"}";
		OfferSteps.js(page, "bestpay", order);
		OrderPayToBsetPayInfo sent = ((GetBestPayParamsTask) ReflectionHelpers.getField(page, "getBestPayParamsTask")).getOrderPayToBsetPayInfo();
		// The page's order JSON is sent unchanged as the product description. Its order sequence
		// is then used to query the pay result directly.
		assertEquals("the page's order reached the server", order, sent.getProductdesc());
		QueryPayResultRequest query = new QueryPayResultRequest();
		query.setOrderId(sent.getOrderseq());
		assertEquals("订单未支付", HttpClientCommon.getInstance().getClient(app()).execute(query).getMsg());
		assertTrue(text(page), text(page).contains("toast: 支付不可用，订单未支付"));
		// The payment stays unpaid, and the page remains open.
		assertFalse(page.isFinishing());
	}

	/** As PageHome's icons and the app's link handlers open it. */
	private static Activity open(String url) {
		// Sets the stitle, url and title extras that PreferrentialsDetialActivity reads, then
		// launches it through the harness.
		Intent intent = new Intent(app(), PreferrentialsDetialActivity.class);
		intent.putExtra("stitle", "优惠");
		intent.putExtra("url", url);
		intent.putExtra("title", "活动详情");
		return AppHost.launch(PreferrentialsDetialActivity.class, intent);
	}
}
