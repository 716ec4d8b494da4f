/*
 * Carries one comment on an app as a serializable bean of plain fields with matching getters and
 * setters and no checks. Every numeric field is a boxed Integer, so each reads null until set
 * rather than 0.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * APP评论
 * 
 */
public class AppComment implements Serializable {
	/**
	 * The same value appears in the other serializable types of this package. It only has to stay
	 * fixed so that stored or sent forms of this class remain readable.
	 */
	private static final long serialVersionUID = 5454155825314635342L;

	private Integer commentId;

	private String appId;

	private String commentTime;

	private String commentText;

	private Integer evaluate;

	private String userId;

	private String nickname;

	private Integer replyFlag;

	/**
	 * refCommentId and replyFlag are independent fields; setting one neither changes nor checks
	 * the other.
	 */
	private Integer refCommentId;
	
	/**
	 * likeCount and noLikeCount are stored as given, with no check that they are non-negative.
	 */
	private Integer likeCount;
	
	private Integer noLikeCount;
	
	public void setCommentId(Integer v) {
		this.commentId = v;
	}

	public Integer getCommentId() {
		return this.commentId;
	}

	public void setAppId(String v) {
		this.appId = v;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setCommentTime(String v) {
		this.commentTime = v;
	}

	public String getCommentTime() {
		return this.commentTime;
	}

	public void setCommentText(String v) {
		this.commentText = v;
	}

	public String getCommentText() {
		return this.commentText;
	}

	public void setEvaluate(Integer v) {
		this.evaluate = v;
	}

	public Integer getEvaluate() {
		return this.evaluate;
	}

	public void setUserId(String v) {
		this.userId = v;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setNickname(String v) {
		this.nickname = v;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setReplyFlag(Integer v) {
		this.replyFlag = v;
	}

	public Integer getReplyFlag() {
		return this.replyFlag;
	}

	public void setRefCommentId(Integer v) {
		this.refCommentId = v;
	}

	public Integer getRefCommentId() {
		return this.refCommentId;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public Integer getNoLikeCount() {
		return noLikeCount;
	}

	public void setNoLikeCount(Integer noLikeCount) {
		this.noLikeCount = noLikeCount;
	}
	
}
