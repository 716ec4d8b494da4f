/*
 * Two callbacks: one asks for a refresh, one for more items.
 */
package com.welravia.quarterhour.listener;

public interface AbOnListViewListener {
	
    public void onRefresh();

    public void onLoadMore();
    
}
