/*
 * Tests for the app's package pages, each reached by tapping an icon or tile or by launching the
 * activity with the extras the icons pass. AppHost.follow launches whatever activity the app just
 * started, and the checks read either the URL the screen's WebView loaded or the screen's joined
 * texts, where the latest toast shows as "toast: ...". Being logged in changes where 购买 leads: to
 * LoginActivity before login, to the purchase page after it. The seed user's own record in the
 * backend decides which refusal toasts appear.
 */
package com.welravia.quarterhour.web;

import static host.Accounts.NEW_USER_PASSWORD;
import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logIn;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static host.Accounts.newUser;
import static host.HomeAndSearch.filter;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.AiJianKangStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2_8yActivity;
import com.welravia.quarterhour.activity.AiQiCheStep3Activity;
import com.welravia.quarterhour.activity.ConVenienceWap2Activity;
import com.welravia.quarterhour.activity.ConVenienceWapActivity;
import com.welravia.quarterhour.activity.HaoJianKangWapActivity;
import com.welravia.quarterhour.activity.JkgjActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;
import host.OfferSteps;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 6: convenience, health and car-wash pages load their URLs from the backend; buying needs login. */
public class WapPagesTest extends AppTest {
	/**
	 * Prefix of every expected page URL; loaded URLs are compared whole, so their query strings
	 * must match exactly.
	 */
	private static final String WAP = "http://127.0.0.1:18114/wap/";
	/** Positions of the seed's icons on the 掌上114 tab. */
	private static final int CONVENIENCE = 4, HEALTH = 5, CAR_WASH = 6, WASH_PACKAGE = 7;

	@Test
	public void theZhangshangIconsOpenThePagesAndBuyingAsksForLoginFirst() throws Exception {
		// Launches the main tabs and switches to tab 2; the icons live in that tab's embedded
		// activity.
		AdapterView<?> icons = icons();
		Activity convenience = open(icons, CONVENIENCE, ConVenienceWapActivity.class);
		assertEquals(WAP + "convenience.html?cityid=591&type=1", OfferSteps.loadedUrl(convenience));
		assertTrue(text(convenience), text(convenience).contains("好家政"));

		// The package text and its validity period come from the backend's seed data.
		Activity health = open(icons, HEALTH, AiJianKangStep2Activity.class);
		assertTrue(text(health), text(health).contains("单次健康咨询") && text(health).contains("(有效期：2024年1月1日~2030年12月31日)"));
		// Logged out, 购买 starts LoginActivity rather than the purchase page.
		click(health, R.id.buy);
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		// Registers a fresh phone through the backend so this user has no purchase history; the
		// login screen finishing proves the login worked.
		logIn(login, newUser(NEW_USER_PASSWORD), NEW_USER_PASSWORD);
		assertTrue(login.isFinishing());

		// The same health screen is tapped again, now with a logged-in user, and this time opens
		// the purchase page.
		click(health, R.id.buy);
		Activity buy = AppHost.follow();
		assertEquals(HaoJianKangWapActivity.class, buy.getClass());
		assertEquals(WAP + "health.html?type=1", OfferSteps.loadedUrl(buy));
		assertTrue(text(buy), text(buy).contains("购买"));

		// Still logged in as the new user, icon positions 6 and 7 lead to wash.html with type 5
		// and type 6.
		click(open(icons, CAR_WASH, AiQiCheStep2_8yActivity.class), R.id.buy);
		assertEquals(WAP + "wash.html?type=5", OfferSteps.loadedUrl(AppHost.follow()));
		click(open(icons, WASH_PACKAGE, AiQiCheStep2Activity.class), R.id.buy);
		assertEquals(WAP + "wash.html?type=6", OfferSteps.loadedUrl(AppHost.follow()));
	}

	@Test
	public void theConveniencePageWithoutTabsClosesCleanly() {
		// The receiver count after MainTabHost opens and closes is the baseline; the convenience
		// page must leave that count unchanged once it is destroyed.
		int before = AppHost.launchAndClose(MainTabHost.class);
		assertEquals(before, AppHost.launchAndClose(ConVenienceWap2Activity.class));
	}

	@Test
	public void theConveniencePageWithoutTabsShowsItsAddressAndFollowsLinks() {
		// The type extra is a long (1L), and it shows up as type=1 in the loaded URL.
		Activity page = AppHost.launch(ConVenienceWap2Activity.class, new Intent(app(), ConVenienceWap2Activity.class).putExtra("type", 1L));
		assertEquals(WAP + "convenience.html?cityid=591&type=1", OfferSteps.loadedUrl(page));
		WebView view = (WebView) page.findViewById(R.id.webView);
		// Calls the page's own WebViewClient as a tapped link would; the link then loads in the
		// same view.
		Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, WAP + "ckxq.html");
		assertEquals(WAP + "ckxq.html", OfferSteps.loadedUrl(page));
	}

	@Test
	public void theHealthTilesOpenTheirOwnPages() {
		// step launches with the same extras the 掌上114 icons pass, here package type 1.
		Activity health = step(AiJianKangStep2Activity.class, 1);
		click(health, R.id.ghyy);
		Activity page = AppHost.follow();
		assertEquals(WAP + "ghyy.html", OfferSteps.loadedUrl(page));
		assertTrue(text(page), text(page).contains("预约挂号"));
		// The health screen stays open, so its second tile is tapped without going back.
		click(health, R.id.ckxq);
		assertEquals(WAP + "ckxq.html", OfferSteps.loadedUrl(AppHost.follow()));
	}

	@Test
	public void aPackageOutsideItsDatesOrWithoutServiceCannotBeBought() {
		// The seed user is logged in so that 购买 reaches the package checks instead of
		// LoginActivity.
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		Activity expired = step(AiJianKangStep2Activity.class, 3);
		click(expired, R.id.buy);
		// texts shows only the latest toast, so each check sees the toast from its own click.
		assertTrue(text(expired), text(expired).contains("toast: 当前日期未在有效期内。"));
		Activity none = step(AiJianKangStep2Activity.class, 4);
		click(none, R.id.buy);
		assertTrue(text(none), text(none).contains("toast: 信息加载失败,请开启网络重新加载。"));
	}

	@Test
	public void aSingleCarWashIsSoldOnlyToWhoHasNotHadIt() {
		// With the seed user logged in, type 5 refuses the sale, while the new user in the first
		// test could buy it.
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD); // the seed user has used up the offer
		Activity wash = step(AiQiCheStep2_8yActivity.class, 5);
		click(wash, R.id.buy);
		assertTrue(text(wash), text(wash).contains("toast: 您已享受优惠,不能重复购买。"));
		click(wash, R.id.hzsj); // 合作商家
		Activity shops = AppHost.follow();
		assertEquals(AiQiCheStep3Activity.class, shops.getClass());
		assertTrue(text(shops), text(shops).contains("爱车洗车") && text(shops).contains("东街口/洗车"));
	}

	@Test
	public void theCarWashShopsFollowASortPickedWhileTheyLoadAndTheCategoryPicked() {
		// The hzsj tile starts AiQiCheStep3Activity; started() takes that intent back off the
		// queue below.
		click(step(AiQiCheStep2_8yActivity.class, 5), R.id.hzsj);
		List<Runnable> loading = new ArrayList<Runnable>();
		// Queues the shop list's AsyncTasks instead of running them; AppHost.launch would reset
		// the executor, so the activity is built directly.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		Activity shops = Robolectric.buildActivity(AiQiCheStep3Activity.class, started()).setup().get();
		// Later tasks, such as those started by the filters, run at once again.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ListView list = (ListView) shops.findViewById(R.id.result_listview);
		// Picks a sort while the first load is still pending; the queued loads run only
		// afterwards, and settle delivers their results through the looper.
		filter(shops, 2, null, "人气最高");
		loading.forEach(Runnable::run);
		AppHost.settle();
		assertTrue(rows(list).toString(), rows(list).toString().contains("爱车洗车"));
		// A category switch replaces the rows: hotpot shops appear and the car wash is gone.
		filter(shops, 1, "美食", "火锅");
		assertTrue(rows(list).toString(), rows(list).toString().contains("聚春园") && !rows(list).toString().contains("爱车洗车"));
		// Nothing lies within 500m, so the list ends up empty.
		filter(shops, 0, "附近", "500m");
		assertEquals("[]", rows(list).toString());
	}

	@Test
	public void theHealthManagerLoadsTheUsersPageAndItsLoginLinkNeedsLogin() throws Exception {
		Activity loggedOut = AppHost.launch(JkgjActivity.class);
		// Calls the page's login hook while logged out, which must start LoginActivity.
		OfferSteps.js(loggedOut, "login", "");
		assertEquals(LoginActivity.class, AppHost.follow().getClass());

		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		Activity manager = AppHost.launch(JkgjActivity.class);
		// Once the seed user is logged in, the page URL carries the customer id.
		assertEquals(WAP + "health.html?custid=1", OfferSteps.loadedUrl(manager));
	}

	private static AdapterView<?> icons() {
		// The icon grid is the yipay_server view on main tab 2.
		return (AdapterView<?>) tab(mainTabs(), 2).findViewById(R.id.yipay_server);
	}

	private static Activity open(AdapterView<?> icons, int position, Class<? extends Activity> expected) {
		// Only the position matters to the grid's listener, so no row view or id is passed.
		icons.performItemClick(null, position, 0);
		Activity screen = AppHost.follow();
		assertEquals(expected, screen.getClass());
		return screen;
	}

	/** A package page with the extras the 掌上114 icons pass. */
	private static Activity step(Class<? extends Activity> cls, long type) {
		// The null title is cast so that the String overload of putExtra is used.
		Intent intent = new Intent(app(), cls).putExtra("type", type).putExtra("isshowhead", 1L).putExtra("title", (String) null);
		return AppHost.launch(cls, intent);
	}
}
