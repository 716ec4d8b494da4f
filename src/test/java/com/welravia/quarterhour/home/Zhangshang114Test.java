/*
 * Covers the 掌上114 tab: its icon grid, its paged guess-you-like list, and the configured links
 * behind the icons. Each test gets tab 2 from the main tabs screen, often after choosing a city on
 * tab 0 so that links carry that city's codes. A tap on an icon records the started intent, and
 * opened() checks its target class and launches it. The login test also depends on the order of
 * taps: a tap before login, the login itself, then the same taps again.
 */
package com.welravia.quarterhour.home;

import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logIn;
import static host.HomeAndSearch.chooseCity;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.more;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static host.HomeAndSearch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.AiJianKangActivity;
import com.welravia.quarterhour.activity.AiQiCheStep2_8yActivity;
import com.welravia.quarterhour.activity.ConVenienceWapActivity;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.YiZhiFuZhuanQuActivity;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.Constant;

import host.AppHost;
import host.AppTest;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Jobs: 掌上114 (tab 2) and the configured-link dispatch its icons share with about ten screens. */
public class Zhangshang114Test extends AppTest {

	/**
	 * Runs before every test, so each test finds tab 2 due to reload its data.
	 */
	@Before
	public void freshProcess() {
		// a tap on this tab clears the static reload flag; a new process starts with it set
		Constant.refresh_114 = true;
	}

	@Test
	public void iconsAndGuessYouLikeLoadPageByPageUntilTheLast() {
		Activity z = tab(mainTabs(), 2);
		GridView icons = (GridView) z.findViewById(R.id.yipay_server);
		assertEquals("[美食, 娱乐, 生活, 附近, 好家政, 好健康, 好爱车, 洗车套餐, 翼支付]", rows(icons).toString());
		ListView list = (ListView) z.findViewById(R.id.fav_listview);
		// The first page holds 10 rows, and 康佳维修 only arrives with a later page.
		assertEquals(10, rows(list).size());
		assertFalse(rows(list).toString().contains("康佳维修"));

		// more() loads the next page and returns true when it added rows. Here the second page
		// brings the total to 16, and a third call finds nothing.
		assertTrue(more(list));
		List<String> all = rows(list);
		assertEquals(16, all.size());
		// A set of the 16 names must also have 16 entries, which catches a page that was appended
		// twice or that overlaps the one before.
		assertEquals("no merchant twice: " + all, 16, new HashSet<String>(all).size());
		assertTrue(all.toString(), all.toString().contains("康佳维修") && all.toString().contains("小天鹅维修"));
		assertFalse("the last page offers no more", more(list));

		// The 美食 icon opens the same merchant list as the home category, with category id 1.
		tapRow(icons, "美食");
		Intent open = started();
		assertEquals(MerchantsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1L, open.getLongExtra("categoryid", -1));
	}

	@Test
	public void aLinkNeedingLoginAsksForItAndAParameterLinkIsFilledInEitherWay() {
		TabActivity main = mainTabs();
		// The city is chosen on tab 0 before tab 2 opens, so the links are filled with 泉州's codes,
		// city=595 and county=595.
		chooseCity(tab(main, 0), "泉州");
		Activity z = tab(main, 2);
		GridView icons = (GridView) z.findViewById(R.id.yipay_server);

		tapRow(icons, "查话费");
		// Before login the parameter link still opens, with mid, isdn and token left empty.
		assertEquals("/wap/bill.html?mid=&isdn=&token=&city=595&county=595", path(opened(PreferrentialsDetialActivity.class)));

		// This link needs a login, so the tap opens LoginActivity tagged serviceslist instead of
		// the page.
		tapRow(icons, "要登录");
		Intent login = opened(LoginActivity.class);
		assertEquals("serviceslist", login.getStringExtra("type"));
		// The login screen is launched from the captured intent, so it receives the type extra. A
		// finishing screen means the login succeeded.
		Activity loginScreen = logIn(AppHost.launch(LoginActivity.class, login), SEED_PHONE, SEED_PASSWORD);
		assertTrue("login failed: " + text(loginScreen), loginScreen.isFinishing());
		tapRow(icons, "要登录");
		assertEquals("/wap/coupon.html", path(opened(PreferrentialsDetialActivity.class)));

		tapRow(icons, "查话费");
		String url = path(opened(PreferrentialsDetialActivity.class));
		// After login the same link carries the account id, the phone number and a token made of
		// word characters.
		assertTrue(url, url.matches("/wap/bill\\.html\\?mid=1&isdn=13800000000&token=\\w+&city=595&county=595"));
	}

	@Test
	public void eachLinkModeReachesTheScreenItNames() {
		TabActivity main = mainTabs();
		// The grid is looked up before the city change and read again after tab 2 is shown once
		// more, so this relies on the tab refreshing that same grid.
		GridView icons = (GridView) tab(main, 2).findViewById(R.id.yipay_server);
		chooseCity(tab(main, 0), "泉州");
		tab(main, 2);

		tapRow(icons, "活动页");
		Intent page = opened(PreferrentialsDetialActivity.class);
		// Path, title and the isshowhead flag are joined so that one assertion checks all three.
		assertEquals("/wap/coupon.html 本周活动 1", path(page) + " " + page.getStringExtra("title") + " " + page.getLongExtra("isshowhead", 0));
		tapRow(icons, "小吃榜");
		Intent list = opened(MerchantsActivity.class);
		// The ranking link passes category 12 and a descending sort on contentlevel to the
		// merchant list.
		assertEquals("12 contentlevel desc", list.getLongExtra("categoryid", 0) + " " + list.getStringExtra("orderField") + " " + list.getStringExtra("orderDirection"));
		tapRow(icons, "翼支付");
		opened(YiZhiFuZhuanQuActivity.class);
		tapRow(icons, "便民");
		assertEquals(1L, opened(ConVenienceWapActivity.class).getLongExtra("type", 0));
		tapRow(icons, "爱车养护");
		assertEquals(5L, opened(AiQiCheStep2_8yActivity.class).getLongExtra("type", 0));
		tapRow(icons, "店铺优惠");
		assertEquals(101L, opened(MerchantsDetialActivity.class).getLongExtra("contentid", 0));
		tapRow(icons, "商超券");
		assertEquals(1L, opened(SuperCommecialDetialActivity.class).getLongExtra("couponid", 0));
		tapRow(icons, "爱健康");
		assertEquals(2L, opened(AiJianKangActivity.class).getLongExtra("type", 0));
		tapRow(icons, "送流量");
		opened(SongliuLianActivity.class);
		tapRow(icons, "翼支付商家");
		Intent zone = opened(MerchantsActivity.class);
		// The -1 defaults separate a missing extra from the 0 values that the 翼支付商家 link sets.
		assertEquals("0 0", zone.getLongExtra("yizhifu", -1) + " " + zone.getLongExtra("caterytype", -1));
	}

	/** The screen the tap started, checked to be the expected one and to open. */
	private static Intent opened(Class<? extends Activity> screen) {
		Intent intent = started();
		// The null fallback makes the assertion fail with a message, not a NullPointerException,
		// when the tap started nothing.
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		// Launching the screen from the intent checks that the screen accepts these extras and
		// does not finish at once.
		assertFalse(AppHost.launch(screen, intent).isFinishing());
		return intent;
	}

	private static String path(Intent intent) {
		return intent.getStringExtra("url").replaceFirst("^http://[^/]+", "");
	}
}
