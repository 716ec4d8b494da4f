/*
 * A plain ViewPager subclass with one constructor for creating it in code and one for inflating it
 * from layout XML.
 */
package com.welravia.quarterhour.activity.convenience;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 便民服务里的ViewPager；OnPageChangeListener沿用ViewPager的。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
