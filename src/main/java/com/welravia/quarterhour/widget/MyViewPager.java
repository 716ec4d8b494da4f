/*
 * A LazyViewPager whose swipe paging can be switched off. One flag gates both touch entry points,
 * so when it is false the pager neither intercepts nor consumes touches, and pages change only
 * from code.
 */
package com.welravia.quarterhour.widget;

import android.content.Context;
import android.support.v4.view.LazyViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的ViewPager：setTouchIntercept(false) 后只能用代码切换页面。
 */
public class MyViewPager extends LazyViewPager {

	private boolean touchIntercept = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param touchIntercept 是否允许手指滑动翻页
	 */
	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拦截时事件直接交给页面里的控件
		return touchIntercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false without calling super means the pager ignores the gesture, and it goes
		// back to the parent views.
		return touchIntercept && super.onTouchEvent(ev);
	}
}
