package com.dorromex.trigger.ble.processor.event;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.trigger.ble.BleAnalyticsWrapper;
import com.dorromex.trigger.ble.model.BeaconNetwork;
import com.dorromex.trigger.ble.model.BeaconProximityEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.model.dao.interfaces.BeaconNetworkDao;
import com.dorromex.trigger.ble.model.dao.interfaces.IBeaconProximityEventDao;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which network beacons are in view from one scan to the next. It sends entered and left
 * analytics and keeps the stored proximity events in step with what is visible.
 */
public class BeaconNetworkEventProcessorImpl implements ScanEventProcessor {

    private IBeaconProximityEventDao mBeaconProximityEventDao;
    private BleAnalyticsWrapper mAnalyticsWrapper;
    private BeaconNetworkDao mBeaconNetworkDao;

    public BeaconNetworkEventProcessorImpl(IBeaconProximityEventDao beaconProximityEventDao,
                                           BleAnalyticsWrapper analyticsWrapper, BeaconNetworkDao beaconNetworkDao) {

        Parameter.isNotNull(beaconProximityEventDao, "Parameter beaconProximityEventDao must not be null.");
        Parameter.isNotNull(analyticsWrapper, "Parameter analyticsWrapper must not be null.");
        Parameter.isNotNull(beaconNetworkDao, "Parameter beaconNetworkDao must not be null.");

        mBeaconProximityEventDao = beaconProximityEventDao;
        mAnalyticsWrapper = analyticsWrapper;
        mBeaconNetworkDao = beaconNetworkDao;
    }

    /**
     * Old rows are deleted before the comparison. A beacon whose stored event was removed here but
     * is still visible is therefore reported as entered again.
     */
    @Override
    public BleScanEventResult handleEvent(BleScanEventResult event) {

        // Get rid of old events.
        deleteOldEvents();

        // Process the beacons have been scanned.
        processScannedBeacons(event);

        return event;
    }

    /**
     * Processes the all the visible beacons and determines if any events need to be fired.
     *
     * @param event The current beacon scan event.
     */
    public void processScannedBeacons(BleScanEventResult event) {

        // Get all the visible beacons from the network.
        List<BeaconProximityEvent> currentlyVisibleBeacons = convertBeaconsToProximityEvents(event.getAllBeaconEvents());

        // Get all previously seen beacons that have previously been written to the database.
        List<BeaconProximityEvent> previouslySeenBeacons = mBeaconProximityEventDao.getBeaconProximityEvents();

        // Determine the new beacons in sight.
        List<BeaconProximityEvent> newBeacons = new ArrayList<>(currentlyVisibleBeacons);
        // Both differences compare through BeaconProximityEvent.equals. What that equality
        // includes decides whether a beacon that is still visible counts as new.
        newBeacons.removeAll(previouslySeenBeacons);

        // Determine which beacons aren't being seen anymore.
        List<BeaconProximityEvent> noLongerSeenBeacons = new ArrayList<>(previouslySeenBeacons);
        noLongerSeenBeacons.removeAll(currentlyVisibleBeacons);

        // Process the new beacon proximity events.
        for (BeaconProximityEvent newBeacon : newBeacons) {
            mAnalyticsWrapper.sendNetworkBeaconEnteredEvent(newBeacon);
            // The event is stored so that the next scan finds it among the previously seen
            // beacons.
            mBeaconProximityEventDao.insert(newBeacon);
        }

        // Process the beacons that have been lost.
        for (BeaconProximityEvent noLongerSeenBeacon : noLongerSeenBeacons) {
            mAnalyticsWrapper.sendNetworkBeaconLeftEvent(noLongerSeenBeacon);
            // Deleting the row means that a beacon which reappears later is reported as entered
            // again.
            mBeaconProximityEventDao.delete(noLongerSeenBeacon);
        }
    }

    /**
     * Deletes the old beacon events from the database.
     */
    private void deleteOldEvents() {
        mBeaconProximityEventDao.deleteOldEvents();
    }

    /**
     * Converts the beacons into proximity events.
     *
     * @param scannedBeacons The beacons that have been seen at the current time.
     * @return The beacons in the beacon scan result to proximity events.
     */
    private List<BeaconProximityEvent> convertBeaconsToProximityEvents(List<BeaconEvent> scannedBeacons) {

        // Get all beacons in this network.
        List<BeaconNetwork> beaconNetwork = mBeaconNetworkDao.selectAll();

        // Determine the current time in seconds.
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);

        // Convert the beacon events to proximity events.
        List<BeaconProximityEvent> beacons = new ArrayList<>();
        // Beacons that match no stored network are dropped. With an empty network table, nothing
        // counts as visible and every stored event is treated as lost. All events from one scan
        // share the same timestamp in seconds.
        for (BeaconEvent scannedBeacon : scannedBeacons) {
            if (isBeaconInNetwork(beaconNetwork, scannedBeacon)) {
                BeaconProximityEvent beaconProximityEvent = new BeaconProximityEvent(scannedBeacon, currentTimestamp);
                beacons.add(beaconProximityEvent);
            }
        }

        return beacons;
    }

    /**
     * Determines if the beacon identifier is found in the beacon network.
     *
     * @param beaconNetwork The list of the beacons to check.
     * @param scannedBeacon The beacon event that has been scanned.
     * @return True if the beacon found in the beacon network.
     */
    private boolean isBeaconInNetwork(List<BeaconNetwork> beaconNetwork, BeaconEvent scannedBeacon) {
        boolean isInNetwork = false;

        // Determine the beacon network identifier.
        String id = null;
        // Only iBeacon (by UUID) and Eddystone (by namespace) produce an identifier. Any other
        // profile leaves it null and never matches a network.
        if (BeaconProfile.IBEACON == scannedBeacon.getBeaconProfile()) {
            id = scannedBeacon.getAppleBeaconDevice().getUuid();
        } else if (BeaconProfile.EDDYSTONE == scannedBeacon.getBeaconProfile()) {
            id = scannedBeacon.getEddystoneBeaconDevice().getNamespace();
        }

        // Try to find the identifier in the beacon network.
        if (id != null) {
            for (BeaconNetwork network : beaconNetwork) {
                // The match ignores case, so an upper-case UUID matches the same identifier stored
                // in lower case.
                if (id.equalsIgnoreCase(network.getNetworkIdentifier())) {
                    isInNetwork = true;
                    break;
                }
            }
        }
        return isInNetwork;
    }
}
