/*
 * Filters each scan result before passing it to the scan event manager. Eddystone beacons pass
 * only when they carry UID data, iBeacons always pass, and every other profile is dropped.
 */
package com.dorromex.ble;

import android.support.annotation.NonNull;

import com.dorromex.ble.interfaces.BleScannerResultNotifier;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventManager;

import java.util.ArrayList;
import java.util.List;

class BleScannerResultNotifierImpl implements BleScannerResultNotifier {

    private ScanEventManager mScanEventManager;

    public BleScannerResultNotifierImpl(@NonNull ScanEventManager scanEventManager) {
        mScanEventManager = scanEventManager;
    }

    @Override
    public void notifyListeners(List<BeaconEvent> scanResult) {
        ArrayList<BeaconEvent> filteredResult = getFilteredResult(scanResult);
        informListeners(filteredResult);
    }

    /**
     * This builds a fresh list and leaves the caller's list unchanged. An empty input gives an
     * empty list, which is still handed on to the event manager.
     */
    private ArrayList<BeaconEvent> getFilteredResult(List<BeaconEvent> scanResult) {
        ArrayList<BeaconEvent> devices = new ArrayList<>();
        for(BeaconEvent device : scanResult) {
            BeaconProfile profile = device.getBeaconProfile();
            if(BeaconProfile.EDDYSTONE == profile){
                if (device.getEddystoneBeaconDevice().hasUidData()){
                    devices.add(device);
                }
            }
            else if(BeaconProfile.IBEACON == profile){
                devices.add(device);
            }
        }
        return devices;
    }


    private void informListeners(List<BeaconEvent> filteredResult) {
        mScanEventManager.handleScanEvent(filteredResult);
    }

}
