/*
 * Drives business-district browsing: AllCircleActivity's hot circles and its more-circles entry,
 * DistrictChoiceActivity's region list and plate list, and the MerchantsActivity each choice
 * opens, checked by screen text, intent extras and merchant rows. Rows read through merchants()
 * look like "name | price | circle/category", with a distance column when one is shown. The pick
 * helper settles, taps a plate in the right-hand list and follows to the activity it starts.
 */
package com.welravia.quarterhour.merchant;

import static host.MerchantScreens.merchants;
import static host.MerchantScreens.open;
import static host.MerchantScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.AllCircleActivity;
import com.welravia.quarterhour.activity.DistrictChoiceActivity;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;

import java.util.List;

import org.junit.Test;

/** Job 7: business districts (AllCircleActivity, DistrictChoiceActivity) lead to their merchants. */
public class CircleTest extends AppTest {

	@Test
	public void aHotCircleListsItsMerchants() {
		Activity circles = AppHost.launch(AllCircleActivity.class);
		// The screen text is the assertion message, so a failure prints what was actually shown.
		assertTrue(text(circles), text(circles).contains("东街口 | 五四路 | 万象城 | 更多商圈……"));
		Activity merchants = open(circles, "五四路");
		assertEquals(MerchantsActivity.class, merchants.getClass());
		List<String> shown = merchants(merchants);
		// Exactly one merchant belongs to 五四路 in the data the list is built from.
		assertEquals(shown.toString(), 1, shown.size());
		assertTrue(shown.get(0), shown.get(0).startsWith("星光 | 120.0 | 五四路/KTV"));
	}

	@Test
	public void aPlateOfTheDistrictChoiceListsItsMerchantsWithTheirDistanceFromMe() {
		Activity choice = open(AppHost.launch(AllCircleActivity.class), "更多商圈……");
		assertEquals(DistrictChoiceActivity.class, choice.getClass());
		assertTrue(text(choice), text(choice).contains("全城 | 鼓楼区 | 台江区 | 仓山区"));
		// Tapping a region in the left list fills the right-hand list of plates that pick then
		// searches.
		tap(choice.findViewById(R.id.listView), "台江区");
		Activity merchants = pick(choice, "万象城");
		// The plate's centre id 103 and its region id 5912 travel as long extras; -1 is what comes
		// back when an extra is absent.
		assertEquals(103L, merchants.getIntent().getLongExtra("centerId", -1));
		assertEquals(5912L, merchants.getIntent().getLongExtra("areaid", -1));
		// measured from the device's fix (26.08, 119.30)
		assertEquals("[同利鱼丸 | 15.0 | 万象城/小吃 | 2.5km]", merchants(merchants).toString());
	}

	@Test
	public void theWholeCityGroupListsTheRegionsAndARegionListsAllItsMerchants() {
		Activity choice = open(AppHost.launch(AllCircleActivity.class), "更多商圈……");
		Activity merchants = pick(choice, "鼓楼区");
		// Picking the region itself sends no centerId, so the default -1 returns, and the list
		// spans the region's circles while 同利鱼丸 of 台江区's 万象城 is left out.
		assertEquals(-1L, merchants.getIntent().getLongExtra("centerId", -1));
		String shown = merchants(merchants).toString();
		assertTrue(shown, shown.contains("聚春园") && shown.contains("星光") && shown.contains("好帮手"));
		assertTrue(shown, !shown.contains("同利鱼丸"));
	}

	@Test
	public void aCityWithOneCircleSharesItsRowWithTheWideMoreCell() {
		// Setting cityid to 592 before launch makes the grid show that city's single circle.
		AppPreference.putLong("cityid", 592L); // the city chosen on the home page
		Activity circles = AppHost.launch(AllCircleActivity.class);
		TableLayout table = (TableLayout) circles.findViewById(R.id.table_layout);
		// One circle fits one row: the circle in column 0 and the more cell spanning 2 columns
		// beside it.
		assertEquals(1, table.getChildCount());
		TableRow row = (TableRow) table.getChildAt(0);
		assertEquals("中山路", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals(2, ((TableRow.LayoutParams) row.getChildAt(1).getLayoutParams()).span);
		assertTrue(merchants(open(circles, "中山路")).get(0).startsWith("沙茶面"));
	}

	/** Taps a plate in the district choice's right-hand list and follows to the merchants. */
	private static Activity pick(Activity choice, String plate) {
		// Settling first lets the right-hand list finish filling after the previous tap; tap
		// returns false when no row matches, and the message then shows the screen.
		AppHost.settle();
		assertTrue(plate + " not in " + text(choice), tap(choice.findViewById(R.id.listView2), plate));
		return AppHost.follow();
	}
}
