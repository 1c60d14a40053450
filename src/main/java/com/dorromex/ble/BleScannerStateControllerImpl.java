/*
 * Turns scanning on or off on request by writing the scanning-enabled flag to the config and
 * telling the scanner controller to start or stop. Starting also registers a config observer,
 * once, which restarts or stops continuous scanning whenever the beacon-scanning flag changes.
 */
package com.dorromex.ble;

import android.support.annotation.NonNull;

import com.dorromex.ble.interfaces.BleScannerController;
import com.dorromex.ble.interfaces.BleScannerStateController;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.ConfigObserver;

class BleScannerStateControllerImpl implements BleScannerStateController {

    private BleScannerController mScannerController;
    private ConfigManager mConfigManager;
    private BLEStateObserver mBleStateObserver;

    BleScannerStateControllerImpl(@NonNull final BleScannerController scannerController, @NonNull final ConfigManager configManager){
        mScannerController = scannerController;
        mConfigManager = configManager;
    }

    @Override
    public void startScanning(){
        // The null check in registerConfigObserver keeps repeated starts on a single observer.
        // stopScanning never removes it, so a later change to the beacon flag can still start
        // scanning.
        registerConfigObserver();
        mConfigManager.getBLEConfigEditor().setScanningEnabled(true).commit();
        mScannerController.startContinuousBleScanning();
    }

    @Override
    public void stopScanning(){
        mConfigManager.getBLEConfigEditor().setScanningEnabled(false).commit();
        mScannerController.stopContinuousBleScanning();
    }

    private void registerConfigObserver() {
        if(mBleStateObserver != null){
            return;
        }
        mBleStateObserver = new BLEStateObserver();
        mConfigManager.getConfigObservable().addObserver(mBleStateObserver);
    }


    class BLEStateObserver implements ConfigObserver {

        /**
         * This is captured when the observer is constructed. Only a change from this value acts:
         * true to false stops scanning, while a repeated true does nothing.
         */
        private boolean lastBeaconScanningState;

        BLEStateObserver() {
            lastBeaconScanningState = mConfigManager.getBLEConfig().isBeaconScanningEnabled();
        }

        @Override
        public void update(ConfigManager configManager) {
            boolean newBeaconScanningState = mConfigManager.getBLEConfig().isBeaconScanningEnabled();
            if (newBeaconScanningState != lastBeaconScanningState) {
                lastBeaconScanningState = newBeaconScanningState;
                if (newBeaconScanningState) {
                    mScannerController.startContinuousBleScanning();
                } else {
                    mScannerController.stopContinuousBleScanning();
                }
            }
        }
    }
}
