/*
 * Adds no fields; only FFCSResponse state is available to callers.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 领取流量（isGive）结果，只有返回码。
 */
public class ReSetUserInfoResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
