/*
 * Adds nothing to NoScrollBarListView. It only passes on the three standard View constructors, so
 * it can be created in code or inflated from layout XML under this name.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.util.AttributeSet;

import com.welravia.quarterhour.widget.listview.NoScrollBarListView;

/**
 * 嵌在ScrollView中的ListView，显示全部行；与NoScrollBarListView是同一个控件。
 */
public class ListViewForScrollView extends NoScrollBarListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
