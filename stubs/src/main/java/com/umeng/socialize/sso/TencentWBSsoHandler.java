/*
 * Stand-in for Umeng social's TencentWBSsoHandler (com.umeng.socialize.sso), not served by any
 * registry: the Tencent Weibo SSO handler.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {

	private static final int REQUEST_CODE = 5658;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
