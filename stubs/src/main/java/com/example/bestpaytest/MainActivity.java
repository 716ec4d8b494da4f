/*
 * Stand-in for the BestPay plugin's test screen com.example.bestpaytest.MainActivity, not served
 * by any registry. There is nothing to test without the payment plugin: it closes at once,
 * answering RESULT_CANCELED (unpaid).
 */
package com.example.bestpaytest;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
