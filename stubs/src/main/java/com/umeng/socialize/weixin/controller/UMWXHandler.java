/*
 * Stand-in for Umeng social's WeChat handler (com.umeng.socialize.weixin.controller), not served
 * by any registry: what SocializeConfig.supportWX*Platform return; keeps the titles.
 */
package com.umeng.socialize.weixin.controller;

public class UMWXHandler {

	private String appId;
	private String contentUrl;
	private String wxTitle;
	private String circleTitle;

	public UMWXHandler(String appId, String contentUrl) {
		this.appId = appId;
		this.contentUrl = contentUrl;
	}

	public UMWXHandler setWXTitle(String title) {
		this.wxTitle = title;
		return this;
	}

	public UMWXHandler setCircleTitle(String title) {
		this.circleTitle = title;
		return this;
	}
}
