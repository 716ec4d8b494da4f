/*
 * Drives the home tab of a fresh main tabs screen and checks what it shows for the default city,
 * for a city that has data and for a city that has none. Each test opens tab 0 and reads its
 * visible text and the rows of its grids and list. It then acts on the page: it taps a category,
 * chooses a city or clicks the weather panel. The checks after chooseCity read the same home
 * activity again, so the page must reload in place.
 */
package com.welravia.quarterhour.home;

import static host.HomeAndSearch.chooseCity;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static host.HomeAndSearch.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsActivity;

import host.AppHost;
import host.AppTest;

import org.junit.Test;

/** Job: the home page (tab 0) with weather, categories, home lists and the city choice. */
public class HomeTest extends AppTest {

	@Test
	public void homeShowsTheCitysContentAndACategoryOpensItsMerchants() {
		Activity home = tab(mainTabs(), 0);
		String shown = text(home);
		assertTrue(shown, shown.contains("福州") && shown.contains("18℃~26℃ 多云"));
		// The category grid must hold exactly these three entries in this order, so an added or
		// reordered category breaks the match.
		assertEquals("[美食, 休闲娱乐, 生活服务]", rows((GridView) home.findViewById(R.id.category_grid)).toString());
		assertEquals("[优惠]", rows((GridView) home.findViewById(R.id.icon_grid)).toString());
		String list = rows((ListView) home.findViewById(R.id.home_list)).toString();
		// 沙茶面 belongs to another city's list, so its absence shows that only the default city's
		// merchants are loaded.
		assertTrue(list, list.contains("聚春园火锅") && list.contains("星光KTV") && !list.contains("沙茶面"));

		// The tap goes to the img_async view inside the 美食 cell, not to the cell itself.
		tapInRow((GridView) home.findViewById(R.id.category_grid), "美食", R.id.img_async);
		Activity merchants = AppHost.follow();
		assertEquals(MerchantsActivity.class, merchants.getClass());
		// 美食 carries category id 1, and the default of -1 separates a missing extra from a real
		// id.
		assertEquals(1L, merchants.getIntent().getLongExtra("categoryid", -1));
		String found = rows((ListView) merchants.findViewById(R.id.result_listview)).toString();
		assertTrue(found, found.contains("聚春园") && found.contains("同利鱼丸") && !found.contains("星光"));
	}

	@Test
	public void choosingACityReloadsTheHomePageForIt() {
		Activity home = tab(mainTabs(), 0);
		chooseCity(home, "厦门");
		String shown = text(home);
		// The old city's 18℃ must be gone, so a stale weather line fails the check even when the
		// new one is also shown.
		assertTrue(shown, shown.contains("厦门") && shown.contains("20℃~27℃ 晴") && !shown.contains("18℃"));
		String list = rows((ListView) home.findViewById(R.id.home_list)).toString();
		assertTrue(list, list.contains("沙茶面") && !list.contains("聚春园"));
	}

	@Test
	public void aCityWithoutWeatherOrMerchantsShowsNoneOfTheOldCitys() {
		Activity home = tab(mainTabs(), 0);
		chooseCity(home, "泉州");
		String shown = text(home);
		assertTrue(shown, shown.contains("泉州") && !shown.contains("℃"));
		// The empty-state view is shown because the chosen city has no merchants.
		assertEquals(View.VISIBLE, home.findViewById(R.id.none_lay).getVisibility());
		assertFalse(shown, shown.contains("聚春园"));
		// With no weather loaded for the city, a click on the weather panel must start nothing.
		click(home, R.id.l_weather);
		assertNull("no weather, no forecast", started());
	}
}
