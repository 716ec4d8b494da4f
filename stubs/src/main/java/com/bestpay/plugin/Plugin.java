/*
 * Stand-in for the BestPay payment plugin's Plugin (com.bestpay.plugin), not served by any
 * registry. No payment channel exists here: pay starts no payment, charges nothing and never
 * reports success; it tells the user payment is unavailable. Order state stays "unpaid" on the
 * server, where the app queries it.
 */
package com.bestpay.plugin;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.Hashtable;

public class Plugin {

	public static void pay(Activity activity, Hashtable<String, String> params) {
		Log.i("BestPayPlugin", "payment not available, order not paid");
		Toast.makeText(activity, "支付不可用，订单未支付", Toast.LENGTH_SHORT).show();
	}
}
