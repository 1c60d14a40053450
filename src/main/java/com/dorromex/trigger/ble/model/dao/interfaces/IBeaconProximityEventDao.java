package com.dorromex.trigger.ble.model.dao.interfaces;

import com.dorromex.trigger.ble.model.BeaconProximityEvent;

import java.util.List;

/**
 * Reads and writes the beacons of stored networks that are in range.
 */
public interface IBeaconProximityEventDao {

    /**
     * Stores a beacon that came in range.
     */
    void insert(BeaconProximityEvent beaconProximityEvent);

    /**
     * Removes a beacon that left range.
     */
    void delete(BeaconProximityEvent beaconProximityEvent);

    /**
     * @return The number of old events deleted.
     */
    int deleteOldEvents();

    /**
     * @return Every stored event.
     */
    List<BeaconProximityEvent> getBeaconProximityEvents();
}
