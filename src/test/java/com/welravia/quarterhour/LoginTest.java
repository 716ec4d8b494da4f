/*
 * Robolectric tests of the login screen, driven through host.Accounts and host.AppHost helpers
 * against a test backend. Each test creates a user, opens LoginActivity with a type extra and logs
 * in. It then checks which activity AppHost.follow reports, which toasts appear in the screen text
 * and what AppPreference holds. The type decides the outcome: normal login opens the main tabs,
 * personal and service logins finish the screen, and a web-page login opens the page with its
 * placeholders filled in.
 */
package com.welravia.quarterhour;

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

import com.qz118114.bestso.R;
import com.welravia.network.request.GetParamsRequest;
import com.welravia.network.response.GetParamsResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	@Test
	public void logsInKeepsTheUserAndOpensTheMainTabs() throws Exception {
		// newUser registers an account with this password; the returned value is the phone used to
		// log in.
		String phone = newUser("secret1");
		logIn(loginScreen("normallogin"), phone, "secret1");
		assertEquals(MainTabHost.class, AppHost.follow().getClass());
		assertEquals(phone, AppPreference.getString("tel", null));
		// the kept token is the backend's current one, and names the kept customer
		GetParamsResponse params = HttpClientCommon.getInstance().getClient(app()).execute(new GetParamsRequest());
		assertEquals(params.getMsg(), "1", params.getReturnCode());
		assertEquals(String.valueOf(AppPreference.getLong("custid", 0)), params.getMid());
		assertEquals(phone, params.getIsdn());
	}

	@Test
	public void aWrongPasswordShowsTheFailure() throws Exception {
		String phone = newUser("secret1");
		// Same user with a different password, so the backend refuses the login.
		Activity login = logIn(loginScreen("normallogin"), phone, "secret2");
		assertTrue(text(login), text(login).contains("toast: 用户名或密码错误。"));
		assertFalse(AppPreference.getBoolean("isLogin", false));
		assertNull(AppHost.follow());
	}

	@Test
	public void whenTheServerDoesNotAnswerTheLoginFailsAndNobodyIsLoggedIn() throws Exception {
		String phone = newUser("secret1");
		Activity login = loginScreen("normallogin");
		// An unreachable server must give the same failure toast as a wrong password.
		AppHost.whileBackendDown(() -> logIn(login, phone, "secret1"));
		assertTrue(text(login), text(login).contains("toast: 用户名或密码错误。"));
		assertFalse(AppPreference.getBoolean("isLogin", false));
		assertNull(AppHost.follow());
	}

	@Test
	public void refusesAnEmptyOrMalformedPhoneAndAnEmptyPassword() {
		Activity login = loginScreen("normallogin");
		// Each row is phone, password and expected toast: a 7-digit phone, an empty phone, an
		// 11-digit number not starting with 1, and an empty password.
		String[][] cases = { { "1380000", "123456", "您输入的不是合法的手机号码。" }, { "", "123456", "请输入手机号码。" },
				{ "23800000000", "123456", "您输入的不是合法的手机号码。" }, { "13800000000", "", "请输入密码。" } };
		// Every case reuses the same login screen, which must stay open, and none may log anyone
		// in.
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertTrue(c[0] + ": " + text(login), text(login).contains("toast: " + c[2]));
		}
		assertFalse(AppPreference.getBoolean("isLogin", false));
		assertNull(AppHost.follow());
	}

	@Test
	public void fromThePersonalCentreTheLoginReturnsWithTheCounters() throws Exception {
		String phone = newUser("secret1");
		MainTabHost main = AppHost.launch(MainTabHost.class);
		// Tab 3 is the personal centre; its order row sends a user who is not logged in to the
		// login screen with type "personal".
		main.setTabGoDir(3);
		AppHost.settle();
		click(main.getLocalActivityManager().getActivity("3"), R.id.layout_my_order);
		Activity login = AppHost.follow();
		assertEquals("personal", login.getIntent().getStringExtra("type"));
		logIn(login, phone, "secret1");
		assertTrue(login.isFinishing());
		// The -1 default tells an untouched preference apart from the 0 that the refreshed
		// counters store for a new user.
		assertEquals("the personal centre got the counters", 0, AppPreference.getLong("tjd", -1));
	}

	@Test
	public void forAServiceTheLoginJustReturns() throws Exception {
		Activity login = logIn(loginScreen("serviceslist"), newUser("secret1"), "secret1");
		assertTrue(login.isFinishing());
		assertNull(AppHost.follow());
	}

	@Test
	public void forAWebPageTheLoginOpensThePageWithTheLoginFilledIn() throws Exception {
		// A local test server address; [mid], [isdn] and [token] are placeholders that the login
		// fills in for wvtype 0.
		String url = "http://127.0.0.1:18114/wap/flow.html?mid=[mid]&isdn=[isdn]&token=[token]";
		String phone = newUser("secret1");
		logIn(webPageScreen(0L, url), phone, "secret1");
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PreferrentialsDetialActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18114/wap/flow.html?mid=" + AppPreference.getLong("custid", 0) + "&isdn=" + phone
				+ "&token=" + AppPreference.getString("token", null), page.getStringExtra("url"));
		assertEquals("流量", page.getStringExtra("title"));

		// With wvtype 1 the URL must pass through unchanged, placeholders included.
		logIn(webPageScreen(1L, url), phone, "secret1");
		assertEquals("a page that needs no parameters opens as it is", url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
	}

	/** As PreferrentialsDetialActivity sends a web page's login request. */
	private static Activity webPageScreen(long wvtype, String url) {
		// The title extra travels on to the opened page, where the test expects "流量" again.
		Intent intent = new Intent(app(), LoginActivity.class);
		intent.putExtra("type", "jsurl");
		intent.putExtra("wvtype", wvtype);
		intent.putExtra("wvurl", url);
		intent.putExtra("isshowhead", 1L);
		intent.putExtra("title", "流量");
		return AppHost.launch(LoginActivity.class, intent);
	}
}
