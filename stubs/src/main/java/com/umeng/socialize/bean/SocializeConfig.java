/*
 * Stand-in for Umeng social's SocializeConfig (com.umeng.socialize.bean), not served by any
 * registry: which platforms the share panel offers, the WeChat handlers and the SSO handlers
 * by request code.
 */
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	/** 用户在分享面板上最后选中的平台；没有分享面板，所以一直为 null */
	private static SHARE_MEDIA selectedPlatform;

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(
			Arrays.asList(SHARE_MEDIA.values()));
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public static SHARE_MEDIA getSelectedPlatfrom() {
		return selectedPlatform;
	}

	public synchronized void removePlatform(SHARE_MEDIA... medias) {
		if (medias != null) {
			platforms.removeAll(Arrays.asList(medias));
		}
	}

	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler(appId, contentUrl);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler(appId, contentUrl);
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		if (handler != null) {
			ssoHandlers.put(handler.getRequestCode(), handler);
		}
	}

	/** 请求码对应的 SSO 处理器，没有时返回 null */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
