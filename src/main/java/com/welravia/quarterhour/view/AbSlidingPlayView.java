/*
 * A banner pager that moves to the next page every five seconds. init builds a FrameLayout holding
 * a ViewPager and a bottom row of dots, and addView is overridden so each child becomes a new page
 * and a new dot. mPlayRunnable advances one page and reposts itself while mPlaying is true.
 * startPlay and stopPlay switch that flag, and a finger on the pager holds playback until it
 * lifts. Selecting a page recolours the dots and passes the position to the change listener.
 */
package com.welravia.quarterhour.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welravia.quarterhour.listener.AbOnChangeListener;
import com.welravia.quarterhour.listener.AbOnItemClickListener;
import com.welravia.quarterhour.widget.slideadvert.PagerAdvanceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可自动轮播的图片页：addView(View) 加一页，底部一排小圆点标出当前页。
 */
public class AbSlidingPlayView extends LinearLayout {

	/** 自动翻页的间隔 */
	private static final long PLAY_INTERVAL = 5000;
	/**
	 * ARGB colours: opaque white marks the current page's dot, half-transparent white marks the
	 * others.
	 */
	private static final int DOT_ON = 0xFFFFFFFF;
	private static final int DOT_OFF = 0x80FFFFFF;

	private ViewPager mViewPager;
	private LinearLayout mPageLineLayout;
	/**
	 * The same list is handed to PagerAdvanceAdapter, which is notified after each page is added.
	 */
	private List<View> mPages = new ArrayList<View>();
	private PagerAdvanceAdapter mAdapter;
	private ListView mParentListView;
	private AbOnItemClickListener mOnItemClickListener;
	private AbOnChangeListener mOnChangeListener;
	private boolean mPlaying = false;
	/**
	 * Bound to the main looper, so the runnable changes views on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			int count = mPages.size();
			if (count > 1) {
				// Wraps from the last page back to the first; with 3 pages, item 2 goes to (2+1)%3
				// = 0. With one page or none nothing moves, but the timer keeps running.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			// The runnable reposts itself, so one startPlay keeps the cycle going until stopPlay
			// clears the flag.
			if (mPlaying) {
				mHandler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		FrameLayout frame = new FrameLayout(context);

		mViewPager = new ViewPager(context);
		mAdapter = new PagerAdvanceAdapter(mPages);
		mViewPager.setAdapter(mAdapter);
		frame.addView(mViewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int padding = dp(5);
		mPageLineLayout = new LinearLayout(context);
		mPageLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		mPageLineLayout.setGravity(Gravity.CENTER);
		mPageLineLayout.setPadding(padding, padding, padding, padding);
		frame.addView(mPageLineLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));

		// The frame is the only real child of this layout; pages live inside the pager.
		super.addView(frame, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePageLine(position);
				if (mOnChangeListener != null) {
					mOnChangeListener.onChange(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 滑动图片时不让外层列表抢走手势，手指按住时暂停轮播
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE stop the timer and keep the parent list from taking the gesture.
				// Every other action releases the list and, if playing, restarts the full
				// interval. Returning false lets the ViewPager still handle the touch.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (mParentListView != null) {
						mParentListView.requestDisallowInterceptTouchEvent(true);
					}
					mHandler.removeCallbacks(mPlayRunnable);
					break;
				default:
					if (mParentListView != null) {
						mParentListView.requestDisallowInterceptTouchEvent(false);
					}
					if (mPlaying) {
						mHandler.removeCallbacks(mPlayRunnable);
						mHandler.postDelayed(mPlayRunnable, PLAY_INTERVAL);
					}
					break;
				}
				return false;
			}
		});
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 添加一页
	 */
	@Override
	public void addView(View child) {
		// The index is taken before the add, so a click reports the page's 0-based position in the
		// order pages were added.
		final int position = mPages.size();
		mPages.add(child);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mAdapter.notifyDataSetChanged();

		View dot = new View(getContext());
		int size = dp(7);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.leftMargin = size / 2;
		lp.rightMargin = size / 2;
		mPageLineLayout.addView(dot, lp);
		// Recolours every dot, not just the new one; the first page added gets the on colour
		// because the current item is 0.
		updatePageLine(mViewPager.getCurrentItem());
	}

	private void updatePageLine(int current) {
		for (int i = 0; i < mPageLineLayout.getChildCount(); i++) {
			// Each dot gets its own drawable because the dots need different colours.
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == current ? DOT_ON : DOT_OFF);
			mPageLineLayout.getChildAt(i).setBackground(circle);
		}
	}

	/**
	 * 小圆点的水平位置，如 Gravity.RIGHT
	 */
	public void setPageLineHorizontalGravity(int gravity) {
		// The given horizontal gravity is combined with vertical centring, replacing the CENTER
		// set in init.
		mPageLineLayout.setGravity(gravity | Gravity.CENTER_VERTICAL);
	}

	/**
	 * 放在ListView里时传入，滑动图片时不让列表拦截手势
	 */
	public void setParentListView(ListView parentListView) {
		mParentListView = parentListView;
	}

	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setOnPageChangeListener(AbOnChangeListener onChangeListener) {
		mOnChangeListener = onChangeListener;
	}

	/**
	 * 开始自动轮播
	 */
	public void startPlay() {
		mPlaying = true;
		// Removing before posting keeps repeated startPlay calls from stacking timers that would
		// flip pages faster.
		mHandler.removeCallbacks(mPlayRunnable);
		mHandler.postDelayed(mPlayRunnable, PLAY_INTERVAL);
	}

	/**
	 * 停止自动轮播
	 */
	public void stopPlay() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlayRunnable);
	}
}
