/*
 * Checked exception that wraps network, HTTP status and response parsing failures, so callers
 * handle one type.
 */
package com.welravia.android.api;

/**
 * 接口调用异常(网络、解析等)。
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Message only, with no cause.
	 */
	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
