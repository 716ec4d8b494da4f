/*
 * Stand-in for Umeng social's UMSsoHandler (com.umeng.socialize.controller), not served by any
 * registry: a single-sign-on handler answering onActivityResult for its request code. No SSO
 * is ever started, so there is nothing to complete.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
