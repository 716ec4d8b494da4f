package host;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.activity.fav.JrthHostActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import java.lang.reflect.Method;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Shared steps of the offers, coupons, web pages and services tests. */
public final class OfferSteps {

	private OfferSteps() {
	}

	/** 今日特惠 tab → 今日特惠 page → taps the offer named; returns its detail screen. */
	public static Activity openOffer(MainTabHost main, String name) {
		JrthHostActivity offers = (JrthHostActivity) HomeAndSearch.tab(main, 1);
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

	/**
	 * Calls the page bridge ("first") as the page's JavaScript would: first.start(action, param),
	 * after the WebView has reported the start of the page it last loaded, as it does before the
	 * page's script runs.
	 */
	public static void js(Activity screen, String action, String param) throws Exception {
		WebView view = (WebView) screen.findViewById(R.id.webView);
		ShadowWebView page = Shadows.shadowOf(view);
		if (page.getWebViewClient() != null) {
			page.getWebViewClient().onPageStarted(view, page.getLastLoadedUrl(), null);
		}
		Object bridge = page.getJavascriptInterface("first");
		Method start = bridge.getClass().getMethod("start", String.class, String.class);
		start.setAccessible(true);
		start.invoke(bridge, action, param);
		AppHost.settle();
	}
}
