/*
 * Stand-in for LazyViewPager (android.support.v4.view), a ViewPager variant that is not part of
 * support-v4 r7 and is not served by any registry. A lazy pager: it instantiates through the
 * PagerAdapter only the current page (no neighbours are preloaded), shows only that page at full
 * size, and on setCurrentItem destroys the old page, instantiates the new one and reports
 * onPageSelected. It has no swipe gesture; pages change from code.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LazyViewPager extends ViewGroup {

	/**
	 * Only onPageSelected is ever called in this stub, from setCurrentItem and only when the page
	 * really changes; onPageScrolled and onPageScrollStateChanged never fire, whereas the
	 * ViewPager-style pager it imitates reports scroll offsets and scroll-state changes while
	 * pages move.
	 */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter mAdapter;
	private int mCurItem;
	/** 当前页由 adapter 返回的对象，未创建时为 null */
	private Object mCurObject;
	private OnPageChangeListener mOnPageChangeListener;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null && mCurObject != null) {
			mAdapter.startUpdate(this);
			mAdapter.destroyItem(this, mCurItem, mCurObject);
			mAdapter.finishUpdate(this);
		}
		mCurObject = null;
		mAdapter = adapter;
		mCurItem = clamp(mCurItem);
		populate();
		requestLayout();
	}


	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		item = clamp(item);
		if (item == mCurItem && mCurObject != null) {
			return;
		}
		boolean changed = item != mCurItem;
		mAdapter.startUpdate(this);
		if (mCurObject != null) {
			mAdapter.destroyItem(this, mCurItem, mCurObject);
			mCurObject = null;
		}
		mCurItem = item;
		mCurObject = mAdapter.instantiateItem(this, mCurItem);
		mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
		mAdapter.finishUpdate(this);
		requestLayout();
		invalidate();
		if (changed && mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(item);
		}
	}

	private int clamp(int item) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count <= 0 || item < 0) {
			return 0;
		}
		return Math.min(item, count - 1);
	}

	/** 创建当前页（如果还没有） */
	private void populate() {
		if (mAdapter == null || mAdapter.getCount() <= 0 || mCurObject != null) {
			return;
		}
		mAdapter.startUpdate(this);
		mCurObject = mAdapter.instantiateItem(this, mCurItem);
		mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
		mAdapter.finishUpdate(this);
	}

	private boolean isCurrentPage(View child) {
		return mAdapter != null && mCurObject != null && mAdapter.isViewFromObject(child, mCurObject);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	/** 只有当前页占满整个区域，其余子 View（adapter 未移除的）不占位置 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = r - l - getPaddingRight();
		int bottom = b - t - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (isCurrentPage(child)) {
				child.layout(left, top, right, bottom);
			} else {
				child.layout(left, top, left, top);
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
