/*
 * Serializable holder of weather data for display. It holds a temperature, an image path, a
 * description, and three level-and-note pairs for clothing, exercise and car washing. Every field
 * is a plain string stored unchanged.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 天气信息
 */
public class WeatherInfo implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * 温度
	 */
	private String temperature1;
	/**
	 * 天气图片路径
	 */
	private String status1;
	/**
	 * 天气描述
	 */
	private String status1_s;
	/**
	 * 穿衣指数
	 */
	private String chy_l;
	/**
	 * 穿衣说明
	 */
	private String chy_shuoming;
	/**
	 * 运动指数
	 */
	private String yd_l;
	/**
	 * 运动说明
	 */
	private String yd_s;
	/**
	 * 洗车指数
	 */
	private String xcz_l;
	/**
	 * 洗车说明
	 */
	private String xcz_s;

	/**
	 * Returns the temperature as the raw string, with no unit added here.
	 */
	public String getTemperature1() {
		return temperature1;
	}

	public void setTemperature1(String temperature1) {
		this.temperature1 = temperature1;
	}

	public String getStatus1() {
		return status1;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	/**
	 * Returns the text description, while status1 holds the image path; the two together describe
	 * one weather state.
	 */
	public String getStatus1_s() {
		return status1_s;
	}

	public void setStatus1_s(String status1_s) {
		this.status1_s = status1_s;
	}

	public String getChy_l() {
		return chy_l;
	}

	public void setChy_l(String chy_l) {
		this.chy_l = chy_l;
	}

	/**
	 * This note is paired with the level from getChy_l. The other two pairs name their note with
	 * an _s suffix instead.
	 */
	public String getChy_shuoming() {
		return chy_shuoming;
	}

	public void setChy_shuoming(String chy_shuoming) {
		this.chy_shuoming = chy_shuoming;
	}

	public String getYd_l() {
		return yd_l;
	}

	public void setYd_l(String yd_l) {
		this.yd_l = yd_l;
	}

	public String getYd_s() {
		return yd_s;
	}

	public void setYd_s(String yd_s) {
		this.yd_s = yd_s;
	}

	public String getXcz_l() {
		return xcz_l;
	}

	public void setXcz_l(String xcz_l) {
		this.xcz_l = xcz_l;
	}

	public String getXcz_s() {
		return xcz_s;
	}

	public void setXcz_s(String xcz_s) {
		this.xcz_s = xcz_s;
	}
}
