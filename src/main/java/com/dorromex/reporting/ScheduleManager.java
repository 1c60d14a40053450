/*
 * Contract for delayed location retries: a retry counter, a way to reset it, and a listener called
 * when each delay ends.
 */
package com.dorromex.reporting;

public interface ScheduleManager {

    void startLocationRetry(long locationRetryTime);
    int getRetryCount();
    void resetRetryCount();
    void setTimerListener(ScheduleManagerTimerListener listener);

    interface ScheduleManagerTimerListener {
        void onTimerEnded();
    }

}
