/*
 * Tests the number search page inside SearchHostActivity and the separate merchant search,
 * ContenttableSearchActivity. openFromHome touches the home tab's search box, follows to the host,
 * and takes the local activity registered under "1". The tests type into search_condition, press
 * search or refresh, and read fav_listview with rows and more. Results come in pages of five, so
 * six rows need one more() and eleven need two.
 */
package com.welravia.quarterhour.search;

import static host.HomeAndSearch.mainTabs;
import static host.HomeAndSearch.more;
import static host.HomeAndSearch.rows;
import static host.HomeAndSearch.started;
import static host.HomeAndSearch.tab;
import static host.HomeAndSearch.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.fav.ContenttableSearchActivity;
import com.welravia.quarterhour.activity.fav.NumberSearchActivity;
import com.welravia.quarterhour.activity.fav.SearchHostActivity;

import host.AppHost;
import host.AppTest;

import java.util.List;

import org.junit.Test;

/** Job: number and hot-word search (SearchHostActivity with NumberSearchActivity) and the merchant search. */
public class NumberSearchTest extends AppTest {

	@Test
	public void hotWordsSearchAndTheResultsOpenTheirMerchant() {
		Activity search = openFromHome();
		String shown = text(search);
		// The hot words are shown as soon as the page opens, before anything is typed.
		assertTrue(shown, shown.contains("火锅") && shown.contains("KTV") && shown.contains("鱼丸"));

		click(search, R.id.houkey_1);
		ListView list = (ListView) search.findViewById(R.id.fav_listview);
		// Tapping the first hot-word button searches at once: key_word is hidden and a single
		// matching row is listed.
		assertEquals(View.GONE, search.findViewById(R.id.key_word).getVisibility());
		assertEquals(1, rows(list).size());
		tapRow(list, "聚春园火锅订座");
		Intent detail = started();
		assertEquals(MerchantsDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(101L, detail.getLongExtra("contentid", 0));
	}

	@Test
	public void aTypedNumberSearchPagesToTheLastAndAnotherBatchOfGuessesComes() {
		Activity search = openFromHome();
		ListView list = (ListView) search.findViewById(R.id.fav_listview);
		// Before any search the list already holds guesses, and one of them mentions 聚春园.
		assertTrue("guesses on open: " + rows(list), rows(list).toString().contains("聚春园"));
		type(search, R.id.search_condition, "维修");
		click(search, R.id.search);
		// A typed word pages 5 then 6, and after that more() finds no further page.
		assertEquals(5, rows(list).size());
		assertTrue(more(list));
		assertEquals(6, rows(list).size());
		assertFalse(more(list));

		type(search, R.id.search_condition, "");
		// With the box cleared, refresh replaces the guesses with another batch, which holds 小天鹅维修
		// and no longer 聚春园.
		click(search, R.id.refresh);
		String batch = rows(list).toString();
		assertTrue("换一批 brings the second page: " + batch, batch.contains("小天鹅维修") && !batch.contains("聚春园"));
	}

	@Test
	public void anEmptyOrUnknownNumberShowsAHintOrTheCallTo114() {
		Activity search = openFromHome();
		// Pressing search with nothing typed only shows the hint toast.
		click(search, R.id.search);
		assertTrue(text(search), text(search).contains("toast: 请输入搜索内容。"));
		type(search, R.id.search_condition, "没有这个号码");
		click(search, R.id.search);
		assertEquals(View.VISIBLE, search.findViewById(R.id.none_lay2).getVisibility());
	}

	@Test
	public void theMerchantSearchFindsJustTheMatchingMerchantsPageByPageOrNone() {
		Activity search = AppHost.launch(ContenttableSearchActivity.class);
		type(search, R.id.search_condition, "没有这个商家");
		click(search, R.id.search);
		// An unknown merchant shows none_lay in this activity, while the number search shows
		// none_lay2.
		assertEquals(View.VISIBLE, search.findViewById(R.id.none_lay).getVisibility());

		type(search, R.id.search_condition, "维修");
		click(search, R.id.search);
		ListView list = (ListView) search.findViewById(R.id.fav_listview);
		assertEquals(5, rows(list).size());
		assertTrue(more(list));
		// Two loads give 5 + 5 + 1 = 11 rows. Each row must contain the word, so the merchant
		// search returns only matches, and a third more() finds none.
		assertTrue(more(list));
		List<String> all = rows(list);
		assertEquals(11, all.size());
		for (String row : all) {
			assertTrue(row, row.contains("维修"));
		}
		assertFalse(more(list));
		tapRow(list, "小天鹅维修");
		assertEquals(116L, started().getLongExtra("contentid", 0));
	}

	/** The home page's search box opens the search host, whose one page is the number search. */
	private static Activity openFromHome() {
		Activity home = tab(mainTabs(), 0);
		home.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Activity host = AppHost.follow();
		assertEquals(SearchHostActivity.class, host.getClass());
		// The host is an ActivityGroup, and its local activity manager keeps the number search
		// under the id "1".
		Activity search = ((ActivityGroup) host).getLocalActivityManager().getActivity("1");
		assertEquals(NumberSearchActivity.class, search.getClass());
		return search;
	}
}
