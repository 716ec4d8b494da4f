/*
 * Serializable holder of one advert's name, text, picture address, link and update time, all kept
 * as plain strings with no checks.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 广告
 */
public class Advert implements Serializable {
	/**
	 * Serialization compares this value per class, so adding fields while keeping it lets older
	 * serialized forms load with the new fields left null.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * 广告名称
	 */
	private String advertname;
	/**
	 * 广告内容
	 */
	private String advertMsg;
	/**
	 * 图片地址
	 */
	private String pic;
	/**
	 * 链接地址
	 */
	private String linkurl;
	/**
	 * 更新时间 yyyy-MM-dd HH:mm:ss
	 */
	private String updatetime;

	public String getAdvertname() {
		return advertname;
	}

	public void setAdvertname(String advertname) {
		this.advertname = advertname;
	}

	public String getAdvertMsg() {
		return advertMsg;
	}

	public void setAdvertMsg(String advertMsg) {
		this.advertMsg = advertMsg;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
