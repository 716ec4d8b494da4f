/*
 * Drives MerchantsActivity from the home page's category grid: paging of the list, the three
 * filter bars for area, category and sort, the map mode with ten markers a page, and the list with
 * no location fix. Helpers read what is shown: names keeps the first space-separated word of each
 * row, titles lists marker titles, and markers picks the last ItemizedOverlay on the map.
 * Nearest-first order and the distance filters depend on the device fix used throughout.
 */
package com.welravia.quarterhour.merchants;

import static host.HomeAndSearch.filter;
import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.more;
import static host.HomeAndSearch.popup;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static host.HomeAndSearch.tapInRow;
import static host.HomeAndSearch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;

import host.AppHost;
import host.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job: browse and filter merchants (MerchantsActivity, opened from a home category). */
public class MerchantsTest extends AppTest {

	@Test
	public void aCategorysMerchantsLoadPageByPageNearestFirst() {
		Activity merchants = openCategory("生活服务");
		ListView list = (ListView) merchants.findViewById(R.id.result_listview);
		List<String> found = rows(list);
		// The first page holds ten rows; more loads the rest up to 12 and reports true, then false
		// once nothing is left.
		assertEquals(10, found.size());
		assertTrue(found.get(0), found.get(0).contains("好帮手") && found.get(0).contains("1.1km"));
		assertTrue(more(list));
		assertEquals(12, rows(list).size());
		assertFalse(more(list));
	}

	@Test
	public void aLinkForAnotherCityListsThatCitysMerchants() {
		// A cityid extra of 592 makes the list show that city's merchants instead of the home
		// city's.
		Intent link = new Intent(app(), MerchantsActivity.class).putExtra("cityid", 592L);
		Activity merchants = AppHost.launch(MerchantsActivity.class, link);
		assertEquals("[沙茶面]", names((ListView) merchants.findViewById(R.id.result_listview)));
	}

	@Test
	public void filtersByCategoryAreaAndCentre() {
		Activity merchants = openCategory("美食");
		ListView list = (ListView) merchants.findViewById(R.id.result_listview);
		assertEquals("[聚春园, 同利鱼丸]", names(list));
		// Bar 1 picks category 美食, then 火锅; bar 0 then adds an area on top, so 五四路 gives no hotpot
		// merchant and 东街口 one.
		filter(merchants, 1, "美食", "火锅");
		assertEquals("[聚春园]", names(list));
		filter(merchants, 0, "鼓楼区", "五四路");
		assertEquals("[]", names(list));
		filter(merchants, 0, "鼓楼区", "东街口");
		assertEquals("[聚春园]", names(list));
	}

	@Test
	public void sortsByRatingOrPopularityAndKeepsToADistanceFromMeOrTheCircle() {
		Activity merchants = openCategory("生活服务");
		ListView list = (ListView) merchants.findViewById(R.id.result_listview);
		// Bar 2 changes the sort; the two sorts give different leading names, checked by prefix.
		filter(merchants, 2, null, "人气最高");
		assertTrue(names(list), names(list).startsWith("[好帮手, 小天鹅维修, TCL维修, 奥克斯维修, "));
		filter(merchants, 2, null, "评分最高");
		assertTrue(names(list), names(list).startsWith("[创维维修, TCL维修, 长虹维修, 奥克斯维修, "));
		// Nearby distances are measured from the device fix: 好帮手 at 1.1km falls within 2000m but
		// not 500m.
		filter(merchants, 0, "附近", "2000m");
		assertEquals("[好帮手]", names(list));
		filter(merchants, 0, "附近", "500m");
		assertEquals("[]", names(list));
		// 东街口's 1000m is measured from the circle's centre: 好帮手 is 1.1km from me
		filter(merchants, 0, "鼓楼区", "东街口");
		assertEquals("[好帮手]", names(list));
	}

	@Test
	public void theMapShowsTenMerchantsAPageAndAMarkerOpensItsMerchant() {
		Activity merchants = openCategory("生活服务");
		// btn_right switches between list and map, hiding one view and showing the other.
		click(merchants, R.id.btn_right);
		assertEquals(View.GONE, merchants.findViewById(R.id.result_listview).getVisibility());
		assertEquals(View.VISIBLE, merchants.findViewById(R.id.bmapView).getVisibility());
		ItemizedOverlay<?> markers = markers(merchants);
		assertEquals(10, markers.getAllItem().size());
		assertEquals("好帮手家政", markers.getItem(0).getTitle());

		((MerchantsActivity.MyOverlay) markers).onTap(0);
		tapRow((ListView) popup().findViewById(R.id.pop_list), "好帮手");
		Intent detail = started();
		assertEquals(MerchantsDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(104L, detail.getLongExtra("contentid", 0));

		// The next page covers merchants 11 to 20, here the two remaining, and the next button
		// turns invisible on this last page.
		click(merchants, R.id.btn_next);
		assertEquals("第11-20家", ((TextView) merchants.findViewById(R.id.txt_tips)).getText().toString());
		assertEquals("[TCL家电维修, 小天鹅家电维修]", titles(markers(merchants)));
		assertEquals(View.INVISIBLE, merchants.findViewById(R.id.btn_next).getVisibility());
		click(merchants, R.id.btn_right);
		assertEquals(View.VISIBLE, merchants.findViewById(R.id.result_listview).getVisibility());
	}

	@Test
	public void theMapPagesOnThroughEveryMerchantTheListHasLoaded() {
		Activity merchants = openCategory("生活服务");
		// The map pages through the rows the list holds; with the second list page loaded first,
		// the map's second page still has the same two markers.
		assertTrue(more((ListView) merchants.findViewById(R.id.result_listview)));
		click(merchants, R.id.btn_right);
		click(merchants, R.id.btn_next);
		assertEquals("[TCL家电维修, 小天鹅家电维修]", titles(markers(merchants)));
	}

	@Test
	public void withoutALocationFixTheListShowsNoDistances() {
		// the location SDK reports Double.MIN_VALUE when it has no fix
		System.setProperty("stub.location.lat", "4.9E-324");
		System.setProperty("stub.location.lon", "4.9E-324");
		try {
			Activity merchants = openCategory("生活服务");
			List<String> found = rows((ListView) merchants.findViewById(R.id.result_listview));
			assertEquals(10, found.size());
			// With no fix the rows carry no km distance, yet the map still places ten markers.
			assertFalse(found.toString(), found.toString().contains("km"));
			click(merchants, R.id.btn_right);
			assertEquals(10, markers(merchants).getAllItem().size());
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lon");
		}
	}

	/** The home page's category grid opens the merchants of the category tapped. */
	private static Activity openCategory(String category) {
		// Tab 0 of the main tabs is the home page; the tap goes to the img_async view of the grid
		// cell named by the category.
		Activity home = tab(mainTabs(), 0);
		tapInRow((GridView) home.findViewById(R.id.category_grid), category, R.id.img_async);
		Activity merchants = AppHost.follow();
		assertEquals(MerchantsActivity.class, merchants.getClass());
		return merchants;
	}

	/** The merchant markers on the map (the location overlay left out). */
	private static ItemizedOverlay<?> markers(Activity merchants) {
		ItemizedOverlay<?> found = null;
		for (Overlay o : ((MapView) merchants.findViewById(R.id.bmapView)).getOverlays()) {
			// Each ItemizedOverlay found replaces the previous one, so the last in overlay order
			// is returned, or null when there is none.
			found = o instanceof ItemizedOverlay ? (ItemizedOverlay<?>) o : found;
		}
		return found;
	}

	private static String titles(ItemizedOverlay<?> markers) {
		List<String> t = new ArrayList<String>();
		for (OverlayItem item : markers.getAllItem()) {
			t.add(item.getTitle());
		}
		return t.toString();
	}

	private static String names(ListView list) {
		StringBuilder b = new StringBuilder();
		for (String row : rows(list)) {
			// The first name gets no separator; splitting on a space keeps only the text before
			// it, so a name containing a space would be cut short.
			b.append(b.length() == 0 ? "" : ", ").append(row.split(" ")[0]);
		}
		return "[" + b + "]";
	}
}
