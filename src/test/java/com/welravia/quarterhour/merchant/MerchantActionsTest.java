/*
 * Covers four actions on a merchant detail screen, follow, review, error report and claim: logged
 * out, each of the first three leads to LoginActivity, and logged in they go through their forms.
 * Logged-in tests use loggedInDetail, which logs in as the seed user on the login screen an action
 * opened and hands back the same detail activity, so later clicks act on a screen opened before
 * login. Each form is first checked for its validation toast and stays open, then submitted
 * successfully.
 */
package com.welravia.quarterhour.merchant;

import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logIn;
import static host.MerchantScreens.detail;
import static host.MerchantScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.BaoCuoActivity;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.RenLingActivity;
import com.welravia.quarterhour.activity.TianJiaPinLunActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;

import host.AppHost;
import host.AppTest;

import org.junit.Test;

/** Job 9: follow, review, report an error and claim a merchant; logged out they lead to login first. */
public class MerchantActionsTest extends AppTest {

	@Test
	public void loggedOutFollowReviewAndReportLeadToLogin() {
		Activity d = detail("五四路", "星光");
		// All three actions are clicked on the same detail screen, each must open login with type
		// "serviceslist", and afterwards the follow label still reads unfollowed.
		for (int action : new int[] { R.id.guanzhu, R.id.pinglun, R.id.baocuo }) {
			click(d, action);
			Activity next = AppHost.follow();
			assertEquals(LoginActivity.class, next.getClass());
			assertEquals("serviceslist", next.getIntent().getStringExtra("type"));
		}
		assertEquals("关注", ((android.widget.TextView) d.findViewById(R.id.text_gz)).getText().toString());
	}

	@Test
	public void followAfterLoginCountsMeAndATapMoreUnfollows() {
		Activity d = loggedInDetail(R.id.guanzhu);
		// The follower count is read as text and parsed, so it must be a plain integer; one follow
		// adds 1 and the second tap restores the original text.
		String before = count(d);
		click(d, R.id.guanzhu);
		assertTrue(text(d), text(d).contains("已关注") && text(d).contains("toast: 关注成功。"));
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count(d)));
		click(d, R.id.guanzhu);
		assertTrue(text(d), text(d).contains("toast: 取消关注成功。"));
		assertEquals(before, count(d));
	}

	@Test
	public void aReviewShowsAtTheTopOfTheMerchantsReviews() {
		Activity d = loggedInDetail(R.id.pinglun);
		Activity write = follow(d, R.id.pinglun, TianJiaPinLunActivity.class);
		// nanoTime makes the words unique, so the top row can only match this run's review.
		String words = "歌单很全 " + System.nanoTime();
		type(write, R.id.pinglun, words);
		((RatingBar) write.findViewById(R.id.ratingbar)).setRating(4);
		click(write, R.id.submit);
		assertTrue(text(write), text(write).contains("toast: 评价成功"));
		assertTrue(write.isFinishing());
		// The new review is the first row on the detail screen d, with the seed user's phone
		// masked and the rating of 4 shown as "4.0".
		assertEquals("138****0000 | 4.0 | " + words, rows(d, R.id.xListView).get(0));
	}

	@Test
	public void aReviewNeedsWordsAndAtLeastOneStar() {
		Activity write = follow(loggedInDetail(R.id.pinglun), R.id.pinglun, TianJiaPinLunActivity.class);
		// An empty submit is refused for missing words before the rating is looked at; words with
		// zero stars are then refused for the rating, and the form stays open.
		click(write, R.id.submit);
		assertTrue(text(write), text(write).contains("toast: 请输入评价内容"));
		type(write, R.id.pinglun, "没有星");
		((RatingBar) write.findViewById(R.id.ratingbar)).setRating(0);
		click(write, R.id.submit);
		assertTrue(text(write), text(write).contains("toast: 请选择评分"));
		assertTrue(!write.isFinishing());
	}

	@Test
	public void anErrorReportIsSentWithItsKindsAndNeedsADescription() {
		Activity report = follow(loggedInDetail(R.id.baocuo), R.id.baocuo, BaoCuoActivity.class);
		((CheckBox) report.findViewById(R.id.dhyw)).setChecked(true);
		click(report, R.id.submit);
		assertTrue(text(report), text(report).contains("toast: 请输入其他原因。"));
		type(report, R.id.cuowu, "电话已停机");
		click(report, R.id.submit);
		assertTrue(text(report), text(report).contains("toast: 报错成功"));
		assertTrue(report.isFinishing());
	}

	@Test
	public void anUnlinkedNumberIsClaimedOnceWithANameAndAValidMobile() {
		// as the number search opens a number not yet linked to a merchant (item 2, linked 0)
		Intent unlinked = new Intent(app(), MerchantsDetialActivity.class).putExtra("detailtype", "0").putExtra("isLinked", 0L)
				.putExtra("contentid", 2L).putExtra("centerName", "福州长乐机场问询").putExtra("address", "长乐区").putExtra("phone", "0591-87000002");
		// Opened with detailtype "0" and isLinked 0, the detail hides its bottom bar, and the
		// claim entry ll_renling is used instead.
		Activity d = AppHost.launch(MerchantsDetialActivity.class, unlinked);
		assertTrue(text(d), text(d).contains("福州长乐机场问询"));
		assertEquals(View.GONE, d.findViewById(R.id.ll_bottombar).getVisibility());
		Activity claim = follow(d, R.id.ll_renling, RenLingActivity.class);
		click(claim, R.id.submit);
		assertTrue(text(claim), text(claim).contains("toast: 请输入姓名。"));
		type(claim, R.id.et_loginNo, "王先生");
		// A seven-digit number fails the mobile check, while the eleven-digit one given next
		// passes.
		type(claim, R.id.et_loginPw, "1380000");
		click(claim, R.id.submit);
		assertTrue(text(claim), text(claim).contains("toast: 请输入有效的手机号。"));
		type(claim, R.id.et_loginPw, "13900001111");
		click(claim, R.id.submit);
		assertTrue(text(claim), text(claim).contains("toast: 认领成功"));

		// A second claim from the same detail, with another name and number, is refused because
		// the first is awaiting review.
		Activity again = follow(d, R.id.ll_renling, RenLingActivity.class);
		type(again, R.id.et_loginNo, "李女士");
		type(again, R.id.et_loginPw, "13900002222");
		click(again, R.id.submit);
		assertTrue(text(again), text(again).contains("toast: 该商户已有认领申请,正在审核中"));
	}

	/** 星光's detail after the user was sent to log in by action and logged in there as the seed user. */
	private static Activity loggedInDetail(int action) {
		Activity d = detail("五四路", "星光");
		// The login screen is the one the action opened; logging in must finish it, which brings
		// the user back to the same detail.
		Activity login = follow(d, action, LoginActivity.class);
		logIn(login, SEED_PHONE, SEED_PASSWORD);
		assertTrue(text(login), login.isFinishing());
		return d;
	}

	private static Activity follow(Activity screen, int id, Class<? extends Activity> expected) {
		// Clicks the view, takes the activity the click started and fails unless it is of the
		// expected class.
		click(screen, id);
		Activity next = AppHost.follow();
		assertEquals(expected, next.getClass());
		return next;
	}

	private static String count(Activity d) {
		// Text of the follower count view on the detail screen.
		return ((android.widget.TextView) d.findViewById(R.id.focus_count)).getText().toString();
	}
}
