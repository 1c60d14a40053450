/*
 * A thin layer over BleTriggerDao that stores, updates and deletes synced BLE triggers, keying
 * single-trigger calls by the trigger's server id. isNewTrigger lets a caller split a batch
 * between registerTriggers and updateTriggers. The list methods pass their lists to the DAO
 * unchanged.
 */
package com.dorromex.trigger.ble;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.dao.interfaces.BleTriggerDao;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * Keeps the synced BLE triggers in the trigger database.
 */
public class BleTriggerController {

    private final BleTriggerDao mBleTriggerDao;

    public BleTriggerController(BleTriggerDao bleTriggerDao) {
        Parameter.isNotNull(bleTriggerDao, "Parameter bleTriggerDao must not be null.");
        mBleTriggerDao = bleTriggerDao;
    }

    /**
     * @return {@code true} if no trigger with the same server id is stored.
     */
    public boolean isNewTrigger(AbstractBleTrigger trigger) {
        // A null trigger throws NullPointerException here, before the DAO is reached.
        return mBleTriggerDao.isNewTrigger(trigger.getServerId());
    }

    /**
     * Stores new triggers.
     */
    public void registerTriggers(List<AbstractBleTrigger> triggers) {
        mBleTriggerDao.insertTriggers(triggers);
    }

    /**
     * Replaces the stored rows of the given triggers.
     */
    public void updateTriggers(List<AbstractBleTrigger> triggers) {
        mBleTriggerDao.updateTriggers(triggers);
    }

    /**
     * Removes a trigger.
     */
    public void unregisterTrigger(AbstractBleTrigger trigger) {
        mBleTriggerDao.deleteTrigger(trigger.getServerId());
    }
}
