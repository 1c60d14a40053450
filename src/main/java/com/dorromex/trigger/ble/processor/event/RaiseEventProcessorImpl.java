/*
 * A pipeline step that takes the triggers the scan result marks for raising. It stores one event
 * record per trigger, all stamped with the same current UTC time, then sends them to the app's own
 * package as one broadcast. It returns the result unchanged.
 */
package com.dorromex.trigger.ble.processor.event;

import android.util.Log;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.processor.BleTriggerEventProcessor;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

public class RaiseEventProcessorImpl implements ScanEventProcessor {

    private static final String TAG = RaiseEventProcessorImpl.class.getSimpleName();
    private BleTriggerEventProcessor mTriggerEventProcessor;

    public RaiseEventProcessorImpl(BleTriggerEventProcessor triggerEventProcessor) {

        Parameter.isNotNull(triggerEventProcessor, "Parameter triggerEventProcessor must not be null.");

        mTriggerEventProcessor = triggerEventProcessor;
    }

    @Override
    public BleScanEventResult handleEvent(BleScanEventResult events) {

        List<AbstractBleTrigger> triggersToRaise = events.getTriggersToRaise();

        Log.d(TAG, String.format("Raising (%d)", triggersToRaise.size()));

        // Records are written before the broadcast. An empty list does nothing here, and
        // raiseEvent then sends no broadcast.
        mTriggerEventProcessor.recordTriggerEvents(triggersToRaise);
        // raiseEvent needs an ArrayList for the parcelable extra, so the list is copied into one.
        mTriggerEventProcessor.raiseEvent(new ArrayList<>(triggersToRaise));

        return events;
    }
}
