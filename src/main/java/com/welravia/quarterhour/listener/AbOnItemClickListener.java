/*
 * Callback that passes the position of a clicked item.
 */
package com.welravia.quarterhour.listener;

public interface AbOnItemClickListener {
    public void onClick(int position);
}
