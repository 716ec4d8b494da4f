/*
 * Exercises the personal centre tab, the nickname editor and the pay result screen against the
 * test backend. The first test prepares a user on the backend with callBackend, then logs in from
 * the centre and checks the counters it shows, including after switching tabs. The nickname and
 * pay-result tests use unifiedLogin, which creates a user and runs UnifyLoginThread directly. They
 * use await to wait for text that the screens set later. The local text overload reads one
 * TextView by id.
 */
package com.welravia.quarterhour.account;

import static host.Accounts.callBackend;
import static host.Accounts.logIn;
import static host.Accounts.newUser;
import static host.HomeAndSearch.await;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qz118114.bestso.R;
import com.welravia.network.util.thread.UnifyLoginThread;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.activity.login.PayResultActivity;
import com.welravia.quarterhour.activity.personcenter.NicNameEditActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the personal centre (tab 3), the nickname and the pay result. */
public class PersonCenterTest extends AppTest {

	@Test
	public void centreShowsThePhoneAndCountersOfTheUserWhoLogsInThere() throws Exception {
		String phone = newUser("pc1111");
		// Logs in on the backend only to get a token for the attention call. The centre still
		// shows the logged-out text afterwards.
		String token = callBackend("usertable/login", "bandisdn", phone, "passwd", "pc1111").getJSONObject("user").getString("token");
		// One attention on content 101 is what must make the tjd counter read "1" after login,
		// while tpd stays "0".
		callBackend("contentusertable/attention", "token", token, "contentid", "101");

		MainTabHost main = mainTabs();
		Activity centre = tab(main, 3);
		assertTrue(text(centre), text(centre).contains("亲，你还没登录哦~"));
		click(centre, R.id.linear_login);
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		// When opened from the centre, the login screen carries type "personal".
		assertEquals("personal", login.getIntent().getStringExtra("type"));
		logIn(login, phone, "pc1111");
		assertTrue(login.isFinishing());
		assertEquals("1", text(centre, R.id.tjd));
		assertEquals("0", text(centre, R.id.tpd));

		tab(main, 0);
		// Switching to another tab and back must return the same centre instance, whose views keep
		// the logged-in values.
		assertSame(centre, tab(main, 3));
		assertEquals(phone, text(centre, R.id.tel));
		assertEquals("1", text(centre, R.id.tjd));
		assertEquals(View.GONE, centre.findViewById(R.id.icon).getVisibility());
	}

	@Test
	public void closingTheCentreLeavesNoReceiverOfItRegistered() {
		// launchAndClose returns a count for each screen. Equal counts for the main tabs and the
		// centre mean the centre left no receiver of its own behind.
		int before = AppHost.launchAndClose(MainTabHost.class);
		assertEquals(before, AppHost.launchAndClose(PersonCenterActivity.class));
	}

	@Test
	public void nicknameIsChangedOnTheServer() throws Exception {
		String phone = unifiedLogin();
		Activity edit = AppHost.launch(NicNameEditActivity.class);
		// The spaces around the name are typed on purpose. Both the saved preference and the
		// server must hold "小城" without them.
		type(edit, R.id.et_nicname, " 小城 ");
		click(edit, R.id.tv_nicname_edit);
		await("the nickname saved", () -> text(edit).contains("昵称设置成功！"));
		// Repeated after await so that a failure shows the screen text in its message.
		assertTrue(text(edit), text(edit).contains("昵称设置成功！"));
		assertEquals(PersonCenterActivity.class, AppHost.follow().getClass());
		assertEquals("小城", AppPreference.getString("userNick", null));
		JSONObject info = callBackend("userService/queryInfo", "userId", AppPreference.getString("user_id", ""));
		assertEquals("小城", info.getJSONObject("userInfo").getString("nickname"));
		assertEquals(phone, info.getJSONObject("userInfo").getString("userMdn"));
		// Reopening the editor must show the saved name in the input.
		assertEquals("小城", text(AppHost.launch(NicNameEditActivity.class), R.id.et_nicname));
	}

	@Test
	public void emptyOrNullNicknameIsRefused() {
		Activity edit = AppHost.launch(NicNameEditActivity.class);
		click(edit, R.id.tv_nicname_edit);
		assertTrue(text(edit), text(edit).contains("您还未设置昵称！"));
		// The literal text "null" is refused like an empty name. A total of two toasts shows that
		// both clicks were refused.
		type(edit, R.id.et_nicname, "null");
		click(edit, R.id.tv_nicname_edit);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(text(edit), text(edit).contains("您还未设置昵称！"));
		assertEquals(null, AppHost.follow());
	}

	@Test
	public void nicknameWithoutAnAccountSessionFails() throws Exception {
		Activity edit = AppHost.launch(NicNameEditActivity.class);
		type(edit, R.id.et_nicname, "小城");
		click(edit, R.id.tv_nicname_edit);
		// Without a unified login the save fails, and no nickname is stored.
		await("the nickname refused", () -> text(edit).contains("昵称修改失败"));
		assertTrue(text(edit), text(edit).contains("昵称修改失败，请重新设置..."));
		assertEquals(null, AppPreference.getString("userNick", null));
	}

	@Test
	public void payResultShowsUnpaid() throws Exception {
		unifiedLogin();
		Activity result = AppHost.launch(PayResultActivity.class);
		await("the pay result", () -> text(result).contains("支付未完成"));
		assertEquals("支付未完成，请稍后重新获取结果", text(result, R.id.tv_result_notice));
		// The user info block stays hidden while the payment is unfinished.
		assertEquals(View.GONE, result.findViewById(R.id.ll_user_info).getVisibility());
		click(result, R.id.tv_refresh);
		assertTrue(text(result), text(result).contains("重新获取结果..."));
	}

	/** A user of one's own, logged in to the unified account as the app's UnifyLoginThread does. */
	private static String unifiedLogin() throws Exception {
		String phone = newUser("nick11");
		// run is called directly, so the login runs on the test thread before the phone is
		// returned.
		new UnifyLoginThread(app(), null, phone, "nick11", true).run();
		return phone;
	}

	/**
	 * Casts the view, so id must name a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}
}
