package com.dorromex.trigger.ble.model.dao.interfaces;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;

import java.util.List;

/**
 * Reads and writes the BLE triggers of the trigger database.
 */
public interface BleTriggerDao {

    /**
     * @return The stored iBeacon triggers matching one of the given beacons.
     */
    List<AbstractBleTrigger> selectMatchingAppleTriggers(List<BeaconEvent> beacons);

    /**
     * @return The stored Eddystone triggers matching one of the given beacons.
     */
    List<AbstractBleTrigger> selectMatchingEddystoneTriggers(List<BeaconEvent> beacons);

    /**
     * @return The stored triggers whose beacon is in range.
     */
    List<AbstractBleTrigger> selectInRangeTriggers();

    /**
     * @return {@code true} if every trigger was updated.
     */
    boolean updateTriggers(List<AbstractBleTrigger> updatedTriggers);

    /**
     * @return The number of triggers inserted, or a negative value on error.
     */
    long insertTriggers(List<AbstractBleTrigger> triggers);

    /**
     * @return The number of rows deleted.
     */
    int deleteTrigger(String serverId);

    /**
     * @return Every stored trigger.
     */
    List<AbstractBleTrigger> selectAllTriggers();

    /**
     * @return {@code true} if no trigger with the given server id is stored.
     */
    boolean isNewTrigger(String serverId);
}
