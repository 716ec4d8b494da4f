/*
 * Callback that passes the index of the newly selected item.
 */
package com.welravia.quarterhour.listener;

public interface AbOnChangeListener {
    public void onChange(int itemSelected);
}
