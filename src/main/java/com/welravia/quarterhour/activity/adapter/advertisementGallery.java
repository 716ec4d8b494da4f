/*
 * Gallery that scrolls itself through advertisement items, one step every four seconds, and stops
 * at each end to reverse direction. A background Timer posts a message to a Handler, and the
 * handler moves one item by sending simulated left or right key presses. Callers must report the
 * current position and item count through setIndex so the handler knows when to turn around, and
 * they must call timeCancel to stop the timer.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * gallery
 */
public class advertisementGallery extends Gallery {

	private boolean isMoveBool;
	private boolean isMcount;
	private int index;
	private int length;
	private Timer timer;
	/**
	 * 定时器
	 */
	private Handler handler = new Handler() {
		// Auto-scroll moves back and forth. With length 3 the order is 0,1,2,1,0,… The handler
		// never changes index itself, so setIndex must be called after each move.
		public void handleMessage(android.os.Message msg) {
			if (index == (length - 1)) {
				isMoveBool = false;
			} else if (index == 0) {
				isMoveBool = true;
			}
			if (isMoveBool) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

			} else {
				onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}

		}

	};

	private TimerTask timeTask = new TimerTask() {
		@Override
		public void run() {
			// The Timer runs on its own thread, so it only posts a message; the handler then moves
			// the gallery on the thread that owns the handler.
			handler.sendMessage(handler.obtainMessage());
		}

	};

	public advertisementGallery(Context context) {
		super(context);
	}

	public advertisementGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public advertisementGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false means the Gallery starts no fling scroll, so a swipe cannot jump across
		// several items at once.
		return false;
	}

	public void refTime() {
		// The timer is created only once, with a first run after 4000 ms and then one every 4000
		// ms; a second call does nothing.
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(timeTask, 4000, 4000);
		}
	}

	public void timeCancel() {
		if (timeTask != null) {
			// Both the task and the timer are cancelled, and timer stays non-null afterwards, so a
			// later refTime call does not start scrolling again.
			timeTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	public void setIndex(int index, int length) {
		this.index = index;
		this.length = length;
		isMcount = false;
	}
}
