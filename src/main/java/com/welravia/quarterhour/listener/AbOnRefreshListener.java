/*
 * Single callback that signals a refresh was requested.
 */
package com.welravia.quarterhour.listener;

public interface AbOnRefreshListener {
    public void onRefresh();
}
