package com.welravia.quarterhour.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.tabhost.WeatherInfoActivity;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 10: the weather on the home page (tab 0) opens WeatherInfoActivity. */
public class WeatherTest extends AppTest {

	@Test
	public void theHomePagesWeatherOpensTheForecast() {
		Activity home = homePage();
		assertEquals("18℃~26℃ 多云", weather(home));
		click(home, R.id.l_weather);
		Activity forecast = AppHost.follow();
		assertEquals(WeatherInfoActivity.class, forecast.getClass());
		assertTrue(text(forecast), text(forecast).contains("福州 | 18℃~26℃ | 多云 | 穿衣指数： | 舒适 | 建议穿长袖衬衫 | 运动指数： | 适宜 | 适宜户外运动 | 洗车指数： | 较适宜 | 无雨,可洗车"));
	}

	@Test
	public void anotherCitysForecastCarriesItsName() {
		Activity home = homePage();
		chooseCity(home, "厦门");
		assertEquals("20℃~27℃ 晴", weather(home));
		click(home, R.id.l_weather);
		assertTrue(text(AppHost.follow()).contains("厦门 | 20℃~27℃ | 晴"));
	}

	@Test
	public void aCityWithoutWeatherShowsNoneAndOpensNothing() {
		Activity home = homePage();
		chooseCity(home, "泉州");
		assertEquals("", weather(home));
		click(home, R.id.l_weather);
		assertNull(shadowOf((Application) app()).getNextStartedActivity());
	}

	/** Tab 0 of the main tabs, the home page, as the app starts it. */
	private static Activity homePage() {
		return AppHost.launch(MainTabHost.class).getLocalActivityManager().getActivity("0");
	}

	private static String weather(Activity home) {
		return ((TextView) home.findViewById(R.id.tv_weather)).getText().toString();
	}

	/** Picks a city in the home page's city dialog. */
	private static void chooseCity(Activity home, String city) {
		click(home, R.id.l_city);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView cities = dialog.getListView();
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if (city.equals(cities.getAdapter().getItem(i).toString())) {
				cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError(city + " not offered");
	}
}
