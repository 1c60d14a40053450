/*
 * Dispatches one raw scan record to the first device parser that recognises it and returns that
 * parser's event.
 */
package com.dorromex.ble.parser;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.ble.parser.interfaces.DeviceParser;
import com.dorromex.utility.Parameter;

import java.util.List;

class BleScannerParserImpl implements BleScannerParser {
  private List<DeviceParser> mParserList;

  public BleScannerParserImpl(List<DeviceParser> parserList) {
    super();
    // The list must be non-null; an empty list makes every parse return null.
    Parameter.isNotNull(parserList, "Parameter parserList must not be null.");
    this.mParserList = parserList;
  }

  @Override
  public BeaconEvent parse(String address, byte[] scanRecord, int rssi) {
    if (scanRecord != null) {
      // List order sets priority, since the first match wins. A null record or no match returns
      // null.
      for (DeviceParser parser : mParserList) {
        if (parser.canParseDevice(scanRecord)) {
          return parser.parseDevice(address, scanRecord, rssi);
        }
      }
    }
    return null;
  }
}
