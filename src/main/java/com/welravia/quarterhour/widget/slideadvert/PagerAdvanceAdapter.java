/*
 * Adapts a list of ready-made views to a ViewPager. instantiateItem adds the view for a position
 * to the container and returns the view itself as the page key. isViewFromObject matches by
 * identity, and destroyItem removes the view again. A null list gives zero pages.
 */
package com.welravia.quarterhour.widget.slideadvert;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一组View作为ViewPager的页面，每页一个View。
 */
public class PagerAdvanceAdapter extends PagerAdapter {

	private List<View> views;

	public PagerAdvanceAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reads the list that the constructor stored by reference.
		View view = views.get(position);
		// 一个View只能有一个父容器
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Index 0 puts the new page first among the container's children.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
