/*
 * Carries one boxed Long, attention, which is null when absent, so unboxing it without a null
 * check throws a NullPointerException.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 关注/取消关注结果：attention 0 为已关注，1 为已取消。
 */
public class GuanZhuResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private Long attention;

	public Long getAttention() {
		return attention;
	}

	public void setAttention(Long attention) {
		this.attention = attention;
	}
}
