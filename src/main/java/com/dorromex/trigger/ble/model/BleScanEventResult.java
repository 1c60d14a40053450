/*
 * Collects the outcome of one scan: the scan events that matched triggers, every beacon event
 * seen, and the triggers regarded as lost. The lists are kept by reference as passed in, so later
 * changes by callers show through the getters. The derived lists and set are rebuilt from the
 * matching scan events on every call.
 */
package com.dorromex.trigger.ble.model;

import com.dorromex.ble.model.BeaconEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dorromex.utility.Parameter.isNotNull;

public class BleScanEventResult {

    private List<BleScanEvent> mMatchingScanEvents;
    private List<AbstractBleTrigger> mLostTriggers;
    private List<BeaconEvent> mAllBeaconEvents;

    public BleScanEventResult(List<BleScanEvent> scanEvents, List<BeaconEvent> allBeaconEvents) {
        isNotNull(scanEvents, "Parameter scanEvents must not be null.");
        isNotNull(allBeaconEvents, "Parameter allBeaconEvents must not be null.");

        this.mMatchingScanEvents = scanEvents;
        this.mAllBeaconEvents = allBeaconEvents;
        // Starts empty so getLostTriggers never returns null, and the setter also rejects null.
        this.mLostTriggers = new ArrayList<AbstractBleTrigger>();
    }

    public List<BleScanEvent> getMatchingScanEvents() {
        return mMatchingScanEvents;
    }

    public List<BeaconEvent> getAllBeaconEvents() {
        return mAllBeaconEvents;
    }

    public List<AbstractBleTrigger> getLostTriggers() {
        return mLostTriggers;
    }

    public void setLostTriggers(List<AbstractBleTrigger> lostTriggers) {
        isNotNull(lostTriggers, "Parameter lostTriggers must not be null.");
        this.mLostTriggers = lostTriggers;
    }

    /**
     * Gives one entry per matching event, in list order, so a trigger shared by several events
     * appears several times.
     */
    public List<AbstractBleTrigger> getAllTriggers() {
        List<AbstractBleTrigger> result = new ArrayList<>();
        for (BleScanEvent scanEvent : mMatchingScanEvents) {
            result.add(scanEvent.getBleTrigger());
        }
        return result;
    }

    /**
     * Keeps only triggers whose scan event was flagged to raise and report, in list order and with
     * duplicates kept.
     */
    public List<AbstractBleTrigger> getTriggersToRaise() {
        List<AbstractBleTrigger> resultList = new ArrayList<>();
        for (BleScanEvent scanEvent : mMatchingScanEvents) {
            if (scanEvent.shouldRaiseAndReport()) {
                resultList.add(scanEvent.getBleTrigger());
            }
        }

        return resultList;
    }

    /**
     * BleScanEvent does not override equals or hashCode, so the set keeps each flagged event
     * object once by identity and does not preserve list order.
     */
    public Set<BleScanEvent> getScanEventsToReport() {
        Set<BleScanEvent> result = new HashSet<>();
        for (BleScanEvent scanEvent : mMatchingScanEvents) {
            if (scanEvent.shouldRaiseAndReport()) {
                result.add(scanEvent);
            }
        }
        return result;
    }

}
