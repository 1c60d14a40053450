/*
 * A pipeline step that saves every trigger in the scan result, not only the matched ones, through
 * one batch DAO call. It then returns the same result object unchanged, so the next step sees
 * exactly what this one received.
 */
package com.dorromex.trigger.ble.processor.event;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.model.dao.interfaces.BleTriggerDao;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.utility.Parameter;

import java.util.List;

public class PersistenceEventProcessorImpl implements ScanEventProcessor {

    private BleTriggerDao mTriggerDao;

    public PersistenceEventProcessorImpl(BleTriggerDao bleTriggerDao) {
        Parameter.isNotNull(bleTriggerDao, "Parameter bleTriggerDao must not be null.");
        mTriggerDao = bleTriggerDao;
    }

    @Override
    public BleScanEventResult handleEvent(BleScanEventResult events) {

        List<AbstractBleTrigger> triggersToPersist = events.getAllTriggers();
        mTriggerDao.updateTriggers(triggersToPersist);

        return events;
    }
}
