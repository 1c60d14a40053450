package com.dorromex.trigger.ble.processor.event;

import com.dorromex.trigger.ble.BleAnalyticsWrapper;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.processor.BleTriggerDateProcessor;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.utility.Parameter;

import java.util.Set;

/**
 * Processor that fires in/out event reports
 */
public class ReportingEventProcessorImpl implements ScanEventProcessor {

    private BleAnalyticsWrapper mAnalyticsWrapper;

    public ReportingEventProcessorImpl(BleAnalyticsWrapper analyticsWrapper) {
        Parameter.isNotNull(analyticsWrapper, "Parameter analyticsWrapper must not be null.");
        mAnalyticsWrapper = analyticsWrapper;
    }

    @Override
    public BleScanEventResult handleEvent(BleScanEventResult eventResult) {

        Set<BleScanEvent> triggersToReport = eventResult.getScanEventsToReport();

        for (BleScanEvent scanEvent : triggersToReport) {

            // Reports whatever state the trigger holds now, so this processor has to run after the
            // one that sets the state.
            reportTriggerEvent(scanEvent.getBleTrigger(), scanEvent.getDateRangeStatus());
        }

        return eventResult;
    }

    /**
     * Reports whether the trigger is in range or out of range through the analytics wrapper
     *
     * @param triggerToReport Trigger information for the currently active trigger
     * @param dateStatus      Date range status of the trigger
     */
    private void reportTriggerEvent(AbstractBleTrigger triggerToReport, BleTriggerDateProcessor.DateRangeStatus dateStatus) {

        // Only states 1 and 2 produce a report; any other value is skipped without sending
        // anything.
        if (triggerToReport.getCurrentState() == AbstractBleTrigger.STATE_IN_RANGE) {

            // Trigger is in range
            mAnalyticsWrapper.sendInRangeEvent(triggerToReport, dateStatus);

        } else if (triggerToReport.getCurrentState() == AbstractBleTrigger.STATE_OUT_OF_RANGE) {

            // Trigger is out of range
            mAnalyticsWrapper.sendOutOfRangeEvent(triggerToReport, dateStatus);
        }
    }
}
