package com.dorromex.geo;

/**
 * Schedules the periodic geofence reset and the delayed location retries, and counts how many
 * retries have fired since the last reset of the count.
 */
public interface ScheduleManager {

    /**
     * Will set next geofence reset.
     */
    void setNextGeofenceReset();

    /**
     * Will start retry timer.
     */
    void startLocationRetry();

    /**
     * Will return the current retry count for this chain execution.
     * @return int - returns retry count.
     */
    int getRetryCount();

    /**
     * Will set retry count back to 0.
     */
    void resetRetryCount();

    /**
     * Sets a timer listener.
     * @param timerListener {@link ScheduleManagerTimerListener}
     */
    void setTimerListener(ScheduleManagerTimerListener timerListener);

    /**
     * The schedule manager timer listener is intended to notify that the {@link ScheduleManager}
     * has finished it's timer.
     */
    interface ScheduleManagerTimerListener {
        /**
         * Will be called once timer has ended.
         */
        void onTimerEnded();
    }
}
