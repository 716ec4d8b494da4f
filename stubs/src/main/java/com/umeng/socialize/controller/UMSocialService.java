/*
 * Stand-in for Umeng social's UMSocialService (com.umeng.socialize.controller), not served by
 * any registry. There is no share panel and no platform to post to: openShare reports to the
 * registered listeners (on the main looper) onStart and then onComplete with SHARE_CANCELED,
 * never 200, because nothing was shared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/** 分享未进行（用户取消）的状态码 */
	public static final int SHARE_CANCELED = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		final List<SocializeListeners.SnsPostListener> copy;
		synchronized (this) {
			copy = new ArrayList<SocializeListeners.SnsPostListener>(listeners);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (SocializeListeners.SnsPostListener l : copy) {
					l.onStart();
					l.onComplete(SocializeConfig.getSelectedPlatfrom(), SHARE_CANCELED, entity);
				}
			}
		});
	}
}
