/*
 * Hands out one shared TapPointManager, created under a class lock on first request, and sets up
 * the logger with the given context on every call.
 */
package com.dorromex.tappoint;

import android.content.Context;

import com.dorromex.reporting.logger.Logger;

public class TapPoint {

    private static TapPointManager sTapPointManagerImpl;

    private TapPoint() {}

    public static TapPointManager getTapPointManager(Context context) {
        synchronized (TapPointManager.class) {
            if (sTapPointManagerImpl == null) {
                // Later calls reuse this instance, and their context only reaches the logger.
                sTapPointManagerImpl = new TapPointManagerImpl(context);
            }
        }

        Logger.createLogger(context);

        return sTapPointManagerImpl;
    }
}
