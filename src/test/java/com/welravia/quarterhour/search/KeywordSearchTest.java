/*
 * Tests keyword search, reached by touching the search box on main tab 2. openSearch sends the
 * touch and follows the screen it starts; search gives the box focus, sets the word, fires the
 * keyboard's search action and settles, then returns fav_listview. Each test reads the list
 * through rows and loads the next page through more, which reports whether the list offered one.
 * The tests cover paging, the detail intent, the history list, switching to product search, an
 * empty word and an unknown word.
 */
package com.welravia.quarterhour.search;

import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.more;
import static host.HomeAndSearch.popup;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static host.HomeAndSearch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.fav.SearchActivityNew;

import host.AppHost;
import host.AppTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** Job: keyword search (SearchActivityNew, opened from 掌上114's search box). */
public class KeywordSearchTest extends AppTest {

	@Test
	public void aWordFindsMerchantsPageByPageIsRememberedAndOpensTheDetail() {
		Activity search = openSearch();
		ListView list = search(search, "维修");
		List<String> found = rows(list);
		// A page holds five rows, and a single more() brings the list to the whole result of six,
		// so a second more() finds nothing left.
		assertEquals(found.toString(), 5, found.size());
		assertTrue(more(list));
		found = rows(list);
		assertEquals(6, found.size());
		for (String row : found) {
			assertTrue(row, row.contains("家电维修部"));
		}
		assertFalse("the last page offers no more", more(list));

		tapRow(list, "海信家电维修部");
		// started() reads the intent the row tap fired, so the target class and its contentid
		// extra can be checked without running the detail screen.
		Intent detail = started();
		assertEquals(MerchantsDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(111L, detail.getLongExtra("contentid", 0));

		// On a second visit the history list search_list holds the word searched above. Tapping it
		// runs the search again, and fav_listview is back to the first page of five.
		Activity again = openSearch();
		assertTrue(rows((ListView) again.findViewById(R.id.search_list)).contains("维修"));
		tapRow((ListView) again.findViewById(R.id.search_list), "维修");
		assertEquals(5, rows((ListView) again.findViewById(R.id.fav_listview)).size());
	}

	@Test
	public void productsAreSearchedOnceTheTypeIsChangedAndOpenTheirLink() {
		Activity search = openSearch();
		search(search, "维修");
		click(search, R.id.l_search_sel);
		ListView types = (ListView) popup().findViewById(R.id.lvGroup);
		// Choosing 商品 in the type popup reloads the list with products for the word already in the
		// box; the search key is not pressed again.
		tapRow(types, "商品");
		assertEquals("商品", ((TextView) search.findViewById(R.id.type_tv)).getText().toString());
		ListView list = (ListView) search.findViewById(R.id.fav_listview);
		assertEquals(5, rows(list).size());
		assertTrue(more(list));
		List<String> found = rows(list);
		assertEquals(6, found.size());
		assertTrue(found.toString(), found.toString().contains("海信空调维修上门"));

		tapRow(list, "海信空调维修上门");
		Intent link = started();
		assertEquals(PreferrentialsDetialActivity.class.getName(), link.getComponent().getClassName());
		// Only the end of the url is compared, so the assertion does not depend on the host part.
		assertTrue(link.getStringExtra("url"), link.getStringExtra("url").endsWith("/wap/product.html?id=1111"));
	}

	@Test
	public void anEmptyWordAsksForOneAndAnUnknownWordOffersACallTo114() {
		Activity search = openSearch();
		// An empty word gets a toast asking for one and leaves none_lay visible.
		search(search, "");
		assertTrue(text(search), text(search).contains("toast: 请输入搜索内容。"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.none_lay).getVisibility());

		search(search, "没有这个词");
		// An unknown word shows none_lay2 and hides the result list.
		assertEquals(View.VISIBLE, search.findViewById(R.id.none_lay2).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.fav_listview).getVisibility());
	}

	/** 掌上114's search box opens the search screen at the first touch. */
	private static Activity openSearch() {
		Activity z = tab(mainTabs(), 2);
		// One ACTION_DOWN event with all times and coordinates at zero is enough to open the
		// search screen; no ACTION_UP is sent.
		z.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity search = AppHost.follow();
		assertEquals(SearchActivityNew.class, search.getClass());
		return search;
	}

	/** Types the word and presses the keyboard's search key; returns the result list. */
	private static ListView search(Activity search, String word) {
		TextView box = (TextView) search.findViewById(R.id.et_search);
		// the box the user types in has the focus, as on a device
		((ShadowActivity) Shadow.extract(search)).setCurrentFocus(box);
		box.setText(word);
		// IME_ACTION_SEARCH stands in for the keyboard's search key. Settling before the list is
		// returned lets the results load.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.settle();
		return (ListView) search.findViewById(R.id.fav_listview);
	}
}
