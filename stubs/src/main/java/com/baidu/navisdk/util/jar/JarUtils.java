/*
 * Stand-in for the Baidu navigation SDK's JarUtils (com.baidu.navisdk.util.jar), not served by any
 * registry. The SDK's packaged resources are absent, so this hands out the system resources.
 */
package com.baidu.navisdk.util.jar;

import android.content.res.Resources;

public class JarUtils {

	public static Resources getResources() {
		return Resources.getSystem();
	}
}
