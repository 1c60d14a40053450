package com.dorromex.ble.interfaces;

import com.dorromex.ble.model.BeaconEvent;

import java.util.List;

/**
 * Notifies external callbacks when a BLE scan completes
 *
 */

public interface BleScannerResultNotifier {

    /**
     * Receives the beacon events found by one completed scan.
     */
    void notifyListeners(List<BeaconEvent> discoveredBeaconEvents);
}
