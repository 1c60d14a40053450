package com.dorromex.ble.parser.interfaces;

public interface DeviceParser {
  /**
   * Reports whether this parser recognises the given raw scan record.
   */
  boolean canParseDevice(byte[] scanRecord);
}
