/*
 * Stand-in for the Baidu navigation SDK's MsgHandler (com.baidu.navisdk.comapi.base), not served
 * by any registry: a main-looper Handler that declares in careAbout() which message ids it
 * observes.
 */
package com.baidu.navisdk.comapi.base;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public abstract class MsgHandler extends Handler {

	private final Set<Integer> observed = new HashSet<Integer>();

	public MsgHandler() {
		super(Looper.getMainLooper());
	}

	/** 在这里调用 observe() 声明关注的消息 */
	public abstract void careAbout();

	public void observe(int what) {
		observed.add(what);
	}
}
