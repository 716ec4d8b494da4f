/*
 * Bundles the three parameter maps that signTopRequestNew merges into one signature.
 */
package com.welravia.android.api.internal.util;

/**
 * 一次请求的三组参数：协议必选参数、应用参数、协议可选参数
 */
public class RequestParametersHolder {

	/**
	 * Any of these may stay null, since signTopRequestNew skips null groups; the setters keep the
	 * given maps, so later changes to them affect the next signature.
	 */
	private FFCSHashMap protocalMustParams;
	private FFCSHashMap protocalOptParams;
	private FFCSHashMap applicationParams;

	public FFCSHashMap getProtocalMustParams() {
		return protocalMustParams;
	}

	public void setProtocalMustParams(FFCSHashMap protocalMustParams) {
		this.protocalMustParams = protocalMustParams;
	}

	public FFCSHashMap getProtocalOptParams() {
		return protocalOptParams;
	}

	public void setProtocalOptParams(FFCSHashMap protocalOptParams) {
		this.protocalOptParams = protocalOptParams;
	}

	public FFCSHashMap getApplicationParams() {
		return applicationParams;
	}

	public void setApplicationParams(FFCSHashMap applicationParams) {
		this.applicationParams = applicationParams;
	}
}
