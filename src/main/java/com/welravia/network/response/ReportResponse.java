/*
 * Holds no extra data; callers read only FFCSResponse members from it.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 记者上报结果，只有返回码。
 */
public class ReportResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
