package com.dorromex.ble.le.interfaces;

/**
 * Scans for Bluetooth LE beacons and hands what it found to its {@link BleScannerListener}.
 */
public interface BleScanner {
  /**
   * Starts a scan, which ends by itself after the configured scan duration.
   */
  void startScanning();

  /**
   * Stops the running scan, if any.
   */
  void stopScanning();

  /**
   * Sets the listener that hears the beacons found by a scan.
   */
  void setScanListener(BleScannerListener listener);
}
