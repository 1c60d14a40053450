package com.dorromex.trigger.ble.processor.event;

import android.util.Log;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.Proximity;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleScanEvent;
import com.dorromex.trigger.ble.model.BleScanEventResult;
import com.dorromex.trigger.ble.processor.event.interfaces.ScanEventProcessor;

import java.util.List;

/**
 * Processor that checks whether a trigger is activated by a beacon based on its desired proximity and current proximity states.
 * This is the main handler of trigger state and updates the trigger state according to the known beacons being tracked.
 */
public class RangeStateEventProcessorImpl implements ScanEventProcessor {
    private static final String TAG = RangeStateEventProcessorImpl.class.getSimpleName();

    /**
     * Lost triggers become scan events with a null beacon, so their proximity turns UNKNOWN and
     * they are evaluated alongside the matching ones.
     */
    @Override
    public BleScanEventResult handleEvent(BleScanEventResult eventResult) {

        List<BleScanEvent> scanEvents = eventResult.getMatchingScanEvents();
        List<AbstractBleTrigger> lostTriggers = eventResult.getLostTriggers();
        Log.d(TAG, String.format("In (%d), Out (%d)", scanEvents.size(), lostTriggers.size()));

        // Add lost triggers as scan events without a beacon
        for (AbstractBleTrigger lostTrigger : lostTriggers) {
            BleScanEvent lostScanEvent = new BleScanEvent(lostTrigger, null);
            scanEvents.add(lostScanEvent);
        }

        // Handle matching triggers
        for (BleScanEvent scanEvent : scanEvents) {
            updateTrigger(scanEvent);
        }

        return eventResult;
    }

    /**
     * Updates the state of the trigger depending on the proximity of the beacon associated to the matching trigger
     *
     * @param scanEvent Information on the latest discovered beacon with associated trigger information
     */
    private void updateTrigger(BleScanEvent scanEvent) {
        AbstractBleTrigger bleTrigger = scanEvent.getBleTrigger();

        bleTrigger.setCurrentProximity(getTriggerProximity(scanEvent.getBeaconEvent()));

        int originalTriggerState = bleTrigger.getCurrentState();
        // The old state must be captured before setState overwrites it, since it is the only
        // record of the transition.
        scanEvent.setPreviousState(originalTriggerState);

        int newState;
        // Relies on Proximity declaration order: a current proximity declared at or before the
        // trigger's desired one gives state 1, and anything later gives state 2.
        if (bleTrigger.getCurrentProximity().ordinal() <= bleTrigger.getTriggerProximity().ordinal()) {
            // Must be inside or right at desired proximity / accuracy
            newState = AbstractBleTrigger.STATE_IN_RANGE;
        } else {
            // Must be outside proximity and accuracy
            newState = AbstractBleTrigger.STATE_OUT_OF_RANGE;
        }

        bleTrigger.setState(newState);
        // A dwell trigger whose trigger states is exactly 1 raises on every update, even when the
        // state is unchanged or is 2.
        if (bleTrigger.getDwellTime() > 0 && bleTrigger.getTriggerStates() == AbstractBleTrigger.STATE_IN_RANGE) {
            // Update on dwelling event
            scanEvent.setShouldRaiseAndReport(true);
        } else if (isNewState(newState, originalTriggerState) &&
                shouldTriggerOnState(bleTrigger.getTriggerStates(), newState)) {

            // The original state is different to the new state and the state should trigger
            scanEvent.setShouldRaiseAndReport(true);
        }
    }

    private boolean isNewState(int newState, int originalState) {
        return originalState != newState;
    }

    /**
     * Treats intendedState as a bitmask of states 1 and 2. Example: intended 3, new 2 gives 3 & 2
     * = 2, so it raises; intended 1, new 2 gives 0, so it does not.
     */
    private boolean shouldTriggerOnState(int intendedState, int newState) {
        return (intendedState & newState) == newState;
    }

    /**
     * Returns the proximity of the beacon (from the beacon event)
     *
     * @param beacon a beacon
     * @return the beacon proximity
     */
    private Proximity getTriggerProximity(BeaconEvent beacon) {
        // A null event, or a profile other than iBeacon or Eddystone, stays UNKNOWN.
        Proximity proximity = Proximity.UNKNOWN;

        if (beacon != null) {

            if (BeaconProfile.IBEACON == beacon.getBeaconProfile()) {

                // iBeacon proximity
                proximity = beacon.getAppleBeaconDevice().getProximity();

            } else if (BeaconProfile.EDDYSTONE == beacon.getBeaconProfile()) {

                // Eddystone proximity
                proximity = beacon.getEddystoneBeaconDevice().getProximity();
            }
        }
        return proximity;
    }
}
