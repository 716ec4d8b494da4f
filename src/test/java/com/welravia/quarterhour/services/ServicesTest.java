/*
 * Covers the personal centre's order, address and voucher entries, BrowseActivity pages, the
 * service catalogue and lists, and the order list with its comment screen, all against the backend
 * under WAP. Most tests first log in the seeded account through loginScreen("personal"). The
 * helpers share one pattern: click or tap, settle, then follow the started screen. browse returns
 * the url a BrowseActivity loaded; openService taps the first row of xListView and expects
 * ServiceDetailActivity. more scrolls to the list's end and taps 查看更多, and clickText finds the
 * shown TextView whose text equals a label.
 */
package com.welravia.quarterhour.services;

import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.convenience.BrowseActivity;
import com.welravia.quarterhour.activity.convenience.MutilServiceList;
import com.welravia.quarterhour.activity.convenience.ServiceDetailActivity;
import com.welravia.quarterhour.activity.convenience.ServicesListActivity;
import com.welravia.quarterhour.activity.convenience.SuperConvenienceActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.activity.personcenter.CommentActivity;
import com.welravia.quarterhour.activity.personcenter.OrderListActivity;

import host.AppHost;
import host.AppTest;
import host.OfferSteps;

import org.junit.Test;

/** Job 7: orders, addresses, vouchers and cart pages; the service catalogue; service orders and their comment. */
public class ServicesTest extends AppTest {
	/**
	 * Every page url the tests compare begins with this base, on the local host and port.
	 */
	private static final String WAP = "http://127.0.0.1:18114/wap/";

	@Test
	public void thePersonalCentreOpensOrdersAddressesAndVouchersFromTheBackend() {
		Activity centre = tab(mainTabs(), 3);
		click(centre, R.id.layout_my_order);
		// While logged out, the order entry follows to LoginActivity instead of a BrowseActivity.
		assertEquals("logged out, orders ask to log in", LoginActivity.class, AppHost.follow().getClass());

		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		// After login the same centre activity is reused, and each entry follows to a new
		// BrowseActivity whose loaded url is compared.
		assertEquals(WAP + "orders.html", browse(centre, R.id.layout_my_order));
		assertEquals(WAP + "addressbook.html", browse(centre, R.id.layout_my_addrs));
		assertEquals(WAP + "diyongjuan.html", browse(centre, R.id.layout_diyongjuan));
	}

	@Test
	public void theCartPageGetsTheUsersParametersAndTheConvenientPageTheCity() {
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		// With tasktype 58, the gwcUrl template's [isdn], [city] and [token] placeholders are
		// filled from the logged-in user.
		Intent intent = new Intent(app(), BrowseActivity.class).putExtra("tasktype", 58)
				.putExtra("gwcUrl", WAP + "cart.html?isdn=[isdn]&city=[city]&token=[token]");
		String url = OfferSteps.loadedUrl(AppHost.launch(BrowseActivity.class, intent));
		String start = WAP + "cart.html?isdn=13800000000&city=591&token=";
		// The token's value is not compared. The url must run more than eight characters past
		// start, so an empty or short token fails.
		assertTrue(url, url.startsWith(start) && url.length() > start.length() + 8);

		// With tasktype 555, the long extra cityid is appended to convenient.html as cityid=592.
		intent = new Intent(app(), BrowseActivity.class).putExtra("tasktype", 555).putExtra("cityid", 592L);
		Activity convenient = AppHost.launch(BrowseActivity.class, intent);
		assertEquals(WAP + "convenient.html?cityid=592", OfferSteps.loadedUrl(convenient));
		assertTrue(text(convenient), text(convenient).contains("便民服务"));
	}

	@Test
	public void theCatalogueLeadsThroughItsCategoriesToAServicePage() {
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		Activity catalogue = AppHost.launch(SuperConvenienceActivity.class);
		assertTrue(text(catalogue), text(catalogue).contains("家政") && text(catalogue).contains("家电维修"));
		// category() taps a tile inside the first child of the given column. 家政 has
		// sub-categories, so it leads to the tabbed MutilServiceList.
		category(catalogue, R.id.linear_left, R.id.linear_one); // 家政, with sub-categories
		Activity tabs = AppHost.follow();
		assertEquals(MutilServiceList.class, tabs.getClass());
		assertTrue(text(tabs), text(tabs).contains("保洁") && text(tabs).contains("搬家") && text(tabs).contains("日常保洁2小时"));
		Activity detail = openService(tabs);
		assertEquals(WAP + "product.html?id=1", OfferSteps.loadedUrl(detail));
		assertTrue(text(detail), text(detail).contains("日常保洁2小时"));

		// 家电维修 has no sub-categories, so it leads straight to ServicesListActivity.
		category(catalogue, R.id.linear_right, R.id.linear_three); // 家电维修, a leaf
		Activity list = AppHost.follow();
		assertEquals(ServicesListActivity.class, list.getClass());
		assertTrue(text(list), text(list).contains("空调清洗"));
		assertEquals(WAP + "product.html?id=4", OfferSteps.loadedUrl(openService(list)));
	}

	@Test
	public void anEmptyCategoryAServiceNeedingLoginAndOneUnderConstruction() {
		Activity empty = AppHost.launch(ServicesListActivity.class, new Intent(app(), ServicesListActivity.class).putExtra("type", 1L));
		// Type 1 has no services, so the list shows the empty text.
		assertTrue("a category without services: " + text(empty), text(empty).contains("暂无数据"));
		Intent intent = new Intent(app(), ServicesListActivity.class).putExtra("type", 32L);
		Activity list = AppHost.launch(ServicesListActivity.class, intent);
		((ListView) list.findViewById(R.id.xListView)).performItemClick(null, 1, 0);
		// Without a login, tapping row position 1 in the type 32 list follows to LoginActivity.
		assertEquals(LoginActivity.class, AppHost.follow().getClass());

		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		list = AppHost.launch(ServicesListActivity.class, new Intent(app(), ServicesListActivity.class).putExtra("type", 312L));
		((ListView) list.findViewById(R.id.xListView)).performItemClick(null, 1, 0);
		assertTrue(text(list), text(list).contains("toast: 该项目正在建设中。"));
		// follow() gives null because the service under construction starts no screen and only
		// shows its toast.
		assertEquals(null, AppHost.follow());
	}

	@Test
	public void ordersPageByPageAndAFinishedOneIsCommentedOnce() {
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		Activity orders = AppHost.launch(OrderListActivity.class);
		String first = text(orders);
		// The first page shows these statuses and no 空调清洗. The second page adds it as 待评价, and a
		// third request only reports the last page.
		assertTrue(first, first.contains("小型搬家") && first.contains("待派单") && first.contains("待结单"));
		assertFalse(first, first.contains("空调清洗"));
		more(orders);
		assertTrue(text(orders), text(orders).contains("空调清洗") && text(orders).contains("待评价"));
		more(orders);
		assertTrue(text(orders), text(orders).contains("toast: 已经是最后一页。"));

		clickText(orders, "待评价");
		Activity comment = AppHost.follow();
		assertEquals(CommentActivity.class, comment.getClass());
		assertTrue(text(comment), text(comment).contains("空调清洗") && text(comment).contains("下单时间：2024-05-20 09:00:00"));
		// submit checks the remark before the rating. With no text it asks for content; with text
		// and rating 0 it asks for a score; with rating 4 it succeeds and finishes.
		click(comment, R.id.submit);
		assertTrue(text(comment), text(comment).contains("toast: 请输入评价内容"));
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(0);
		type(comment, R.id.remark, "师傅很准时,洗得干净。");
		click(comment, R.id.submit);
		assertTrue(text(comment), text(comment).contains("toast: 请为本次服务打分"));
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		click(comment, R.id.submit);
		assertTrue(text(comment), text(comment).contains("toast: 评价成功") && comment.isFinishing());

		clickText(orders, "待评价"); // the list on screen is from before the comment
		Activity again = AppHost.follow();
		type(again, R.id.remark, "再评一次");
		click(again, R.id.submit);
		// The server refuses a second comment on the same order.
		assertTrue(text(again), text(again).contains("toast: 该订单已评价"));
		Activity reloaded = AppHost.launch(OrderListActivity.class);
		// Only a newly launched list shows the change: its second page still holds 空调清洗, but no
		// longer as 待评价.
		more(reloaded);
		assertTrue(text(reloaded), text(reloaded).contains("空调清洗"));
		assertFalse(text(reloaded), text(reloaded).contains("待评价"));
	}

	@Test
	public void anOrderOpensItsServicePage() {
		logInSuccessfully(loginScreen("personal"), SEED_PHONE, SEED_PASSWORD);
		Activity orders = AppHost.launch(OrderListActivity.class);
		((ListView) orders.findViewById(R.id.xListView)).performItemClick(null, 2, 0); // 日常保洁2小时
		// Settling before follow() lets the detail screen's start be recorded.
		AppHost.settle();
		Activity detail = AppHost.follow();
		assertEquals(ServiceDetailActivity.class, detail.getClass());
		assertEquals(WAP + "product.html?id=1", OfferSteps.loadedUrl(detail));
	}

	/**
	 * Clicks a centre entry and checks that it opens a BrowseActivity; returns the url that page
	 * loaded.
	 */
	private static String browse(Activity centre, int entry) {
		click(centre, entry);
		Activity page = AppHost.follow();
		assertEquals(BrowseActivity.class, page.getClass());
		return OfferSteps.loadedUrl(page);
	}

	/**
	 * The tile is looked up inside the column's first child rather than the whole screen. Settling
	 * lets the next screen start.
	 */
	private static void category(Activity catalogue, int column, int tile) {
		((ViewGroup) catalogue.findViewById(column)).getChildAt(0).findViewById(tile).performClick();
		AppHost.settle();
	}

	private static Activity openService(Activity list) {
		((ListView) list.findViewById(R.id.xListView)).performItemClick(null, 1, 0);
		AppHost.settle();
		Activity detail = AppHost.follow();
		assertEquals(ServiceDetailActivity.class, detail.getClass());
		return detail;
	}

	/** Scrolls the list to its end and taps 查看更多. */
	private static void more(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.xListView);
		// The scroll of 10000 pixels reaches the end of the list, so the 查看更多 footer is shown;
		// find matches only shown views.
		list.scrollListBy(10000);
		AppHost.settle();
		clickText(screen, "查看更多");
	}

	/** Taps the first shown view with this text. */
	private static void clickText(Activity screen, String label) {
		// The search starts at the decor view, so it covers every view in the window.
		View view = find(screen.getWindow().getDecorView(), label);
		assertTrue(label + " not shown: " + text(screen), view != null);
		view.performClick();
		AppHost.settle();
	}

	/**
	 * Searches depth-first, checking a view before its children, and returns the first TextView
	 * that is shown and whose text equals label exactly. Buttons are TextViews, so they match too.
	 * Returns null when nothing matches.
	 */
	private static View find(View view, String label) {
		if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof test is repeated on each pass, so a view that is not a group ends the
		// loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
