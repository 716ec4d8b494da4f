/*
 * Extends FFCSResponse without any added field, getter or setter.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * 支付记录查询结果，只有返回码。
 */
public class PayRecordListResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;
}
