/*
 * Schedules location retries on an Android Handler and counts them for the tracker.
 */
package com.dorromex.reporting;

import android.os.Handler;

/**
 * This class is responsible for scheduling AnalyticsTracker events.
 */
class ScheduleManagerImpl implements ScheduleManager {

    private int mRetryCount = 0;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so that thread must
     * have one, and retry callbacks run on it.
     */
    private Handler mHandler = getHandler();
    private ScheduleManagerTimerListener mTimerListener;

    @Override
    public void startLocationRetry(long locationRetryTime) {
        // Each call posts a separate runnable; earlier posts are not cancelled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimerListener != null) {
                    // Counted only when a listener is set, and before the listener is called, so
                    // it sees the new count; after the fifth run getRetryCount returns 5.
                    ++mRetryCount;
                    mTimerListener.onTimerEnded();
                }
            }
        }, locationRetryTime);
    }

    @Override
    public int getRetryCount() {
        return mRetryCount;
    }

    @Override
    public void resetRetryCount() {
        mRetryCount = 0;
    }

    @Override
    public void setTimerListener(ScheduleManagerTimerListener scheduleManagerTimerListener) {
        mTimerListener = scheduleManagerTimerListener;
    }

    protected Handler getHandler() {
        return new Handler();
    }

}
