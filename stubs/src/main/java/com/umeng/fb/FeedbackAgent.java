/*
 * Stand-in for Umeng feedback's FeedbackAgent (com.umeng.fb), not served by any registry. There
 * is no feedback service: sync fetches nothing and the feedback screen is not available.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback screen not available");
	}
}
