/*
 * Sets a wall-clock alarm that broadcasts a geo hex reset action three hours ahead, and runs a
 * delayed retry on a Handler that counts each firing and notifies the timer listener;
 * resetRetryCount puts the count back to zero.
 */
package com.dorromex.geo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dorromex.geo.geohex.GeoHexConstants;
import com.dorromex.utility.Parameter;

import java.util.Calendar;

/**
 * The {@link ScheduleManagerImpl} is an implementation of {@link ScheduleManager} which will handle
 * creating the next geofence reset using {@link AlarmManager}, and creating the location retry
 * delay.
 */
class ScheduleManagerImpl implements ScheduleManager {

    /**
     * Added to the current time with Calendar.HOUR, so a call at 10:00 sets the alarm for 13:00.
     */
    private static final int HOURS_BETWEEN_RESETS = 3;
    /**
     * Delay in milliseconds handed to postDelayed, so each retry fires two seconds after it is
     * started.
     */
    private static final int LOCATION_RETRY_TIME = 2000;

    private Context mContext;
    private Handler mHandler;
    private int mRetryCount = 0;
    private ScheduleManagerTimerListener mTimerListener;

    ScheduleManagerImpl(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mContext = context;
        // Obtained through the overridable factory method; a plain new Handler() binds to the
        // Looper of the constructing thread, so retries run on that thread.
        mHandler = getHandler();
    }

    @Override
    public void setNextGeofenceReset() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, HOURS_BETWEEN_RESETS);

        Intent geoHexIntent = new Intent(mContext, GeoBroadcastReceiver.class);
        geoHexIntent.setAction(GeoHexConstants.INTENT_GEOHEX_RESET_ACTION);
        geoHexIntent.setPackage(mContext.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // setting the alarm again replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(mContext, 0, geoHexIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmMgr = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void startLocationRetry() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the timer expires without counting or notifying.
                if (mTimerListener != null) {
                    mRetryCount = mRetryCount + 1;
                    mTimerListener.onTimerEnded();
                }
            }
        }, LOCATION_RETRY_TIME);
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
    public void setTimerListener(ScheduleManagerTimerListener timerListener) {
        mTimerListener = timerListener;
    }

    /**
     * Will return handler.
     * @return {@link Handler}
     */
    protected Handler getHandler() {
        return new Handler();
    }
}
