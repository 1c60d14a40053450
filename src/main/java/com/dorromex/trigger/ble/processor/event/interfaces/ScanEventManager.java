package com.dorromex.trigger.ble.processor.event.interfaces;

import android.support.annotation.NonNull;

import com.dorromex.ble.model.BeaconEvent;

import java.util.List;

/**
 * Hands the beacons found by a scan to the trigger pipeline.
 */
public interface ScanEventManager {

    /**
     * @param beacons The beacons found by the scan.
     */
    void handleScanEvent(@NonNull List<BeaconEvent> beacons);
}
