/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), not served by any
 * registry. There is no push service: init does nothing and setAlias reports the alias back as
 * set (result 0) on the main looper without registering it anywhere.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String alias,
			final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
