/*
 * Checks the offers screen's notice rows and the banner adverts built from the backend's index
 * data. The first test finds the first notice among the adapter's mixed items, builds its row view
 * and taps its more link. The second test copies each advert's id, title and operation type from
 * the backend response into AdvertInfo objects and gives them to a new SlideAdvert. It then clicks
 * two of the banner's pages, one of each operation type.
 */
package com.welravia.quarterhour.member;

import static host.Accounts.callBackend;
import static host.HomeAndSearch.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.AdMsgTable;
import com.welravia.network.domain.AdvertInfo;
import com.welravia.quarterhour.activity.*;
import com.welravia.quarterhour.widget.slideadvert.SlideAdvert;

import host.AppHost;
import host.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

/** Ads and promotions: the offers list (ListNestViewPagerActivity), the banner (SlideAdvert → AdvertDetailActivity). */
public class AdvertsTest extends AppTest {

	@Test
	public void theOffersScreenListsItsNoticesAndOpensOne() {
		ListNestViewPagerActivity offers = AppHost.launch(ListNestViewPagerActivity.class);
		String shown = text(offers);
		// When a toast was shown the screen text holds a "toast:" part, so its absence means the
		// list loaded without an error message.
		assertTrue(shown, shown.contains("公告") && shown.contains("新版上线") && !shown.contains("toast"));
		assertFalse("the home page's notice", shown.contains("欢迎使用"));

		ListView list = (ListView) offers.findViewById(R.id.mListView);
		ListAdapter rows = list.getAdapter();
		int first = 0;
		// The adapter mixes kinds of items, so this skips to the first AdMsgTable notice. The loop
		// has no bound and assumes at least one notice exists.
		while (!(rows.getItem(first) instanceof AdMsgTable)) {
			first++;
		}
		View row = rows.getView(first, null, list);
		String age = ((TextView) row.findViewById(R.id.txt_time)).getText().toString();
		// The time column gives an age in whole days, such as 3天前.
		assertTrue(age, age.matches("\\d+天前"));
		row.findViewById(R.id.txt_more).performClick();
		Intent next = shadowOf(offers).getNextStartedActivity();
		assertEquals(PreferrentialsDetialActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/wap/news.html"));
		assertEquals("公告", next.getStringExtra("stitle"));
	}

	@Test
	public void aBannerOfAnActivityOpensItsDetail() throws Exception {
		ListNestViewPagerActivity screen = AppHost.launch(ListNestViewPagerActivity.class);
		List<AdvertInfo> ads = new ArrayList<AdvertInfo>();
		// The banner is built from the backend's own index list, so its order matches the served
		// data.
		JSONArray served = callBackend("indexService/indexList").getJSONArray("advertInfoList");
		for (int i = 0; i < served.length(); i++) {
			AdvertInfo ad = new AdvertInfo();
			ad.setAdvertId(served.getJSONObject(i).getString("advertId"));
			ad.setTitle(served.getJSONObject(i).getString("title"));
			ad.setOperateType(served.getJSONObject(i).getInt("operateType"));
			ads.add(ad);
		}
		SlideAdvert banner = new SlideAdvert(screen, ads);
		assertEquals("优惠券专区", ((TextView) banner.findViewById(R.id.tv_advert_title)).getText().toString());
		((View) banner.pagerAdvance.getAdapter().instantiateItem(banner.pagerAdvance, 0)).findViewById(R.id.item_ad_img).performClick();
		assertNull("a coupon banner has no detail page", shadowOf(screen).getNextStartedActivity());

		((View) banner.pagerAdvance.getAdapter().instantiateItem(banner.pagerAdvance, 2)).findViewById(R.id.item_ad_img).performClick();
		AdvertDetailActivity detail = (AdvertDetailActivity) AppHost.follow();
		// The detail body loads in the background, so the test polls until its text appears.
		await("the advert's detail", () -> text(detail).contains("每天前100名用户可免费领取电影票一张。"));
		assertTrue(text(detail), text(detail).contains("电影票免费领取"));
	}
}
