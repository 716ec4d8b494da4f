package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.activity.fav.JrthHostActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared steps of the offers, coupons, web pages and services tests. */
public final class OfferSteps {
	public static final String SEED_PHONE = "13800000000";
	public static final String PASSWORD = "123456";
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private OfferSteps() {
	}

	/** Logs in on an already open LoginActivity as the user would: types, taps 登录. */
	public static void login(Activity loginScreen, String phone) {
		AppTest.type(loginScreen, R.id.et_loginNo, phone);
		AppTest.type(loginScreen, R.id.et_loginPw, PASSWORD);
		AppTest.click(loginScreen, R.id.login);
	}

	/** Opens LoginActivity as the personal centre does (type "personal") and logs in. */
	public static void login(String phone) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", "personal");
		Activity screen = AppHost.launch(LoginActivity.class, intent);
		login(screen, phone);
		assertTrue("login failed: " + AppHost.text(screen), screen.isFinishing());
	}

	/** A new account on the stand-in backend (password 123456), so a test owns its claims. */
	public static String freshUser() throws Exception {
		String phone = String.format("137%08d", NEXT.incrementAndGet() % 100000000);
		api("checkcodetable/getCodeByMobile", "bandisdn=" + phone);
		String code = AppHost.backend().lastCode(phone);
		api("usertable/regAndReset", "bandisdn=" + phone + "&passwd=" + PASSWORD + "&verifycode=" + code);
		return phone;
	}

	/** Calls the backend directly, as another device would; fails unless it answers "1". */
	public static void api(String method, String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + AppHost.backend().getPort() + "/router?method="
				+ URLEncoder.encode(method, "UTF-8") + "&" + query);
		try (InputStream in = url.openStream()) {
			String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (!answer.contains("\"returnCode\":\"1\"")) {
				throw new IllegalStateException(method + ": " + answer);
			}
		}
	}

	/** Taps a tab of the main screen; returns the tab's activity. */
	public static Activity tab(MainTabHost main, int index) {
		main.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
		AppHost.settle();
		return main.getLocalActivityManager().getActivity(String.valueOf(index));
	}

	/** 今日特惠 tab → 今日特惠 page → taps the offer named; returns its detail screen. */
	public static Activity openOffer(MainTabHost main, String name) {
		JrthHostActivity offers = (JrthHostActivity) tab(main, 1);
		AppTest.click(offers, R.id.radio2_button1);
		ListView list = (ListView) offers.getLocalActivityManager().getActivity("2").findViewById(R.id.xListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof CouponTable && name.equals(((CouponTable) item).getCouponName())) {
				list.performItemClick(null, i, 0);
				return AppHost.follow();
			}
		}
		throw new AssertionError(name + " not listed: " + AppHost.text(main));
	}

	/** The URL the screen's WebView was last asked to load. */
	public static String loadedUrl(Activity screen) {
		return Shadows.shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/** Calls the page bridge ("first") as the page's JavaScript would: first.start(action, param). */
	public static void js(Activity screen, String action, String param) throws Exception {
		Object bridge = Shadows.shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("first");
		Method start = bridge.getClass().getMethod("start", String.class, String.class);
		start.setAccessible(true);
		start.invoke(bridge, action, param);
		AppHost.settle();
	}
}
