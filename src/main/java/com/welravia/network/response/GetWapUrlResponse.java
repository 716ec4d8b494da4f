/*
 * Holds ten values for a web entry page, nine strings and one Long, each with its own getter and
 * setter and no logic tying them together.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 网页入口地址及页面配置。
 */
public class GetWapUrlResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String url;
	private String message;
	/**
	 * ghyy, twzx, yszx and ckxq are four separate strings, and each stays null when the reply
	 * omits it.
	 */
	private String ghyy;
	private String twzx;
	private String yszx;
	private String ckxq;
	/**
	 * startTime and endTime stay strings, so this class does no date parsing and no check that one
	 * comes before the other.
	 */
	private String startTime;
	private String endTime;
	/**
	 * A boxed Long, so it is null when absent; unboxing it in that case, as in isShowHead == 1L,
	 * throws a NullPointerException.
	 */
	private Long isShowHead;
	private String headTitle;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getGhyy() {
		return ghyy;
	}

	public void setGhyy(String ghyy) {
		this.ghyy = ghyy;
	}

	public String getTwzx() {
		return twzx;
	}

	public void setTwzx(String twzx) {
		this.twzx = twzx;
	}

	public String getYszx() {
		return yszx;
	}

	public void setYszx(String yszx) {
		this.yszx = yszx;
	}

	public String getCkxq() {
		return ckxq;
	}

	public void setCkxq(String ckxq) {
		this.ckxq = ckxq;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Long getIsShowHead() {
		return isShowHead;
	}

	public void setIsShowHead(Long isShowHead) {
		this.isShowHead = isShowHead;
	}

	public String getHeadTitle() {
		return headTitle;
	}

	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}
}
