/*
 * Robolectric tests of the four-tab main screen. Each test launches MainTabHost through AppHost.
 * select clicks a tab view, lets pending work settle and returns the child activity kept under
 * that tab's index. clickIcon finds a named entry in the 114 tab's grid and clicks it. The tests
 * check tab names, colours and screens, the opening of the YiZhiFu zone, and what a rejected token
 * does.
 */
package com.welravia.quarterhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.IconLinkTable;
import com.welravia.quarterhour.activity.YiZhiFuZhuanQuActivity;
import com.welravia.quarterhour.activity.Zhangshang114Activity;
import com.welravia.quarterhour.activity.fav.JrthHostActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.tabhost.PageHome;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constant;

import host.AppHost;
import host.AppTest;

import org.junit.Before;
import org.junit.Test;

public class MainTabTest extends AppTest {

	@Before
	public void freshProcess() {
		// a static the app sets once per process; a click in an earlier test cleared it
		Constant.refresh_114 = true;
	}

	@Test
	public void showsTheFourTabsAndEachTabsScreen() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		String[] names = main.getResources().getStringArray(R.array.bottom_tabhost_arrayName);
		Class<?>[] screens = { PageHome.class, JrthHostActivity.class, Zhangshang114Activity.class, PersonCenterActivity.class };
		// Text each tab's screen must show. The personal centre shows the not-logged-in prompt
		// because no one logs in here.
		String[] shows = { "℃", "翼支付专享", "猜你喜欢", "亲，你还没登录哦~" };
		assertEquals(4, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			select(main, i);
			TextView name = tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview);
			assertEquals(names[i], name.getText().toString());
			// Checked right after the tab is chosen.
			assertEquals("the chosen tab's name is red", Color.RED, name.getCurrentTextColor());
			assertEquals(screens[i], main.getLocalActivityManager().getActivity(String.valueOf(i)).getClass());
			assertTrue(text(main), text(main).contains(shows[i]));
		}
		TextView first = tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.textview);
		// After the loop tab 3 is chosen, so tab 0 shows the unselected grey.
		assertEquals(Color.rgb(144, 144, 144), first.getCurrentTextColor());
	}

	@Test
	public void theYiZhiFuEntryOf114OpensTheYiZhiFuZone() {
		MainTabHost main = AppHost.launch(MainTabHost.class);
		clickIcon(select(main, 2), "翼支付");
		Activity zone = AppHost.follow();
		assertEquals(YiZhiFuZhuanQuActivity.class, zone.getClass());
		assertTrue("the zone lists its categories: " + text(zone), text(zone).contains("翼支付专区") && text(zone).contains("美食"));
	}

	@Test
	public void anExpiredLoginShowsTheMessageAndSwitchesToThePersonalCentre() {
		// A stored login whose token the backend rejects, with cityid set before launch.
		AppPreference.putBoolean("isLogin", true);
		AppPreference.putString("token", "expired");
		AppPreference.putLong("cityid", 595);
		MainTabHost main = AppHost.launch(MainTabHost.class);
		// Using the phone-bill entry with the rejected token must switch to tab 3, show the toast
		// and clear isLogin.
		clickIcon(select(main, 2), "查话费");
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		assertEquals(3, tabs.getCurrentTab());
		assertTrue(text(main), text(main).contains("toast: 登录已失效,请重新登录"));
		// The true default makes only a stored false pass.
		assertFalse(AppPreference.getBoolean("isLogin", true));
	}

	private static Activity select(MainTabHost main, int tab) {
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		AppHost.settle();
		// Child activities are registered under the tab index as a string.
		return main.getLocalActivityManager().getActivity(String.valueOf(tab));
	}

	private static void clickIcon(Activity zs114, String name) {
		GridView grid = zs114.findViewById(R.id.yipay_server);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((IconLinkTable) grid.getAdapter().getItem(i)).getIconName())) {
				// Builds a view for the row and clicks it as the grid would, with the position as
				// the item id.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				AppHost.settle();
				return;
			}
		}
		// Fails the test when no entry has this name.
		throw new AssertionError("no entry " + name);
	}
}
