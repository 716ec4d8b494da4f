/*
 * Stand-in for the Baidu navigation SDK's RGCacheStatus (com.baidu.navisdk.ui.routeguide.model),
 * not served by any registry: the cached screen orientation.
 */
package com.baidu.navisdk.ui.routeguide.model;

import android.content.res.Configuration;

public class RGCacheStatus {

	public static int sOrientation = Configuration.ORIENTATION_PORTRAIT;
}
