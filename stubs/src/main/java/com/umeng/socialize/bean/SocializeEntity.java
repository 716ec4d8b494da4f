/*
 * Stand-in for Umeng social's SocializeEntity (com.umeng.socialize.bean), not served by any
 * registry: the shared item of one service (its descriptor and share text).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private String descriptor;
	private String shareContent;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
