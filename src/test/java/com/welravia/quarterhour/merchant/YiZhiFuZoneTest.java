/*
 * Opens the 翼支付 zone by sending the "yikezhong" broadcast to a launched MainTabHost, then taps a
 * category in the zone's grid and checks the MerchantsActivity it opens. The intent must carry the
 * zone's extras, and only the zone's merchants of that category are listed, so a category with
 * none shows an empty list.
 */
package com.welravia.quarterhour.merchant;

import static host.MerchantScreens.merchants;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.YiZhiFuZhuanQuActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;

import java.util.List;

import org.junit.Test;

/** Job 11: the 翼支付 zone's categories open MerchantsActivity with the zone's extras. */
public class YiZhiFuZoneTest extends AppTest {

	@Test
	public void aZoneCategoryListsOnlyTheZonesMerchantsOfIt() {
		Activity merchants = category(zone(), "美食");
		assertEquals(MerchantsActivity.class, merchants.getClass());
		Intent sent = merchants.getIntent();
		// 美食 is category 1 and the zone sends yizhifu and caterytype as 0; the -1 defaults make a
		// missing extra fail.
		assertEquals(1L, sent.getLongExtra("categoryid", -1));
		assertEquals(0L, sent.getLongExtra("yizhifu", -1));
		assertEquals(0L, sent.getLongExtra("caterytype", -1));
		// The latitude passed on is the device fix, compared within 1e-9.
		assertEquals(26.08, sent.getDoubleExtra("latitude", -1), 1e-9);
		List<String> shown = merchants(merchants);
		assertEquals(shown.toString(), 1, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("聚春园 | 80.0 | 东街口/火锅 | 704m"));
	}

	@Test
	public void aZoneCategoryWithoutZoneMerchantsListsNone() {
		assertEquals("[]", merchants(category(zone(), "生活服务")).toString());
	}

	/** The zone as the app opens it: a 掌上114 icon of link mode 2 broadcasts "yikezhong" to the main tabs. */
	private static Activity zone() {
		AppHost.launch(MainTabHost.class);
		// MainTabHost is launched first so a receiver is there for the broadcast; settling lets
		// the zone start before follow looks for it.
		app().sendBroadcast(new Intent("yikezhong"));
		AppHost.settle();
		Activity zone = AppHost.follow();
		assertEquals(YiZhiFuZhuanQuActivity.class, zone.getClass());
		assertTrue(text(zone), text(zone).contains("美食 | 休闲娱乐 | 生活服务"));
		return zone;
	}

	/** Taps the icon of the named category in the zone's grid. */
	private static Activity category(Activity zone, String name) {
		ViewGroup grid = (ViewGroup) zone.findViewById(R.id.yzf_grid);
		// Cells are matched by their name text, and the click goes to the img_async icon inside
		// the cell rather than the cell itself; no match ends in the AssertionError below.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (name.equals(((TextView) cell.findViewById(R.id.txt_name)).getText().toString())) {
				cell.findViewById(R.id.img_async).performClick();
				AppHost.settle();
				return AppHost.follow();
			}
		}
		throw new AssertionError(name + " not in " + text(zone));
	}
}
