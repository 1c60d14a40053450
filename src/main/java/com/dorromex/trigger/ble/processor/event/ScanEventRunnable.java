package com.dorromex.trigger.ble.processor.event;

import android.support.annotation.NonNull;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.model.dao.interfaces.BleTriggerDao;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.trigger.ble.utils.BeaconHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs in the background to avoid interrupting the scanner. Passes the event on to various processors.
 */
public class ScanEventRunnable implements Runnable {

    private final Queue<List<BeaconEvent>> mBeacons = new ConcurrentLinkedQueue<>();
    private BleTriggerDao mBleTriggerDao;

    private List<ScanEventProcessor> mEventProcessors;

    public ScanEventRunnable(@NonNull List<ScanEventProcessor> eventProcessors, @NonNull BleTriggerDao bleTriggerDao) {
        mEventProcessors = eventProcessors;
        mBleTriggerDao = bleTriggerDao;
    }

    void setBeacons(@NonNull List<BeaconEvent> beacons) {
        mBeacons.add(beacons);
    }

    /**
     * Each run handles one list queued through setBeacons, which must be called before the thread
     * starts. Runs take turns, so the stored trigger states are updated by one list at a time.
     */
    @Override
    public synchronized void run() {

        BleScanEventResult scanEventResult = getScanEventResult(mBeacons.poll());

        // Process event
        for (ScanEventProcessor scanEventProcessor : mEventProcessors) {
            // The list order is the pipeline order, and each processor gets the previous result.
            // The time processor only clears the raise flag that the range processor sets, and
            // reporting reads the resulting state, so range must come before both.
            scanEventResult = scanEventProcessor.handleEvent(scanEventResult);
        }
    }

    /**
     * Gets the scan event result based on the beacons provided. The stored triggers are matched to the beacons.
     *
     * @param beaconsEvents List of beaconEvents
     * @return scan event result, with the beacon events and all matching triggers
     */
    private BleScanEventResult getScanEventResult(List<BeaconEvent> beaconsEvents) {

        // Get related triggers
        List<AbstractBleTrigger> matchingAppleTriggers = mBleTriggerDao.selectMatchingAppleTriggers(beaconsEvents);
        // Both queries receive every beacon event regardless of profile; filtering by profile
        // happens in getBleScanEventList.
        List<AbstractBleTrigger> matchingEddystoneTriggers = mBleTriggerDao.selectMatchingEddystoneTriggers(beaconsEvents);

        // Get currently in range triggers
        List<AbstractBleTrigger> inRangeTriggers = mBleTriggerDao.selectInRangeTriggers();

        // A trigger matched by several beacons yields one scan event per beacon; beacons of any
        // other profile yield none.
        List<BleScanEvent> matchingScanEvents = getBleScanEventList(beaconsEvents, matchingAppleTriggers, matchingEddystoneTriggers);

        BleScanEventResult scanEventResult = new BleScanEventResult(matchingScanEvents, beaconsEvents);

        // In range triggers that no longer match a beacon are lost
        inRangeTriggers.removeAll(matchingAppleTriggers);
        inRangeTriggers.removeAll(matchingEddystoneTriggers);
        scanEventResult.setLostTriggers(inRangeTriggers);

        return scanEventResult;
    }

    /**
     * Compiles the list of scan events.
     *
     * @param beaconEvents             current beacon events
     * @param matchingAppleTriggers    current iBeacon triggers saved
     * @param matchingEddystoneTriggers current Eddystone triggers saved
     * @return a list of beacons and their matching triggers
     */
    private List<BleScanEvent> getBleScanEventList(List<BeaconEvent> beaconEvents, List<AbstractBleTrigger> matchingAppleTriggers, List<AbstractBleTrigger> matchingEddystoneTriggers) {
        List<BleScanEvent> scanEvents = new ArrayList<>();

        for (BeaconEvent eventBeacon : beaconEvents) {

            if (BeaconProfile.IBEACON == eventBeacon.getBeaconProfile()) {
                // Check the iBeacon matches
                scanEvents.addAll(getMatchingAppleTriggers(matchingAppleTriggers, eventBeacon));
            } else if (BeaconProfile.EDDYSTONE == eventBeacon.getBeaconProfile()) {
                // Check the Eddystone matches
                scanEvents.addAll(getMatchingEddystoneTriggers(matchingEddystoneTriggers, eventBeacon));
            }
        }

        return scanEvents;
    }

    /**
     * Returns list of matching Eddystone triggers for a given Eddystone beacon
     *
     * @param eddystoneTriggers List of all saved Eddystone triggers to check
     * @param eventBeacon       Information on the beacon that was discovered during scan
     * @return List of triggers associated with the beacon
     */
    private ArrayList<BleScanEvent> getMatchingEddystoneTriggers(List<AbstractBleTrigger> eddystoneTriggers, BeaconEvent eventBeacon) {
        ArrayList<BleScanEvent> scanEvents = new ArrayList<>();
        EddystoneBeaconDevice eventBeaconDevice = eventBeacon.getEddystoneBeaconDevice();

        for (AbstractBleTrigger bleTrigger : eddystoneTriggers) {

            // Every saved trigger is checked against each beacon, so the cost grows with triggers
            // times beacons.
            if (BeaconHelper.isSameEddystoneBeacon(bleTrigger, eventBeaconDevice)) {

                scanEvents.add(new BleScanEvent(bleTrigger, eventBeacon));
            }
        }

        return scanEvents;
    }

    /**
     * Returns list of matching iBeacon triggers for a given iBeacon
     *
     * @param appleTriggers List of all saved iBeacon triggers to check
     * @param eventBeacon   Information on the beacon that was discovered during scan
     * @return List of triggers associated with the beacon
     */
    private ArrayList<BleScanEvent> getMatchingAppleTriggers(List<AbstractBleTrigger> appleTriggers, BeaconEvent eventBeacon) {

        ArrayList<BleScanEvent> scanEvents = new ArrayList<>();
        AppleBeaconDevice eventBeaconDevice = eventBeacon.getAppleBeaconDevice();

        for (AbstractBleTrigger bleTrigger : appleTriggers) {

            if (BeaconHelper.isSameAppleBeacon(bleTrigger, eventBeaconDevice)) {

                scanEvents.add(new BleScanEvent(bleTrigger, eventBeacon));
            }
        }

        return scanEvents;
    }
}
