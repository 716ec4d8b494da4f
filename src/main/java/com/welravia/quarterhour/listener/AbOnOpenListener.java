/*
 * Callback pair that signals something was opened or closed.
 */
package com.welravia.quarterhour.listener;

public interface AbOnOpenListener {
    public void open();

    public void close();
}
