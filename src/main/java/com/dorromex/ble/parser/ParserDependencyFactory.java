/*
 * Builds the scan-record parsers, with a fresh ProximityCalculator for each device parser.
 */
package com.dorromex.ble.parser;

import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.ble.parser.interfaces.DeviceParser;

import java.util.List;

/**
 * Creates the parsers of scan records.
 */
public class ParserDependencyFactory {

  /**
   * The device parsers are handed over as given, and their order is the order BleScannerParserImpl
   * receives them in.
   */
  public BleScannerParser getBleScannerParser(List<DeviceParser> deviceParsers) {
    return new BleScannerParserImpl(deviceParsers);
  }

  public DeviceParser getAppleParser() {
    return new AppleParserImpl(new ProximityCalculator());
  }

  public DeviceParser getEddystoneParser() {
    return new EddystoneParserImpl(new ProximityCalculator());
  }
}
