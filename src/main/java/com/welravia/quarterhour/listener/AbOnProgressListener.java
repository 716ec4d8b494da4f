/*
 * Reports progress as an int, then completion with a result code.
 */
package com.welravia.quarterhour.listener;

public interface AbOnProgressListener {
    public void onProgress(int progress);

    public void onComplete(final int resultCode);
}
