/*
 * Fluent editor for the Bluetooth settings. Each setter returns the editor so calls can chain, and
 * commit() ends the edit.
 */
package com.dorromex.config;

import java.util.Set;

public interface BLEConfigEditor {
  BLEConfigEditor setScanningEnabled(boolean enabled);

  BLEConfigEditor setBluetoothEnabled(boolean enabled);

  BLEConfigEditor setLastBluetoothEventTime(long time);

  BLEConfigEditor setBeaconScanDuration(int scanDuration);

  BLEConfigEditor setBeaconScanInterval(int scanInterval);

  BLEConfigEditor setBeaconScanningEnabled(boolean enabled);

  BLEConfigEditor setBeaconGeohexes(Set<String> geohexes);

  /**
   * Call after the chained setters to finish the edit.
   */
  void commit();
}
