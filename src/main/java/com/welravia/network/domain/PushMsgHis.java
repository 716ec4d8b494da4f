/*
 * Serializable record of one pushed message, holding its id, type, text and push time; the
 * accessors store and return each value unchanged.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 推送消息历史
 */
public class PushMsgHis implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	/**
	 * msgId and msgType are primitives, so an unset record reads 0 for both rather than null.
	 */
	private long msgId;
	/**
	 * 1 为打开个人中心
	 */
	private int msgType;
	private String content;
	private String pushTime;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
