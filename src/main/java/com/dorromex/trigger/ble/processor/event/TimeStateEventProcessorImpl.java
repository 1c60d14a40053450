/*
 * Filters scan events by each trigger's start and end dates. For each matching scan event, it asks
 * the date processor for the trigger's status against the current UTC calendar. It clears the
 * raise-and-report flag unless that status allows raising, and stores the status on the event,
 * where the reporting processor reads it for its in/out reports.
 */
package com.dorromex.trigger.ble.processor.event;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.processor.BleTriggerDateProcessor;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.trigger.ble.utils.TimeHelperImpl;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * Processor that checks if the trigger is within its start and end date.
 */
public class TimeStateEventProcessorImpl implements ScanEventProcessor {

    private BleTriggerDateProcessor mDateProcessor;
    private TimeHelperImpl mTimeHelper;

    public TimeStateEventProcessorImpl(BleTriggerDateProcessor dateProcessor, TimeHelperImpl timeHelper) {
        Parameter.isNotNull(dateProcessor, "Parameter dateProcessor must not be null.");
        Parameter.isNotNull(timeHelper, "Parameter timeHelper must not be null.");
        mDateProcessor = dateProcessor;
        mTimeHelper = timeHelper;
    }

    @Override
    public BleScanEventResult handleEvent(BleScanEventResult eventResult) {

        // Only the matching scan events are visited, and the same result object is passed on with
        // its events' flags and statuses changed in place.
        List<BleScanEvent> scanEvents = eventResult.getMatchingScanEvents();

        // Handle triggers that relate to current beacons
        for (BleScanEvent scanEvent : scanEvents) {
            updateTrigger(scanEvent);
        }

        return eventResult;
    }

    /**
     * Check if trigger is within date range and modifies the {@link BleScanEvent} object with this information
     *
     * @param scanEvent information related to the discovered beacon and matching triggers
     */
    private void updateTrigger(BleScanEvent scanEvent) {
        BleTriggerDateProcessor.DateRangeStatus dateRangeStatus = getTriggerDateStatus(scanEvent.getBleTrigger());
        boolean isInDateRange = shouldRaiseTriggerGivenStartAndEndDates(dateRangeStatus);

        // Combining with AND means this step can only clear the flag, never set it: a flag already
        // true stays true only for an accepted status, while a false flag stays false whatever the
        // dates say.
        scanEvent.setShouldRaiseAndReport(scanEvent.shouldRaiseAndReport() && isInDateRange);
        scanEvent.setDateRangeStatus(dateRangeStatus);
    }

    private boolean shouldRaiseTriggerGivenStartAndEndDates(BleTriggerDateProcessor.DateRangeStatus dateRangeStatus) {

        // NOT_DETERMINED is accepted like INSIDE_DATE_RANGE, so a trigger whose dates cannot be
        // judged is still raised.
        return (dateRangeStatus == BleTriggerDateProcessor.DateRangeStatus.INSIDE_DATE_RANGE) || (dateRangeStatus == BleTriggerDateProcessor.DateRangeStatus.NOT_DETERMINED);
    }

    private BleTriggerDateProcessor.DateRangeStatus getTriggerDateStatus(AbstractBleTrigger processedTrigger) {

        // A fresh UTC calendar is fetched for every trigger checked.
        return mDateProcessor.isTriggerInsideDateRange(processedTrigger, mTimeHelper.getCalendarUtc());
    }
}
