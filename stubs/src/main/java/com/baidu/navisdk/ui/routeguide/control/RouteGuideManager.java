/*
 * Stand-in for the Baidu navigation SDK's RouteGuideManager
 * (com.baidu.navisdk.ui.routeguide.control), not served by any registry: the singleton whose
 * main-looper handler the route-guide views post to. Nothing consumes the messages.
 */
package com.baidu.navisdk.ui.routeguide.control;

import android.os.Handler;
import android.os.Looper;

public class RouteGuideManager {

	private static RouteGuideManager instance;

	public Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized RouteGuideManager getInstance() {
		if (instance == null) {
			instance = new RouteGuideManager();
		}
		return instance;
	}
}
