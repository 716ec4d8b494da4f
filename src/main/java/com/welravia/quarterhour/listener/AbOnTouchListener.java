/*
 * Forwards a raw MotionEvent to the implementer.
 */
package com.welravia.quarterhour.listener;

import android.view.MotionEvent;

public interface AbOnTouchListener {
    void onTouch(MotionEvent event);
}
