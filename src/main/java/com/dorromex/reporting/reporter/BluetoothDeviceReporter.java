package com.dorromex.reporting.reporter;

/**
 * The Interface Bluetooth Device Reporter.
 */
public interface BluetoothDeviceReporter {

    /**
     * Handle bluetooth reporting event.
     */
    void handleBluetoothReportingEvent();
}
