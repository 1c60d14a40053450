package com.dorromex.trigger.ble.processor.event.interfaces;

import com.dorromex.trigger.ble.model.BleScanEventResult;

/**
 * One step of the trigger pipeline: takes the result of the step before and returns the result for the next.
 */
public interface ScanEventProcessor {

    /**
     * @param eventResult The result of the step before.
     * @return The result for the next step.
     */
    BleScanEventResult handleEvent(BleScanEventResult eventResult);
}
