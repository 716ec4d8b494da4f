/*
 * Adds favourites from a merchant detail and an offer detail, then lists and deletes them on the
 * favourites screen opened through the personal centre. Merchants and coupons are separate pages
 * of FavTabHostActivity, chosen with radio buttons and reached as local activities "2" and "3".
 * Edit mode is a second FavTabHostActivity opened from the first one. Deleting there goes through
 * a confirm dialog that answer presses. newDatabase runs before each test, so no test sees another
 * test's favourites.
 */
package com.welravia.quarterhour.fav;

import static host.HomeAndSearch.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.fav.FavTabHostActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;
import host.OfferSteps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: favourites kept in SQLite (OperatingFavDB): add, list, edit-mode delete. */
public class FavouritesTest extends AppTest {

	/** The app keeps one OperatingFavDB per process; each test is a new install with its own database. */
	@Before
	public void newDatabase() {
		ReflectionHelpers.setStaticField(OperatingFavDB.class, "operatingDB", null);
	}

	@Test
	public void closingTheFavouritesLeavesNoReceiverOfTheirPagesRegistered() {
		int before = AppHost.launchAndClose(MainTabHost.class);
		// launchAndClose returns a count for each screen. Equal values for the main tabs and the
		// favourites screen mean the favourites pages left nothing registered.
		assertEquals(before, AppHost.launchAndClose(FavTabHostActivity.class));
	}

	@Test
	public void addAMerchantAndACouponListThemThenDeleteTheMerchantInEditMode() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		Activity merchant = openFirstMerchant(main);
		click(merchant, R.id.btn_right);
		assertTrue(text(merchant), text(merchant).contains("toast: 收藏成功！"));
		// The coupon is added with the same star button, this time on the offer detail.
		click(openOffer(main, "聚春园8折券"), R.id.btn_right);

		FavTabHostActivity favourites = openFavourites(main);
		// The merchant page shows both the name and its area/category line.
		assertTrue(text(favourites), text(favourites).contains("聚春园") && text(favourites).contains("东街口/火锅"));
		click(favourites, R.id.radio2_button2); // 优惠
		assertTrue(text(favourites), text(favourites).contains("聚春园8折券"));

		click(favourites, R.id.edt_tv); // 编辑
		// Edit mode is a new FavTabHostActivity, separate from the browsing one kept in
		// favourites.
		FavTabHostActivity edit = (FavTabHostActivity) AppHost.follow();
		click(edit, R.id.radio2_button1); // 商家
		Activity businesses = edit.getLocalActivityManager().getActivity("2");
		ListView rows = (ListView) businesses.findViewById(R.id.fav_listview);
		// Ticks the first row's checkbox. The id comes from the holoeverywhere library's R, not
		// the app's.
		rows.getChildAt(0).findViewById(org.holoeverywhere.R.id.checkbox).performClick();
		click(businesses, R.id.delete_btn);
		answer(DialogInterface.BUTTON_NEGATIVE); // "确定"
		// Deleting the only merchant leaves the empty-list text.
		assertTrue(text(edit), text(edit).contains("暂无收藏"));

		click(edit, R.id.edt_tv); // 完成
		assertTrue(edit.isFinishing());
		// After edit mode closes, the browsing screen must already reflect the delete without
		// being reopened, while the coupon page is untouched.
		assertTrue("the browsing list followed the delete: " + text(favourites), text(favourites).contains("暂无收藏"));
		click(favourites, R.id.radio2_button2);
		assertTrue("the coupon stays: " + text(favourites), text(favourites).contains("聚春园8折券"));
	}

	@Test
	public void cancellingTheDeleteOrSelectingNothingKeepsEverything() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		click(openOffer(main, "聚春园8折券"), R.id.btn_right);
		FavTabHostActivity favourites = openFavourites(main);
		click(favourites, R.id.radio2_button2); // 优惠
		FavTabHostActivity edit = editFavourites(favourites);
		assertTrue("edit mode opens on the page it was asked from", ((RadioButton) edit.findViewById(R.id.radio2_button2)).isChecked());
		// Edit mode was opened from the coupon page, so the coupon list is local activity "3".
		Activity coupons = edit.getLocalActivityManager().getActivity("3");
		click(coupons, R.id.delete_btn);
		answer(DialogInterface.BUTTON_NEGATIVE); // 确定, with nothing selected
		// Confirming with nothing selected deletes nothing.
		assertTrue(text(edit), text(edit).contains("聚春园8折券"));

		click(coupons, R.id.all_select_btn); // 全选
		// After select-all, the same button reads 取消全选.
		assertTrue(text(edit), text(edit).contains("取消全选"));
		click(coupons, R.id.delete_btn);
		answer(DialogInterface.BUTTON_POSITIVE); // 取消
		// Cancelling keeps the coupon, and the next confirm then deletes it.
		assertTrue(text(edit), text(edit).contains("聚春园8折券"));
		click(coupons, R.id.delete_btn);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(text(edit), text(edit).contains("暂无收藏"));
	}

	@Test
	public void tappingTheStarAgainRemovesTheFavourite() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		Activity detail = openOffer(main, "聚春园8折券");
		click(detail, R.id.btn_right);
		// A second tap on the star removes the favourite.
		click(detail, R.id.btn_right);
		assertTrue(text(detail), text(detail).contains("toast: 已取消收藏！"));
		FavTabHostActivity favourites = openFavourites(main);
		click(favourites, R.id.radio2_button2);
		assertFalse(text(favourites), text(favourites).contains("聚春园8折券"));
	}

	private static Activity openFirstMerchant(MainTabHost main) {
		// Local activity "0" of the main tabs holds the home list, and clicking position 0 opens
		// its first merchant.
		ListView merchants = (ListView) main.getLocalActivityManager().getActivity("0").findViewById(R.id.home_list);
		merchants.performItemClick(null, 0, 0);
		Activity merchant = AppHost.follow();
		assertEquals(MerchantsDetialActivity.class, merchant.getClass());
		return merchant;
	}

	private static Activity openOffer(MainTabHost main, String name) {
		Activity detail = OfferSteps.openOffer(main, name);
		assertEquals(SuperCommecialDetialActivity.class, detail.getClass());
		return detail;
	}

	/** 个人中心 → 我的收藏 */
	private static FavTabHostActivity openFavourites(MainTabHost main) {
		// Tab 3 is the personal centre.
		click(tab(main, 3), R.id.layout_my_favorite);
		return (FavTabHostActivity) AppHost.follow();
	}

	private static FavTabHostActivity editFavourites(FavTabHostActivity favourites) {
		click(favourites, R.id.edt_tv);
		return (FavTabHostActivity) AppHost.follow();
	}

	/**
	 * Presses a button of the latest alert dialog and settles, so its result is shown before the
	 * next check. In the delete dialog the negative button confirms and the positive one cancels.
	 */
	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AppHost.settle();
	}
}
