/*
 * Adds no fields of its own and relies entirely on FFCSResponse.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 商家认领结果，只有返回码和 msg。
 */
public class RenLingResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
