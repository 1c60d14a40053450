/*
 * Read-only view of the Bluetooth and beacon scanning settings, including last event time, scan
 * timing and geohexes.
 */
package com.dorromex.config;

import java.util.Set;

public interface BLEConfig {
  boolean isScanningEnabled();

  boolean isBluetoothEnabled();

  long getLastBluetoothEventTime();

  int getBeaconScanDuration();

  int getBeaconScanInterval();

  boolean isBeaconScanningEnabled();

  Set<String> getBeaconGeohexes();
}
