/*
 * Declares starting a maintenance scan and starting or stopping continuous BLE scanning.
 */
package com.dorromex.ble.interfaces;

public interface BleScannerController {

    void startMaintenanceScan();
    void startContinuousBleScanning();
    void stopContinuousBleScanning();
}
