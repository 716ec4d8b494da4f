/*
 * Advert record with one more string field for an icon address; all its other fields come from
 * Advert.
 */
package com.welravia.network.domain;

/**
 * 广告信息表，比 Advert 多一个图标地址
 */
public class AdMsgTable extends Advert {
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * 图标地址
	 */
	private String iconUrl;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
