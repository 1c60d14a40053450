/*
 * Intent action names that the BLE broadcast receiver compares against; the first two start
 * continuous scanning and the third starts a maintenance scan.
 */
package com.dorromex.ble;

public final class BleScannerConstants {
    static final String ACTION_PERFORM_SCAN                 = "com.dorromex.ble.scanner.ACTION_PERFORM_SCAN";
    static final String ACTION_PERFORM_IMMEDIATE_SCAN       = "com.dorromex.ble.scanner.ACTION_PERFORM_IMMEDIATE_SCAN";
    static final String ACTION_PERFORM_MAINTENANCE_SCAN     = "com.dorromex.ble.scanner.ACTION_MAINTENANCE_WINDOW";


    private BleScannerConstants(){}

}
