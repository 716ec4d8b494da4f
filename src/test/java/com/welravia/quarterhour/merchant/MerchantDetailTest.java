/*
 * Checks MerchantsDetialActivity for merchants reached through detail(circle, name): the header,
 * products and first review page, paging of reviews, and what the call, map, photo, QR card and
 * favourite buttons start or show. 聚春园 has photos, products, reviews and a card, while 好帮手 has
 * none of them and covers the hidden and empty states. Images load asynchronously, so await polls
 * a condition until a bitmap drawable appears.
 */
package com.welravia.quarterhour.merchant;

import static host.HomeAndSearch.await;
import static host.MerchantScreens.detail;
import static host.MerchantScreens.open;
import static host.MerchantScreens.rows;
import static host.MerchantScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.ErWeiMaActivity;
import com.welravia.quarterhour.activity.ImagePagerActivity;
import com.welravia.quarterhour.activity.OverlayActivity;
import com.welravia.quarterhour.activity.fav.FavBusinessActivity;

import host.AppHost;
import host.AppTest;

import java.util.List;

import org.junit.Test;

/** Job 8: merchant detail with products, reviews, call, map, photos, QR card and favourite. */
public class MerchantDetailTest extends AppTest {

	@Test
	public void detailShowsTheMerchantItsProductsAndTheFirstPageOfReviews() {
		Activity d = detail("东街口", "聚春园");
		String shown = text(d);
		// Each part is a substring of the flattened screen text, whose fields are joined by " | ".
		for (String part : new String[] { "聚春园 | 5.0 | 距离704m", "【惠】新店八折 | 0591-88000101 | 鼓楼区东街1号",
				"114特色服务 | 114订座 | 商家特色服务 | 双人火锅套餐", "共2张" }) {
			assertTrue(part + " in " + shown, shown.contains(part));
		}
		List<String> reviews = rows(d, R.id.xListView);
		// The first page holds five reviews, and the more button stays visible because further
		// reviews exist.
		assertEquals(5, reviews.size());
		assertEquals("139****1234 | 4.0 | 性价比高。", reviews.get(0));
		assertEquals(View.VISIBLE, d.findViewById(R.id.checkmore).getVisibility());
	}

	@Test
	public void moreReviewsAppendsTheLastPageAndHidesTheMoreButton() {
		Activity d = detail("东街口", "聚春园");
		click(d, R.id.checkmore);
		List<String> reviews = rows(d, R.id.xListView);
		// One more click brings the total to six, the sixth from the last page, and the button
		// hides as nothing is left.
		assertEquals(6, reviews.size());
		assertEquals("138****0000 | 5.0 | 锅底很香,服务好。", reviews.get(5));
		assertEquals(View.GONE, d.findViewById(R.id.checkmore).getVisibility());
	}

	@Test
	public void callAsksThenDialsTheMerchantsNumber() {
		Activity d = detail("东街口", "聚春园");
		click(d, R.id.phone_view);
		// The phone view first shows a dialog asking to call the number; the call starts only
		// after 拨打电话 is tapped in its window.
		assertTrue(text(d), text(d).contains("呼叫0591-88000101"));
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话");
		// The next started intent is taken from the application's shadow, so it is the one the
		// dialog button started.
		Intent call = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0591-88000101", call.getDataString());
	}

	@Test
	public void mapMarksTheMerchantsAddress() {
		Activity d = detail("东街口", "聚春园");
		click(d, R.id.map_view);
		Activity map = AppHost.follow();
		assertEquals(OverlayActivity.class, map.getClass());
		// The coordinates travel as string extras, not doubles.
		assertEquals("26.0855", map.getIntent().getStringExtra("latitude"));
		assertEquals("119.2965", map.getIntent().getStringExtra("longitude"));
		assertTrue(text(map), text(map).contains("鼓楼区东街1号"));
	}

	@Test
	public void photosOpenInThePager() {
		Activity d = detail("东街口", "聚春园");
		click(d, R.id.img_icon);
		Activity pager = AppHost.follow();
		assertEquals(ImagePagerActivity.class, pager.getClass());
		// Two photos give two URLs in order, and the pager's counter starts at 1/2.
		assertArrayEquals(new String[] { "http://127.0.0.1:18114/img/c101_1.jpg", "http://127.0.0.1:18114/img/c101_2.jpg" },
				pager.getIntent().getStringArrayExtra("images"));
		assertTrue(text(pager), text(pager).contains("1/2"));
		ImageView first = (ImageView) ((ViewGroup) pager.findViewById(R.id.pager)).getChildAt(0);
		// The lambda is polled until the first page's ImageView holds a BitmapDrawable.
		await("the first photo", () -> first.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theQrCardOpensWithTheMerchantsCard() {
		Activity d = detail("东街口", "聚春园");
		click(d, R.id.btn_ewm);
		Activity qr = AppHost.follow();
		assertEquals(ErWeiMaActivity.class, qr.getClass());
		assertEquals("http://127.0.0.1:18114/wap/vcard.html?id=101", qr.getIntent().getStringExtra("url"));
		assertEquals("聚春园", qr.getIntent().getStringExtra("name"));
		assertTrue(text(qr), text(qr).contains("商家二维码 | 保存到相册 | 分享"));

		View card = qr.findViewById(R.id.img_icon);
		// Save is pressed only after the card bitmap is set, recognised by a background bitmap 300
		// pixels wide.
		await("the QR card", () -> card.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) card.getBackground()).getBitmap().getWidth() == 300);
		click(qr, R.id.save);
		assertTrue(text(qr), text(qr).contains("toast: 保存成功。"));
		// Exactly one insert into the external images URI is recorded by the content resolver's
		// shadow for the save.
		assertEquals(1, shadowOf(qr.getContentResolver()).getInsertStatements().stream()
				.filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
	}

	@Test
	public void aMerchantWithoutPhotosReviewsProductsOrCardShowsNoneOfThem() {
		Activity d = detail("东街口", "好帮手");
		// With no photos the count is hidden and tapping the image starts nothing, so the next
		// started activity is null.
		assertEquals(View.GONE, d.findViewById(R.id.imagecount).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.none_lay).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.xListView).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.special_114_view).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.special_merchants_view).getVisibility());
		click(d, R.id.img_icon);
		assertNull(shadowOf((Application) app()).getNextStartedActivity());

		// The QR screen still opens, but sharing with no card URL toasts that the URL is empty.
		click(d, R.id.btn_ewm);
		Activity noCard = AppHost.follow();
		click(noCard, R.id.share);
		assertTrue(text(noCard), text(noCard).contains("toast: 二维码Url地址为空。"));
	}

	@Test
	public void favouriteShowsInTheFavouritesAndATapMoreRemovesIt() {
		Activity d = detail("东街口", "聚春园");
		// btn_right toggles: the first tap adds the merchant to the favourites screen, the second
		// removes it, and a fresh launch no longer lists it.
		click(d, R.id.btn_right);
		assertTrue(text(d), text(d).contains("toast: 收藏成功！"));
		Activity favs = AppHost.launch(FavBusinessActivity.class);
		assertTrue(text(favs), text(favs).contains("聚春园"));

		click(d, R.id.btn_right);
		assertTrue(text(d), text(d).contains("toast: 已取消收藏！"));
		assertTrue(text(AppHost.launch(FavBusinessActivity.class)).indexOf("聚春园") < 0);
	}
}
