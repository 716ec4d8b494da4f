/*
 * Wraps a MyPagerAdapter so a ViewPager can page without end. getCount reports a multiple of the
 * real page count close to MAX_PAGES, and each per-page call is passed on with the position
 * reduced modulo the real count. Update, view matching and saved-state calls go straight to the
 * wrapped adapter. Callers should set the pager to getStartItem so there is room to swipe both
 * ways.
 */
package com.welravia.quarterhour.activity.convenience;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环翻页的适配器：报告一个很大的页数，第position页交给真实适配器的第position % n页。
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	/**
	 * 总页数的上限。页数再大，ViewPager按页宽算的滚动位置会超出int。
	 */
	private static final int MAX_PAGES = 1000000;

	private MyPagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(MyPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 真实页数
	 */
	int getRealCount() {
		return adapter.getCount();
	}

	/**
	 * 起始页：总页数的中间，并且是真实页数的整数倍，对应真实的第0页，两边都能翻
	 */
	int getStartItem() {
		int n = getRealCount();
		if (n <= 0) {
			return 0;
		}
		// For n = 3: 1000000 / 3 = 333333, / 2 = 166666, times 3 gives 499998, and 499998 % 3 = 0,
		// so the pager opens on real page 0.
		return (MAX_PAGES / n / 2) * n;
	}

	@Override
	public int getCount() {
		int n = getRealCount();
		if (n <= 0) {
			return 0;
		}
		// Rounding down to a multiple of n makes the last position land on real page n - 1; for n
		// = 3 this gives 999999. With no real pages the count is 0, so the pager requests no pages
		// and the modulo below is not reached.
		return (MAX_PAGES / n) * n;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		adapter.restoreState(bundle, classLoader);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}
}
