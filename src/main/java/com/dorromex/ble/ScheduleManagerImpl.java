/*
 * Schedules the next BLE scan either as a persisted JobScheduler job or as a wake-up alarm
 * broadcast, depending on what the platform supports. The three public entry points only choose a
 * delay and an ID: one hour for the regular scan, two minutes for the near-immediate one, and the
 * beacon scan interval plus a third for maintenance. Because each kind uses its own ID, scheduling
 * one kind replaces a pending entry of the same kind but not the others. The regular and immediate
 * paths schedule nothing when beacon scanning is disabled in the BLE config; the maintenance path
 * checks only continuous-scanning support.
 */
package com.dorromex.ble;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.config.BLEConfig;
import com.dorromex.config.ConfigManager;
import com.dorromex.utility.PlatformUtil;

import java.util.Calendar;

class ScheduleManagerImpl implements ScheduleManager {

    private static final String TAG = ScheduleManagerImpl.class.getName();
    private static final int SCAN_RESTART_SCHEDULE_MILLISECONDS = 1000 * 60 * 60;  // 1 hour
    private static final int SCAN_RESTART_SCHEDULE_MILLISECONDS_IMMEDIATE = 1000 * 60 * 2;  // 2 minute
    /**
     * Leeway added to the minimum latency to give the job's override deadline.
     */
    private static final int SCAN_TIME_OFFSET_MILLISECONDS = 6000;
    /**
     * Job IDs double as PendingIntent request codes on the alarm path, so they keep the three
     * schedules apart there as well.
     */
    static final int SCAN_JOB_ID = 5648;
    static final int SCAN_JOB_MAINTENANCE_ID = 5649;
    static final int SCAN_JOB_IMMEDIATE_ID = 5650;

    private Context mContext;
    private PlatformUtil mPlatformUtil;
    private ConfigManager mConfigManager;

    ScheduleManagerImpl(@NonNull Context context,
                           @NonNull ConfigManager configManager,
                           @NonNull PlatformUtil platformUtil) {
        mContext = context;
        mConfigManager = configManager;
        mPlatformUtil = platformUtil;
    }

    @Override
    public void setNextScan() {
        setNextScanForTime(SCAN_RESTART_SCHEDULE_MILLISECONDS, SCAN_JOB_ID);
    }

    @Override
    public void setNextScanImmediate() {
        setNextScanForTime(SCAN_RESTART_SCHEDULE_MILLISECONDS_IMMEDIATE, SCAN_JOB_IMMEDIATE_ID);
    }

    @Override
    public void setNextScanMaintenance() {
        // Maintenance always uses an alarm, even where job services are supported, and is skipped
        // entirely without continuous scanning support.
        if (mPlatformUtil.supportsContinuousBleScanning()) {
            scheduleScanSupport(getMaintenanceScanWaitTime(),
                    BleScannerConstants.ACTION_PERFORM_MAINTENANCE_SCAN, SCAN_JOB_MAINTENANCE_ID);
        }
    }

    /**
     * Continuous scanning with job service support uses JobScheduler with the given time;
     * continuous scanning without it uses an alarm with the given time; without continuous
     * scanning the alarm uses the configured beacon scan interval and the given time is ignored.
     */
    void setNextScanForTime(int time, int jobId) {
        final BLEConfig config = mConfigManager.getBLEConfig();

        if (config.isBeaconScanningEnabled()) {
            if (mPlatformUtil.supportsContinuousBleScanning()) {
                if (mPlatformUtil.supportsJobService()) {
                    try {
                        scheduleScan(time, jobId);
                    } catch (final Exception exception) {
                        // Scheduling failures are only logged; no alarm is set in their place.
                        Log.e(TAG, "exception", exception);
                    }
                } else {
                    scheduleScanSupport(time, BleScannerConstants.ACTION_PERFORM_SCAN, jobId);
                }
            } else {
                scheduleScanSupport(config.getBeaconScanInterval(),
                        BleScannerConstants.ACTION_PERFORM_SCAN, jobId);
            }
        }
    }

    private void scheduleScanSupport(final int waitTime, final String actionName,
                                     final int requestCode) {
        final Calendar calendar = Calendar.getInstance();

        // Trigger time is the current wall-clock time plus waitTime milliseconds; RTC_WAKEUP wakes
        // the device when it comes due.
        calendar.add(Calendar.MILLISECOND, waitTime);

        final Intent intent = new Intent(mContext, BleScannerBroadcastReceiver.class);
        intent.setAction(actionName);

        // FLAG_UPDATE_CURRENT returns the matching PendingIntent for this request code and action,
        // so the cancel below removes any earlier alarm for the same schedule before the new one
        // is set.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleScan(final int waitTime, int jobId) {

        final JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        final ComponentName serviceComponent = new ComponentName(mContext,
                BleScannerJobService.class);

        final JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);

        // Minimum latency is the earliest run time and the deadline forces a run at most 6000 ms
        // later, e.g. a one hour wait gives 3600000 ms latency and a 3606000 ms deadline.
        builder.setOverrideDeadline(waitTime + SCAN_TIME_OFFSET_MILLISECONDS);
        builder.setMinimumLatency(waitTime);
        // Persisted jobs are kept across a device reboot.
        builder.setPersisted(true);

        if (jobScheduler != null) {
            // Scheduling with the ID of a pending job replaces that job.
            jobScheduler.schedule(builder.build());
        }
    }

    private int getMaintenanceScanWaitTime() {
        final BLEConfig config = mConfigManager.getBLEConfig();
        // Integer division, e.g. an interval of 30000 ms gives 30000 + 10000 = 40000 ms; an
        // interval under 3 adds nothing.
        return config.getBeaconScanInterval() + (config.getBeaconScanInterval() / 3);
    }
}
