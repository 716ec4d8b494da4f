/*
 * Reports horizontal scrolling: each edge reached, scrolling stopped, and the current X offset.
 */
package com.welravia.quarterhour.listener;

public interface AbOnScrollListener {
    void onScrollToLeft();

    void onScrollToRight();

    void onScrollStoped();

    void onScroll(int scrollX);
}
