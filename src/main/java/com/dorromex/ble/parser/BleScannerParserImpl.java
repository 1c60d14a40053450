package com.dorromex.ble.parser;

import com.dorromex.ble.parser.interfaces.BleScannerParser;
import com.dorromex.ble.parser.interfaces.DeviceParser;
import com.dorromex.utility.Parameter;

import java.util.List;

class BleScannerParserImpl implements BleScannerParser {
  private List<DeviceParser> mParserList;

  public BleScannerParserImpl(List<DeviceParser> parserList) {
    super();
    Parameter.isNotNull(parserList, "Parameter parserList must not be null.");
    // The caller's list is kept by reference, so later changes to it are seen here.
    this.mParserList = parserList;
  }
}
