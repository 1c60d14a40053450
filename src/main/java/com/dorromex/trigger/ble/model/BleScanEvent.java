/*
 * Pairs a BLE trigger with the beacon event that matched it and carries the results of processing
 * that pair: whether to raise and report it, its date range status and a previous state. The
 * trigger is required, while the beacon event is not checked. The other values are filled later
 * through setters, and BleScanEventResult reads shouldRaiseAndReport to choose triggers and
 * events.
 */
package com.dorromex.trigger.ble.model;

import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.trigger.ble.processor.BleTriggerDateProcessor;

import static com.dorromex.utility.Parameter.isNotNull;

public class BleScanEvent {

    private AbstractBleTrigger mBleTrigger;
    private BeaconEvent mBeaconEvent;
    /**
     * Defaults to false, so an event is neither raised nor reported unless the setter turns it on.
     */
    private boolean mShouldRaiseAndReport;
    private int mPreviousState;

    private BleTriggerDateProcessor.DateRangeStatus mDateRangeStatus;

    /**
     * Only the trigger is null-checked, so the beacon event may be null.
     */
    public BleScanEvent(AbstractBleTrigger bleTrigger, BeaconEvent beacon) {
        isNotNull(bleTrigger, "Parameter bleTrigger must not be null.");
        this.mBleTrigger = bleTrigger;
        this.mBeaconEvent = beacon;
    }

    public BeaconEvent getBeaconEvent() {
        return mBeaconEvent;
    }

    public AbstractBleTrigger getBleTrigger() {
        return mBleTrigger;
    }

    public boolean shouldRaiseAndReport() {
        return mShouldRaiseAndReport;
    }

    public void setShouldRaiseAndReport(boolean shouldRaiseAndReport) {
        this.mShouldRaiseAndReport = shouldRaiseAndReport;
    }

    public BleTriggerDateProcessor.DateRangeStatus getDateRangeStatus() {
        return mDateRangeStatus;
    }

    public void setDateRangeStatus(BleTriggerDateProcessor.DateRangeStatus dateRangeStatus) {
        this.mDateRangeStatus = dateRangeStatus;
    }

    public void setPreviousState(int previousState) {
        this.mPreviousState = previousState;
    }

    public int getPreviousState() {
        return mPreviousState;
    }

}
