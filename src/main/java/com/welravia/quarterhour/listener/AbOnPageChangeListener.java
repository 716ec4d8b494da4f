/*
 * Adds methods to ViewPager's page-change callbacks to attach a ViewPager, chain another listener,
 * select a page and refresh after data changes.
 */
package com.welravia.quarterhour.listener;

import android.support.v4.view.ViewPager;

public interface AbOnPageChangeListener extends ViewPager.OnPageChangeListener {

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    public void notifyDataSetChanged();

    void setViewPager(ViewPager viewPager, int position);

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int position);

}
