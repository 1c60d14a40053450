/*
 * Runs scanner actions when the JobScheduler starts a job, choosing by job id. The regular and
 * immediate scan jobs restart continuous scanning by stopping and then starting it. The
 * maintenance job runs one maintenance scan, and other ids do nothing.
 */
package com.dorromex.ble;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dorromex.ble.interfaces.BleScannerController;

/**
 * JobService to be scheduled by the JobScheduler.
 */
@TargetApi(21)
public class BleScannerJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if(params != null){
            BleScannerController bleScanner = getDependencyManager().getScannerController(getApplicationContext());
            if(params.getJobId() == ScheduleManagerImpl.SCAN_JOB_ID
                    || params.getJobId() == ScheduleManagerImpl.SCAN_JOB_IMMEDIATE_ID){
                bleScanner.stopContinuousBleScanning();
                bleScanner.startContinuousBleScanning();
            }
            else if(params.getJobId() == ScheduleManagerImpl.SCAN_JOB_MAINTENANCE_ID){
                bleScanner.startMaintenanceScan();
            }
        }
        // Returning false tells the JobScheduler the work finished on this call, so jobFinished is
        // never expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }
}
