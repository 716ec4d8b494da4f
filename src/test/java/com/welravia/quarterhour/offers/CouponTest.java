/*
 * Follows an offer from the main tabs to its detail, the claim screen QrlqActivity, the result
 * LqcgActivity and the user's coupons in YouHuiJuanHostActivity. The per-person limit of 2 is
 * checked on the client, where the plus button stops at it, and on the server across separate
 * claims, along with expired offers, stale logins and the login requirement. claimScreen expects a
 * logged-in user and fails unless the claim button opens QrlqActivity.
 */
package com.welravia.quarterhour.offers;

import static host.Accounts.NEW_USER_PASSWORD;
import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.callBackend;
import static host.Accounts.logIn;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static host.Accounts.newUser;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.LqcgActivity;
import com.welravia.quarterhour.activity.QrlqActivity;
import com.welravia.quarterhour.activity.fav.YouHuiJuanDetialActivity;
import com.welravia.quarterhour.activity.fav.YouHuiJuanHostActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;
import host.OfferSteps;

import org.junit.Test;

/** Jobs 2 and 3: coupon detail and claim (QrlqActivity, LqcgActivity), my coupons. */
public class CouponTest extends AppTest {

	@Test
	public void claimTwoCouponsSeeTheirNumbersThenFindThemInMyCoupons() throws Exception {
		String phone = newUser(NEW_USER_PASSWORD);
		Activity detail = openOffer("聚春园8折券");
		assertTrue(text(detail), text(detail).contains("【惠】堂食八折,酒水除外。"));
		// Logged out, the claim button leads to login; after logging in there, the same detail
		// screen is used again.
		click(detail, R.id.zsyh);
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		logIn(login, phone, NEW_USER_PASSWORD);

		click(detail, R.id.zsyh);
		Activity claim = AppHost.follow();
		assertTrue(text(claim), text(claim).contains("人均限购2份") && text(claim).contains("剩余可领2次"));
		click(claim, R.id.jia);
		click(claim, R.id.jia);
		// Two plus taps show 2, the limit, in the counter "- | 2 | +".
		assertTrue("the plus button stops at the limit: " + text(claim), text(claim).contains("- | 2 | +"));
		click(claim, R.id.tjdd);
		Activity done = AppHost.follow();
		assertEquals(LqcgActivity.class, done.getClass());
		String codes = text(done);
		// Codes are listed as 券码N, so 券码2 shows both coupons were issued.
		assertTrue(codes, codes.contains("聚春园8折券") && codes.contains("券码2:"));

		click(done, R.id.ckwdyhj);
		YouHuiJuanHostActivity mine = (YouHuiJuanHostActivity) AppHost.follow();
		click(mine, R.id.radio2_button0); // 未使用
		// The regex keeps the first "Q1-" code with its digits from the result text; for example
		// "券码1:Q1-123 券码2:Q1-124" gives "Q1-123".
		String first = codes.replaceAll("(?s).*?(Q1-\\d+).*", "$1");
		assertTrue(text(mine) + " lacks " + first, text(mine).contains("券码：  " + first));
		// Tab "1" of the host holds the unused list; clicking its item at position 1 opens that
		// coupon's detail.
		ListView unused = (ListView) mine.getLocalActivityManager().getActivity("1").findViewById(R.id.xListView);
		unused.performItemClick(null, 1, 0);
		Activity ticket = AppHost.follow();
		assertEquals(YouHuiJuanDetialActivity.class, ticket.getClass());
		assertTrue(text(ticket), text(ticket).contains("券码： Q1-") && text(ticket).contains("使用期限: 2024-01-01至2030-12-31"));
	}

	@Test
	public void tappingThePhoneOfAnOfferWithoutANumberKeepsItsPageOpen() {
		Activity detail = openOffer("聚春园8折券");
		click(detail, R.id.phone_view);
		// This offer has no phone number, so the tap leaves the detail open and unchanged.
		assertFalse(detail.isFinishing());
		assertTrue(text(detail), text(detail).contains("【惠】堂食八折,酒水除外。"));
	}

	@Test
	public void theServerHoldsThePerPersonLimitAcrossClaims() throws Exception {
		logInSuccessfully(loginScreen("personal"), newUser(NEW_USER_PASSWORD), NEW_USER_PASSWORD);
		Activity claim = claimScreen("聚春园8折券");
		// Claiming one leaves one; asking for two is refused by the server with the
		// remaining-count toast, and one passes after the minus tap.
		click(claim, R.id.tjdd);
		assertEquals(LqcgActivity.class, AppHost.follow().getClass());

		claim = claimScreen("聚春园8折券");
		assertTrue(text(claim), text(claim).contains("剩余可领1次"));
		click(claim, R.id.jia);
		click(claim, R.id.tjdd);
		assertTrue(text(claim), text(claim).contains("toast: 最多还可领取1张"));
		click(claim, R.id.jian);
		click(claim, R.id.tjdd);
		assertEquals(LqcgActivity.class, AppHost.follow().getClass());

		claim = claimScreen("聚春园8折券");
		assertTrue(text(claim), text(claim).contains("剩余可领0次"));
		// With none left the submit is refused and the claim screen stays open.
		click(claim, R.id.tjdd);
		assertTrue(text(claim), text(claim).contains("toast: 已达领取上限或优惠券已领完"));
		assertFalse(claim.isFinishing());
	}

	@Test
	public void anExpiredCouponCannotBeClaimed() throws Exception {
		logInSuccessfully(loginScreen("personal"), newUser(NEW_USER_PASSWORD), NEW_USER_PASSWORD);
		// 鱼丸买一送一 is past its dates, so the submit is refused.
		Activity claim = claimScreen("鱼丸买一送一");
		click(claim, R.id.tjdd);
		assertTrue(text(claim), text(claim).contains("toast: 优惠券已过期"));
		assertFalse(claim.isFinishing());
	}

	@Test
	public void aClaimWithAStaleLoginIsRefusedAndLogsOut() throws Exception {
		String phone = newUser(NEW_USER_PASSWORD);
		logInSuccessfully(loginScreen("personal"), phone, NEW_USER_PASSWORD);
		Activity claim = claimScreen("聚春园8折券");
		// A backend login for the same number must return code "1" and replaces the app's session;
		// the next claim is refused and logs the app out, so the claim button then asks for a
		// login again.
		assertEquals("1", callBackend("usertable/login", "bandisdn", phone, "passwd", NEW_USER_PASSWORD).getString("returnCode")); // logged in elsewhere
		click(claim, R.id.tjdd);
		assertTrue(text(claim), text(claim).contains("toast: 登录已失效,请重新登录"));
		assertFalse(claim.isFinishing());
		Activity detail = openOffer("聚春园8折券");
		click(detail, R.id.zsyh);
		assertEquals("logged out, a claim asks to log in", LoginActivity.class, AppHost.follow().getClass());
	}

	@Test
	public void myCouponsShowsAnExpiredTicketUnderItsTab() {
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		click(tab(mainTabs(), 3), R.id.layout_youhuijuan);
		YouHuiJuanHostActivity mine = (YouHuiJuanHostActivity) AppHost.follow();
		// The unused tab must not list the seed user's expired code Q3-000001, which shows up only
		// under the expired tab.
		click(mine, R.id.radio2_button0);
		assertFalse(text(mine), text(mine).contains("Q3-000001"));
		click(mine, R.id.radio2_button2); // 已过期
		assertTrue(text(mine), text(mine).contains("鱼丸买一送一") && text(mine).contains("券码：  Q3-000001"));
	}

	@Test
	public void myCouponsNeedsLogin() {
		// Logged out, the coupons entry on tab 3 leads straight to login.
		click(tab(mainTabs(), 3), R.id.layout_youhuijuan);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
	}

	private static Activity openOffer(String name) {
		// A fresh MainTabHost is launched on each call, so every offer is reached from a new home
		// page.
		return OfferSteps.openOffer(AppHost.launch(MainTabHost.class), name);
	}

	/** Logged in: the offer's detail → 立即领取 → the claim screen. */
	private static Activity claimScreen(String name) {
		Activity detail = openOffer(name);
		click(detail, R.id.zsyh);
		Activity claim = AppHost.follow();
		assertEquals(QrlqActivity.class, claim.getClass());
		return claim;
	}

}
