/*
 * Stand-in for Umeng social's WXCallbackActivity (com.umeng.socialize.view), not served by any
 * registry: the activity WeChat calls back into. Without WeChat nothing calls it.
 */
package com.umeng.socialize.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
