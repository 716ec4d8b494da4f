package com.welravia.quarterhour.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.AdMsgTable;
import com.welravia.network.domain.AdvertInfo;
import com.welravia.quarterhour.activity.AdvertDetailActivity;
import com.welravia.quarterhour.activity.ListNestViewPagerActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.widget.slideadvert.SlideAdvert;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Ads and promotions: the offers list (ListNestViewPagerActivity) and the banner (SlideAdvert → AdvertDetailActivity). */
public class AdvertsTest extends AppTest {

	@Test
	public void theOffersScreenListsItsNoticesAndOpensOne() {
		ListNestViewPagerActivity offers = AppHost.launch(ListNestViewPagerActivity.class);
		String shown = text(offers);
		assertTrue(shown, shown.contains("公告") && shown.contains("新版上线"));
		assertFalse("only the notices that are not for the home page", shown.contains("欢迎使用"));
		assertFalse(shown, shown.contains("toast"));

		ListAdapter rows = ((ListView) offers.findViewById(R.id.mListView)).getAdapter();
		int first = 0;
		while (!(rows.getItem(first) instanceof AdMsgTable)) {
			first++;
		}
		rows.getView(first, null, (ViewGroup) offers.findViewById(R.id.mListView)).findViewById(R.id.txt_more).performClick();
		Intent next = shadowOf(offers).getNextStartedActivity();
		assertEquals(PreferrentialsDetialActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/wap/news.html"));
		assertEquals("公告", next.getStringExtra("stitle"));
	}

	@Test
	public void aBannerOfAnActivityOpensItsDetail() throws Exception {
		ListNestViewPagerActivity screen = AppHost.launch(ListNestViewPagerActivity.class);
		List<AdvertInfo> ads = new ArrayList<AdvertInfo>();
		JSONArray served = MemberArea.call("indexService/indexList", "").getJSONArray("advertInfoList");
		for (int i = 0; i < served.length(); i++) {
			JSONObject a = served.getJSONObject(i);
			AdvertInfo ad = new AdvertInfo();
			ad.setAdvertId(a.getString("advertId"));
			ad.setTitle(a.getString("title"));
			ad.setOperateType(a.getInt("operateType"));
			ad.setIconAddr(a.getString("iconAddr"));
			ads.add(ad);
		}
		SlideAdvert banner = new SlideAdvert(screen, ads);
		assertEquals("优惠券专区", ((TextView) banner.findViewById(R.id.tv_advert_title)).getText().toString());
		ViewGroup pages = banner.pagerAdvance;
		View coupons = (View) banner.pagerAdvance.getAdapter().instantiateItem(pages, 0);
		coupons.findViewById(R.id.item_ad_img).performClick();
		assertNull("a coupon banner has no detail page", shadowOf(screen).getNextStartedActivity());

		View activity = (View) banner.pagerAdvance.getAdapter().instantiateItem(pages, 2);
		activity.findViewById(R.id.item_ad_img).performClick();
		AdvertDetailActivity detail = (AdvertDetailActivity) AppHost.follow();
		TextView content = (TextView) detail.findViewById(R.id.tv_active_content);
		MemberArea.await("the advert's detail", () -> content.getText().length() > 0);
		String shown = text(detail);
		assertTrue(shown, shown.contains("电影票免费领取") && shown.contains("每天前100名用户可免费领取电影票一张。"));
	}
}
