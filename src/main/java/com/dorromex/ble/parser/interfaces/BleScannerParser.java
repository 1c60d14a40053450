package com.dorromex.ble.parser.interfaces;

/**
 * Parser type that declares no methods of its own.
 */
public interface BleScannerParser {
}
