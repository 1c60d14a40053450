package com.dorromex.ble.parser.interfaces;

import com.dorromex.ble.model.BeaconEvent;

public interface DeviceParser {
  /**
   * Reports whether this parser recognises the given raw scan record.
   */
  boolean canParseDevice(byte[] scanRecord);

  /**
   * Parses a scan record this parser recognises.
   *
   * @param address    The address of the device that sent the record.
   * @param scanRecord The raw advertisement bytes.
   * @param rssi       The received signal strength.
   * @return The beacon, or {@code null} when the record carries no beacon identity.
   */
  BeaconEvent parseDevice(String address, byte[] scanRecord, int rssi);
}
