/*
 * Carries one WeatherInfo object; the getter returns the exact reference passed to the setter, or
 * null if none was.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.WeatherInfo;

/**
 * 天气信息。
 */
public class GetWeatherResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private WeatherInfo weatherInfo;

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}
}
