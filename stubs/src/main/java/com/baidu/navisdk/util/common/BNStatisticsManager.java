/*
 * Stand-in for the Baidu navigation SDK's BNStatisticsManager (com.baidu.navisdk.util.common),
 * not served by any registry. Events are only logged; nothing is sent anywhere.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.util.Log;

public class BNStatisticsManager {

	public static void onEvent(Context context, String eventId, String label) {
		Log.d("BNStatisticsManager", "event " + eventId + " " + label);
	}
}
