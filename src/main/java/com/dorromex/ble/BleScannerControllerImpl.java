/*
 * Decides whether and how to scan for BLE beacons. Each entry point first checks the API level and
 * location permission, then copies the live Bluetooth hardware state into the BLE config. It then
 * starts or stops the low-power scanner where continuous scanning is supported, or the manual
 * scanner otherwise. Starting happens only when the config reports scanning, Bluetooth and beacon
 * scanning all enabled. Results from both scanners reach the shared notifier, but only low-power
 * results schedule a maintenance scan.
 */
package com.dorromex.ble;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.ble.interfaces.BleScannerController;
import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.interfaces.ScheduleManager;
import com.dorromex.ble.le.interfaces.BleScanner;
import com.dorromex.ble.le.interfaces.BleScannerListener;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.config.ConfigManager;
import com.dorromex.utility.PlatformUtil;

import java.util.List;

class BleScannerControllerImpl implements BleScannerController, BleScannerListener {

    public static final String API_WARNING = "Android level 18 or over required for scanning BLE beacons";
    public static final String PERMISSION_WARNING = "Location permission required for scanning BLE beacons";

    private static final String TAG = BleScannerControllerImpl.class.getSimpleName();

    private BleScanner mLowPowerScanner;
    private BleScanner mManualScanner;
    private BleScannerResultNotifier mNotifier;
    private ScheduleManager mScheduleManager;
    private ConfigManager mConfigManager;

    private final Context mContext;
    private PlatformUtil mPlatformUtil;


    BleScannerControllerImpl(@NonNull Context context){
        mContext = context;
        resolveDependencies(context);
    }

    @Override
    public void startMaintenanceScan(){
        if (canScan()) {
            updateBluetoothState();
            startScanIfEnabled(mManualScanner);
        }
    }

    @Override
    public void startContinuousBleScanning() {
        if (canScan()) {
            updateBluetoothState();
            if(mPlatformUtil.supportsContinuousBleScanning()){
                startScanIfEnabled(mLowPowerScanner);
            }
            else{
                startScanIfEnabled(mManualScanner);
            }
        }
        // This runs outside the canScan check, so the next periodic scan is still scheduled when
        // this attempt is skipped for a low API level or missing permission.
        mScheduleManager.setNextScan();
    }

    @Override
    public void stopContinuousBleScanning(){
        // Stopping passes the same checks as starting, so without location permission no stop call
        // reaches either scanner.
        if (canScan()) {
            updateBluetoothState();
            if(mPlatformUtil.supportsContinuousBleScanning()){
                stopScanIfEnabled(mLowPowerScanner);
            }
            else{
                stopScanIfEnabled(mManualScanner);
            }
        }
    }

    /**
     * This callback is registered only on the low-power scanner; manual scanner results go through
     * BleManualScannerListener, which notifies but schedules no maintenance scan.
     */
    @Override
    public void onScanComplete(@NonNull final List<BeaconEvent> scanResult) {
        mNotifier.notifyListeners(scanResult);
        if(mPlatformUtil.supportsContinuousBleScanning()) {
            mScheduleManager.setNextScanMaintenance();
        }
    }

    /**
     * The API level is checked before permission, so a device below the required level logs only
     * the API warning even if permission is also missing.
     */
    private boolean canScan() {
        boolean canScan = false;
        if(!mPlatformUtil.supportsBleScanning()){
            Log.w(TAG, API_WARNING);
        }
        else if(!mPlatformUtil.hasLocationPermission(mContext)) {
            Log.w(TAG, PERMISSION_WARNING);
        }
        else{
            canScan = true;
        }
        return canScan;
    }


    /**
     * All three flags must be true, so a config with scanning enabled but beacon scanning disabled
     * leaves the scanner idle. The Bluetooth flag is the value just written by
     * updateBluetoothState.
     */
    private synchronized void startScanIfEnabled(final BleScanner scanner) {
        boolean shouldScan = mConfigManager.getBLEConfig().isScanningEnabled();
        boolean bluetoothEnabled = mConfigManager.getBLEConfig().isBluetoothEnabled();
        boolean beaconEnabled = mConfigManager.getBLEConfig().isBeaconScanningEnabled();

        if (shouldScan && bluetoothEnabled && beaconEnabled) {
            scanner.startScanning();
        }
    }


    private synchronized void stopScanIfEnabled(final BleScanner scanner) {
        scanner.stopScanning();
    }

    private void resolveDependencies(Context context) {
        DependencyFactory dependencyFactory = getDependencyManager();
        mNotifier = dependencyFactory.getBleScannerNotifier(context);
        mScheduleManager = dependencyFactory.getScheduleManager(context);
        mConfigManager = dependencyFactory.getConfigManager(context);
        mLowPowerScanner = dependencyFactory.getBleScanner(context);
        // The controller is its own listener for the low-power scanner, so those results come back
        // through onScanComplete.
        mLowPowerScanner.setScanListener(this);
        mManualScanner = dependencyFactory.getBleManualScanner(context);
        mManualScanner.setScanListener(new BleManualScannerListener());
        mPlatformUtil = dependencyFactory.getPlatformUtil();
    }

    private boolean isBluetoothEnabled() {
        return getDependencyManager().getHardwareUtil().isBluetoothEnabled();
    }

    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }

    /**
     * This must run before startScanIfEnabled so that the Bluetooth flag it reads matches the
     * current hardware state rather than an older stored value.
     */
    private void updateBluetoothState(){
        mConfigManager.getBLEConfigEditor().setBluetoothEnabled(isBluetoothEnabled()).commit();
    }

    class BleManualScannerListener implements  BleScannerListener{
        @Override
        public void onScanComplete(List<BeaconEvent> scanResult) {
            mNotifier.notifyListeners(scanResult);
        }
    }
}
