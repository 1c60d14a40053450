package com.dorromex.ble.interfaces;

/**
 * Used to verify that the current circumstances meet the required criteria
 * for the scan to take place and will then either start or stop the actual scan.
 */
public interface BleConstraintHandler {

    /**
     * Checks for required constraints and either starts or stops the scan
     */
    void startScanConstraining();
}
