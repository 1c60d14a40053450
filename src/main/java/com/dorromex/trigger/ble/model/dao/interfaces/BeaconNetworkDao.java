package com.dorromex.trigger.ble.model.dao.interfaces;

import com.dorromex.trigger.ble.model.BeaconNetwork;

import java.util.List;

/**
 * Reads and writes the beacon networks of the trigger database.
 */
public interface BeaconNetworkDao {

    /**
     * @return Every stored network.
     */
    List<BeaconNetwork> selectAll();

    /**
     * @return The number of networks inserted, or a negative value on error.
     */
    long insert(List<BeaconNetwork> networks);

    /**
     * @return The number of networks deleted.
     */
    int deleteAll();
}
