/*
 * Holds six strings for a web page request; each is set and read on its own with no checks, and
 * any left unset stays null.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 网页参数：mid、号码、token、时间戳、城市、区县。
 */
public class GetParamsResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String mid;
	private String isdn;
	private String token;
	/**
	 * Kept as a String, so no parsing or time-unit conversion happens here, and callers get the
	 * raw text.
	 */
	private String timeStamp;
	private String city;
	/**
	 * Sits alongside city; both are plain strings and nothing here ties one to the other.
	 */
	private String countyid;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountyid() {
		return countyid;
	}

	public void setCountyid(String countyid) {
		this.countyid = countyid;
	}
}
