package com.dorromex.trigger.ble.processor.event;

import com.dorromex.trigger.ble.BleAnalyticsWrapper;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;
import com.dorromex.trigger.ble.utils.ITimeHelper;
import com.dorromex.utility.Parameter;

import java.util.List;

/**
 * The processor that handles dwell triggers.
 */
public class DwellEventProcessorImpl implements ScanEventProcessor {

    private BleAnalyticsWrapper mAnalyticsWrapper;
    private ITimeHelper mTimeHelper;

    public DwellEventProcessorImpl(BleAnalyticsWrapper analyticsWrapper, ITimeHelper timeHelper) {

        Parameter.isNotNull(analyticsWrapper, "Parameter analyticsWrapper must not be null.");
        Parameter.isNotNull(timeHelper, "Parameter timeHelper must not be null.");

        mAnalyticsWrapper = analyticsWrapper;
        mTimeHelper = timeHelper;
    }

    /**
     * Checks to see if beacon is dwelling and tracks them and sends any required analytics.
     *
     * @param event that needs to be determined if we are dwelling or not.
     * @return the same event.
     */
    @Override
    public BleScanEventResult handleEvent(BleScanEventResult event) {

        List<BleScanEvent> scanEvents = event.getMatchingScanEvents();

        // Triggers that are being raised go through the full dwell state machine, which may cancel
        // the raise. The others only get the check that closes an open dwell.
        for (BleScanEvent scanEvent : scanEvents) {
            if (scanEvent.shouldRaiseAndReport()) {
                determineDwell(scanEvent);
            } else {
                determineScheduleExpiredWhileDwelling(scanEvent);
            }
        }

        return event;
    }

    /**
     * Method to determine whether we are dwelling for a particular event.
     */
    private void determineDwell(BleScanEvent scanEvent) {
        AbstractBleTrigger currentTrigger = scanEvent.getBleTrigger();
        int currentTime = mTimeHelper.getCurrentTimeSeconds();
        int currentTriggerDwellTime = currentTrigger.getDwellTime();

        if (isInTriggerWithDwell(currentTrigger, currentTriggerDwellTime)) {
            boolean shouldTrigger = false;
            // This is computed before any state change. It is only reported when first seen is
            // above 0, because while no dwell is open it would equal the current time.
            int dwellElapsed = currentTime - currentTrigger.getDwellTimeFirstSeen();

            if ((isInRange(currentTrigger))) {
                int previousState = scanEvent.getPreviousState();

                // The branch order matters. A dwell opens only when first seen is 0 and the
                // previous state is 2, and it continues while the elapsed time is below the dwell
                // time. After that, isDwellAchieved decides the outcome. For example, with a dwell
                // time of 30 and first seen at 100, the dwell continues at 120 (20 < 30) and is
                // met at 130 (30 >= 30).
                if (isDwellStarted(currentTrigger, previousState)) {
                    startDwell(currentTrigger, currentTime);
                } else if (isCurrentlyDwelling(currentTrigger, currentTime, currentTriggerDwellTime)) {
                    continueDwell(currentTrigger, currentTime, dwellElapsed, previousState);
                } else if (isDwellTimeMet(currentTrigger, currentTime, currentTriggerDwellTime)) {
                    shouldTrigger = isDwellAchieved(currentTrigger, currentTime, currentTriggerDwellTime, dwellElapsed, previousState);
                }
            } else if (isOutOfRangeButDwelling(currentTrigger, currentTime, currentTriggerDwellTime)) {
                mAnalyticsWrapper.sendDwellTimeOutEvent(currentTrigger, dwellElapsed);
            }
            // This can only turn raising off, so a dwell trigger is raised only on the scan where
            // its dwell completes.
            scanEvent.setShouldRaiseAndReport(scanEvent.shouldRaiseAndReport() && shouldTrigger);
        }
    }

    /**
     * Method to determine whether we are dwelling when the schedule has expired.
     */
    private void determineScheduleExpiredWhileDwelling(BleScanEvent scanEvent) {
        AbstractBleTrigger currentTrigger = scanEvent.getBleTrigger();
        int currentTime = mTimeHelper.getCurrentTimeSeconds();
        int currentTriggerDwellTime = currentTrigger.getDwellTime();

        if (isInTriggerWithDwell(currentTrigger, currentTriggerDwellTime)) {

            if (isInRange(currentTrigger) && isCurrentlyDwelling(currentTrigger, currentTime, currentTriggerDwellTime)) {
                int dwellElapsed = currentTime - currentTrigger.getDwellTimeFirstSeen();
                mAnalyticsWrapper.sendDwellTimeOutEvent(currentTrigger, dwellElapsed);
                // Resetting first seen to 0 closes the dwell, so isDwellStarted can open a new one
                // on a later scan.
                currentTrigger.setDwellTimeFirstSeen(0);
            }
        }
    }

    /**
     * Method to check if the current event is a trigger that is dwelling.
     */
    public boolean isInTriggerWithDwell(AbstractBleTrigger currentTrigger, int currentTriggerDwellTime) {
        // A dwell applies only when the dwell time is positive and getTriggerStates returns 1. A
        // zero or negative dwell time leaves the event untouched.
        return (currentTriggerDwellTime > 0 && currentTrigger.getTriggerStates() == AbstractBleTrigger.STATE_IN_RANGE);
    }

    /**
     * Method to check whether the trigger is in range.
     */
    private boolean isInRange(AbstractBleTrigger currentTrigger) {
        return currentTrigger.getCurrentState() == AbstractBleTrigger.STATE_IN_RANGE;
    }

    /**
     * Method to continue the current dwell.
     */
    private void continueDwell(AbstractBleTrigger currentTrigger, int currentTime, int dwellElapsed
            , int previousState) {
        currentTrigger.setDwellTimeLastSeen(currentTime);
        // A previous state of 2 matches the state isOutOfRangeButDwelling treats as out of range,
        // so the dwell-in event is sent only when the trigger returns to range during an open
        // dwell.
        if (previousState == AbstractBleTrigger.STATE_OUT_OF_RANGE) {
            mAnalyticsWrapper.sendDwellTimeInEvent(currentTrigger, dwellElapsed);
        }
    }

    /**
     * Method to determine whether the dwell has been achieved for the event.
     */
    private boolean isDwellAchieved(AbstractBleTrigger currentTrigger, int currentTime
            , int currentTriggerDwellTime, int dwellElapsed, int previousState) {
        boolean shouldTrigger = false;
        // Completion needs the last in-range sighting to be within one dwell time of now. For
        // example, with a dwell time of 30 and last seen at 100, the dwell completes at 130, but
        // at 131 it restarts from the current time.
        if (isDwellStillInTime(currentTrigger, currentTime, currentTriggerDwellTime)) {

            if (previousState == AbstractBleTrigger.STATE_OUT_OF_RANGE) {
                mAnalyticsWrapper.sendDwellTimeInEvent(currentTrigger, dwellElapsed);

            }
            shouldTrigger = true;
            // Clearing first seen ends this dwell, so later in-range scans cannot complete it a
            // second time.
            currentTrigger.setDwellTimeFirstSeen(0);
            mAnalyticsWrapper.sendDwellCompleteEvent(currentTrigger, dwellElapsed);
        } else { // still in range but passed dwell time better set first seen to now.
            startDwell(currentTrigger, currentTime);
        }
        return shouldTrigger;
    }

    /**
     * Method used to start a new dwell.
     */
    private void startDwell(AbstractBleTrigger currentTrigger, int currentTime) {
        currentTrigger.setDwellTimeFirstSeen(currentTime);
        currentTrigger.setDwellTimeLastSeen(currentTime);
        mAnalyticsWrapper.sendDwellStartedEvent(currentTrigger);
    }

    /**
     * Method used to determine whether dwell has just started.
     */
    private boolean isDwellStarted(AbstractBleTrigger currentTrigger, int previousState) {
        // A first seen of 0 means no dwell is open.
        return ((currentTrigger.getDwellTimeFirstSeen() == 0) && previousState == AbstractBleTrigger.STATE_OUT_OF_RANGE);
    }

    /**
     * Method to determine whether we are currently dwelling.
     */
    private boolean isCurrentlyDwelling(AbstractBleTrigger currentTrigger, int currentTime
            , int currentTriggerDwellTime) {
        // This uses strict less-than, so at exactly the dwell time isDwellTimeMet applies instead
        // of this check.
        return ((currentTrigger.getDwellTimeFirstSeen() > 0) &&
                (currentTime - currentTrigger.getDwellTimeFirstSeen() < currentTriggerDwellTime));
    }

    /**
     * Method used to determine whether the dwell time been met.
     */
    private boolean isDwellTimeMet(AbstractBleTrigger currentTrigger, int currentTime
            , int currentTriggerDwellTime) {
        return ((currentTrigger.getDwellTimeFirstSeen() > 0) &&
                (currentTime - currentTrigger.getDwellTimeFirstSeen() >= currentTriggerDwellTime));
    }

    /**
     * Method to determine whether the dwell is still within a specific time
     * period from the last received beacon-in event.
     */
    private boolean isDwellStillInTime(AbstractBleTrigger currentTrigger, int currentTime, int currentTriggerDwellTime) {
        return ((currentTime - currentTrigger.getDwellTimeLastSeen()) <= currentTriggerDwellTime);
    }

    /**
     * Method that checks if an event we were in and potentially dwelling went out before
     * the dwell time occurred.
     */
    private boolean isOutOfRangeButDwelling(AbstractBleTrigger currentTrigger, int currentTime, int currentTriggerDwellTime) {
        return AbstractBleTrigger.STATE_OUT_OF_RANGE == currentTrigger.getCurrentState() && isCurrentlyDwelling(currentTrigger, currentTime, currentTriggerDwellTime);
    }
}
