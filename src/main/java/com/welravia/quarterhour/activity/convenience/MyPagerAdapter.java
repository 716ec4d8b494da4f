package com.welravia.quarterhour.activity.convenience;

import android.support.v4.view.PagerAdapter;

/**
 * 真实页面的适配器，由InfiniteLoopViewPagerAdapter包装成循环翻页。
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
