/*
 * Posts Runnables to the main thread's queue. The Handler is bound to the main looper, so the
 * dispatcher can be built and used from any thread.
 */
package com.dorromex.tappoint.internal.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class UiThreadDispatcher {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param runnable The work to post to the main thread's queue.
     */
    public void postToUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }
}
