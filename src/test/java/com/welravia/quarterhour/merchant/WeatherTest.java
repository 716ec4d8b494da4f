/*
 * Reads the weather line on the home page inside MainTabHost and checks that tapping it opens
 * WeatherInfoActivity with the city, the temperature range, the sky and three index rows. The
 * homePage helper takes the embedded activity of tab "0" from the tab host's local activity
 * manager.
 */
package com.welravia.quarterhour.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.tabhost.WeatherInfoActivity;

import host.AppHost;
import host.AppTest;

import org.junit.Test;

/** Job 10: the weather on the home page (tab 0) opens WeatherInfoActivity. */
public class WeatherTest extends AppTest {

	@Test
	public void theHomePagesWeatherOpensTheForecast() {
		Activity home = homePage();
		assertEquals("18℃~26℃ 多云", weather(home));
		click(home, R.id.l_weather);
		Activity forecast = AppHost.follow();
		assertEquals(WeatherInfoActivity.class, forecast.getClass());
		// The forecast is flattened into one " | "-joined string, so every field must appear in
		// exactly this order.
		assertTrue(text(forecast), text(forecast).contains("福州 | 18℃~26℃ | 多云 | 穿衣指数： | 舒适 | 建议穿长袖衬衫 | 运动指数： | 适宜 | 适宜户外运动 | 洗车指数： | 较适宜 | 无雨,可洗车"));
	}

	/** Tab 0 of the main tabs, the home page, as the app starts it. */
	private static Activity homePage() {
		// getActivity returns the embedded activity registered under id "0", or null if no
		// activity has that id.
		return AppHost.launch(MainTabHost.class).getLocalActivityManager().getActivity("0");
	}

	private static String weather(Activity home) {
		return ((TextView) home.findViewById(R.id.tv_weather)).getText().toString();
	}
}
