/*
 * ListView that hides its vertical scrollbar and measures itself tall enough for every row, so a
 * parent such as a ScrollView does the scrolling.
 */
package com.welravia.quarterhour.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部行的高度测量自己，可以放进ScrollView里。
 */
public class NoScrollBarListView extends ListView {

	public NoScrollBarListView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
	}

	public NoScrollBarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}

	public NoScrollBarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给到最大，ListView就会量出所有行的总高度
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
