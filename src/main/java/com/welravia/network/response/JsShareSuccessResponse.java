/*
 * Extends FFCSResponse with no added state beyond a serialVersionUID.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 网页分享结果通知，只有返回码。
 */
public class JsShareSuccessResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
