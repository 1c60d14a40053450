package com.dorromex.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorromex.ble.interfaces.BleScannerController;
import com.dorromex.ble.interfaces.ScheduleManager;

/**
 * This class contains the Bluetooth LE beacon scanner - this is the entry point for receiving
 * periodic schedule or discovering nearby beacons with the device's Bluetooth LE hardware.
 */
public class BleScannerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Resolved again on each onReceive, as a fresh receiver instance may handle every broadcast.
     */
    private BleScannerController mScannerController;
    private ScheduleManager mScheduleManager;

    public BleScannerBroadcastReceiver(){
    }

    /**
     * Receives Alarm set for periodic Scanning of beacons.
     *
     * @param context application's context
     * @param intent  intent containing caller details
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. Actions not listed below are ignored too.
        if(intent != null){
            resolveDependencies(context);
            String action = intent.getAction();
            if(BleScannerConstants.ACTION_PERFORM_SCAN.equals(action) || BleScannerConstants.ACTION_PERFORM_IMMEDIATE_SCAN.equals(action)) {
                mScannerController.startContinuousBleScanning();
            }
            else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
                mScannerController.startContinuousBleScanning();
                // Runs after startContinuousBleScanning, which itself calls setNextScan, so the
                // immediate request is made last.
                mScheduleManager.setNextScanImmediate();
            }
            else if(BleScannerConstants.ACTION_PERFORM_MAINTENANCE_SCAN.equals(action)){
                mScannerController.startMaintenanceScan();
            }
        }
    }


    /**
     * Subclasses can override this to supply a different factory.
     */
    protected DependencyFactory getDependencyFactory() {
        return DependencyFactory.getInstance();
    }


    private void resolveDependencies(Context context) {
        DependencyFactory dependencyFactory = getDependencyFactory();
        mScheduleManager = dependencyFactory.getScheduleManager(context);
        mScannerController = dependencyFactory.getScannerController(context);
    }
}
