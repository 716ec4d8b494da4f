/*
 * A Gallery that pages itself on a timer, stepping one item per tick and reversing at either end
 * so it sweeps back and forth. refTime starts a daemon Timer whose task posts to a Handler, and
 * the handler moves the gallery with simulated D-pad key presses. Callers must report the current
 * position and item count through setIndex. timeCancel stops both the task and the timer. User
 * flings are ignored because onFling returns false.
 */
package com.welravia.quarterhour.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementGallery extends Gallery {
	
	private int index;
	private int length;
	private boolean isMcount;
	private boolean isMoveBool;
	
	
	public AdvertisementGallery(Context context) {
		super(context);
	}

	public AdvertisementGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertisementGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Timer timer;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	

	/** 启动定时器 */
	public void refTime() {
		if (timer == null) {
			timer = new Timer(true);
			// The first tick comes after 4000 ms and then every 4000 ms. The null check makes
			// repeated calls do nothing.
			timer.schedule(timeTask, 4000, 4000);
		}

	}

	/** 取消定时器 */
	public void timeCancel() {
		// A cancelled Timer and TimerTask cannot be rescheduled, and timer stays non-null, so
		// refTime after timeCancel starts nothing.
		if (timeTask != null)
			timeTask.cancel();
		if (timer != null)
			timer.cancel();
	}

	/** 在首尾之间来回切换 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Direction flips at the ends, so setIndex must keep index and length current. With
			// length 1, index 0 also equals length - 1 and the gallery steps left.
			if (index == length - 1) {
				isMoveBool = false;
			} else if (index == 0) {
				isMoveBool = true;
			}
				
			if (isMoveBool){
				onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			else{
				onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}

		};
	};

	private TimerTask timeTask = new TimerTask() {

		@Override
		public void run() {

			handler.sendMessage(handler.obtainMessage());

		}
	};

	public void setIndex(int index,int length) {
		this.index = index;
		this.length =length;
		isMcount =false;
	}

}
