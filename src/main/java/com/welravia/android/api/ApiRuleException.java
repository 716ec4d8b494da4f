/*
 * Thrown by a request's check before any network call, since execute checks first.
 */
package com.welravia.android.api;

/**
 * 请求参数校验不通过时抛出。
 */
public class ApiRuleException extends ApiException {

	private static final long serialVersionUID = 1L;

	public ApiRuleException(String message) {
		super(message);
	}
}
