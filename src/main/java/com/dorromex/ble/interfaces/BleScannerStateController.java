/*
 * Declares the start and stop calls that Scanner.getInstance hands out.
 */
package com.dorromex.ble.interfaces;

public interface BleScannerStateController {
    void startScanning();
    void stopScanning();
}
