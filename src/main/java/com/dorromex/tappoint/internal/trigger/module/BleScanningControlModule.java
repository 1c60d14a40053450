/*
 * Declares the start and stop pair for BLE trigger scanning.
 */
package com.dorromex.tappoint.internal.trigger.module;

/**
 * Controls the BLE scanning for triggers.
 */
public interface BleScanningControlModule {

    void startScanning();

    void stopScanning();
}
