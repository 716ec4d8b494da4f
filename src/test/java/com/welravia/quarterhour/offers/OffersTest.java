/*
 * Checks the offers tab of the main tab host: it launches MainTabHost, takes tab 1 as the offers
 * host, and judges each page by the text of the whole screen. The first test reads both radio
 * pages, then picks another city through the dialog on home tab 0 before reading tab 1 again. The
 * second test removes the active network before launch, so the offers show only the offline toast.
 */
package com.welravia.quarterhour.offers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static host.HomeAndSearch.tab;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.fav.JrthHostActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: today's offers (翼支付专享 and 今日特惠 pages), reloaded when the city changes. */
public class OffersTest extends AppTest {

	@Test
	public void bothPagesListTheCitysOffersAndReloadWhenTheHomePageChangesCity() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		JrthHostActivity offers = openOffers(main);
		assertTrue(text(main), text(main).contains("翼支付满50减10"));
		// The BestPay offer was checked on the page shown when the tab opens; radio2_button1
		// switches to the other page, which must list this city's coupon with its validity text
		// and not the other city's coupon.
		click(offers, R.id.radio2_button1);
		String fuzhou = text(main);
		assertTrue(fuzhou, fuzhou.contains("聚春园8折券") && fuzhou.contains("有效期:2024-01-01至2030-12-31"));
		assertFalse(fuzhou, fuzhou.contains("沙茶面立减5元"));

		click(tab(main, 0), R.id.l_city);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 厦门
		// Settling lets the city chosen in the dialog take effect before tab 1 is read again.
		AppHost.settle();

		tab(main, 1);
		String xiamen = text(main);
		assertTrue(xiamen, xiamen.contains("沙茶面立减5元"));
		assertFalse(xiamen, xiamen.contains("聚春园8折券"));
		click(offers, R.id.radio2_button0);
		// Back on the first radio page, the new city has no BestPay offer, so that list shows the
		// empty text.
		assertTrue("no BestPay offer in Xiamen: " + text(main), text(main).contains("暂无数据"));
	}

	@Test
	public void offlineTheListsSayTheNetworkIsDown() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is set before launch, so the offers pages see no network from their very first
		// load.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainTabHost main = AppHost.launch(MainTabHost.class);
		openOffers(main);
		String shown = text(main);
		assertTrue(shown, shown.contains("toast: 网络不可用,请先设置网络。"));
		assertFalse(shown, shown.contains("翼支付满50减10"));
	}

	/**
	 * The cast holds because tab 1 of the main tab host is the offers host.
	 */
	private static JrthHostActivity openOffers(MainTabHost main) {
		return (JrthHostActivity) tab(main, 1);
	}
}
