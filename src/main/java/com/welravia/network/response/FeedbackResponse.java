/*
 * Adds nothing to FFCSResponse except its own serialVersionUID constant.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 意见反馈结果，只有返回码。
 */
public class FeedbackResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
