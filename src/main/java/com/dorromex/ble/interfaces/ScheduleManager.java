package com.dorromex.ble.interfaces;

/**
 * Schedules the next scan for when devices with BLE capability
 * are used on continuous scanning mode
 */
public interface ScheduleManager {

    /**
     * ScheduleManagerImpl waits one hour here, and two minutes for setNextScanImmediate.
     */
    void setNextScan();
    void setNextScanMaintenance();
    void setNextScanImmediate();
}
