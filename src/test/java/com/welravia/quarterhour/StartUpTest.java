package com.welravia.quarterhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welravia.quarterhour.activity.SplashScreen;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.AppHost;
import host.AppTest;

import org.junit.Test;

public class StartUpTest extends AppTest {

	@Test
	public void splashChecksTheVersionThenOpensTheMainTabs() {
		AppHost.launch(SplashScreen.class);
		Activity main = AppHost.follow();
		assertEquals(MainTabHost.class, main.getClass());
		String shown = text(main);
		for (String tab : new String[] { "首页", "今日特惠", "掌上114", "个人中心" }) {
			assertTrue(shown, shown.contains(tab));
		}
		assertTrue("home page shows the weather from the backend: " + shown, shown.contains("℃"));
	}
}
