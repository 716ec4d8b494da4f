/*
 * Fetches current weather with a request that takes no fields, so any parameters given to the task
 * are ignored. The result is 1 only when the return code is exactly "1" and the response carries a
 * WeatherInfo, which is stored in weather. Every other case, an ApiException included, returns 0
 * and leaves weather unchanged.
 */
package com.welravia.framework.task;

import android.content.Context;
import android.util.Log;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.WeatherInfo;
import com.welravia.network.request.GetWeatherRequest;
import com.welravia.network.response.GetWeatherResponse;

/**
 * 天气获取的异步线程
 */
public class GetWeatherTask extends CommonAsyncTask {
	/**
	 * 天气信息
	 */
	private WeatherInfo weather;

	public GetWeatherTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		GetWeatherRequest request = new GetWeatherRequest();
		try {
			GetWeatherResponse response = super.client.execute(request);
			if ((response.getReturnCode() != null)
					&& (response.getReturnCode().equals("1"))) {
				if (response.getWeatherInfo() != null) {
					Log.i("weather", response.getBody() + "");
					weather = response.getWeatherInfo();
					return 1;
				}
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public WeatherInfo getWeather() {
		return weather;
	}

	public void setWeather(WeatherInfo weather) {
		this.weather = weather;
	}
}
