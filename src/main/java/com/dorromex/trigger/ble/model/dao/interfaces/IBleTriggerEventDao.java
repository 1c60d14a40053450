package com.dorromex.trigger.ble.model.dao.interfaces;

import com.dorromex.trigger.ble.model.BleTriggerEvent;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes the raised trigger events of the trigger database.
 */
public interface IBleTriggerEventDao {

    /**
     * @return The events of the triggers of the given rate control raised since the given time.
     */
    List<BleTriggerEvent> selectTriggerEventsWithRateControlSinceTimestamp(String rateControlId, Date timestamp);

    /**
     * @return The number of expired events deleted.
     */
    int deleteExpiredTriggerEvents();

    /**
     * Stores a raised trigger event.
     */
    void insert(BleTriggerEvent triggerEvent);
}
