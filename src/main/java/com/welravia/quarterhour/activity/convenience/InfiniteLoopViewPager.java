/*
 * ViewPager that pauses and restarts auto-scrolling through a caller-supplied Handler. Touching
 * the pager removes pending message 0; lifting or cancelling the touch also sends message 1. The
 * caller's Handler is expected to do the scrolling with those messages.
 */
package com.welravia.quarterhour.activity.convenience;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 无限循环的ViewPager，页号一直增长，调用方按页数取模。
 * 手指按住时暂停轮播（移除Handler里的消息0），松开后发消息1重新开始计时。
 */
public class InfiniteLoopViewPager extends MyViewPager {

	private Handler handler;

	public InfiniteLoopViewPager(Context context) {
		super(context);
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Use this rather than setAdapter alone, since it stores the handler and jumps to the
	 * adapter's start item without animation.
	 */
	public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter) {
		this.handler = handler;
		setAdapter(adapter);
		setCurrentItem(adapter.getStartItem(), false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a handler, touches pass through unchanged and no messages are touched.
		if (handler != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				handler.removeMessages(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Removing first means the pending message 0 is cleared before message 1 is sent.
				handler.removeMessages(0);
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
		// The touch is always passed on, so swiping still works while the messages are managed.
		return super.dispatchTouchEvent(ev);
	}
}
