/*
 * Subclass of XListView whose only addition is a public setter. It routes an AbOnListViewListener
 * to the protected setListViewListener, so refresh and load-more callbacks arrive the same way as
 * through setXListViewListener.
 */
package com.welravia.quarterhour.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.welravia.quarterhour.listener.AbOnListViewListener;

/**
 * 下拉刷新、加载更多的列表，与XListView是同一个控件，只是回调用AbOnListViewListener设置。
 */
public class AbPullListView extends XListView {

	public AbPullListView(Context context) {
		super(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAbOnListViewListener(AbOnListViewListener abOnListViewListener) {
		setListViewListener(abOnListViewListener);
	}
}
