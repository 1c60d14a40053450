package com.dorromex.ble.parser.interfaces;

import com.dorromex.ble.model.BeaconEvent;

/**
 * Turns the raw scan records of a scan into beacons, through the device parser that recognises each record.
 */
public interface BleScannerParser {

  /**
   * @param address    The address of the device that sent the record.
   * @param scanRecord The raw advertisement bytes.
   * @param rssi       The received signal strength.
   * @return The beacon, or {@code null} when no device parser recognises the record.
   */
  BeaconEvent parse(String address, byte[] scanRecord, int rssi);
}
