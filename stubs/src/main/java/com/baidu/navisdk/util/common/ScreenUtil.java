/*
 * Stand-in for the Baidu navigation SDK's ScreenUtil (com.baidu.navisdk.util.common), not served
 * by any registry.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;

public class ScreenUtil {

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
