/*
 * Builds analytics events for beacon range, network beacon and dwell transitions, and hands each
 * one to the tracker. Every public method gets a fresh builder from getAnalyticsEventBuilder,
 * bound to the stored context. It sets a name, the LOCATION type and a reportable object, adds any
 * properties, then sends the built event through the tracker with the same context. The context
 * and tracker are checked for null once, in the constructor, and shared by all calls. No other
 * state is kept, so the methods can be called in any order.
 */
package com.dorromex.trigger.ble;

import android.content.Context;

import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.reporting.model.AnalyticsEvent.AnalyticsEventBuilder;
import com.dorromex.reporting.model.EventType;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BeaconProximityEvent;
import com.dorromex.trigger.ble.processor.BleTriggerDateProcessor.DateRangeStatus;
import com.dorromex.utility.Parameter;

public class BleAnalyticsWrapper {

    /**
     * Reported as is_outside_date_range when the trigger is inside its date range, so "0" means
     * not outside.
     */
    private static final String REPORTING_DATE_IN_RANGE = "0";

    /**
     * Reported for every determined status other than INSIDE_DATE_RANGE.
     */
    private static final String REPORTING_DATE_OUT_OF_RANGE = "1";

    private static final String NAME_IN_RANGE = "Beacon Range Entered";

    private static final String NAME_RANGE_LEFT = "Beacon Range Left";

    private static final String PROPERTY_OUTSIDE_DATE = "is_outside_date_range";

    private static final String NETWORK_BEACON_ENTERED = "Network Beacon Entered";

    private static final String NETWORK_BEACON_LEFT = "Network Beacon Left";

    private static final String DWELL_STARTED = "Dwell Started";

    private static final String DWELL_TIME_OUT = "Dwell Time Out";

    private static final String DWELL_TIME_IN = "Dwell Time In";

    private static final String DWELL_COMPLETE = "Dwell Complete";

    private static final String TRIGGER_DWELL = "trigger_dwell";

    private static final String ELAPSED_DWELL = "elapsed_dwell";

    /**
     * Shared by every builder and send call; it is set only in the constructor.
     */
    private Context mContext;

    private AnalyticsTracker mTracker;

    public BleAnalyticsWrapper(final Context context, final AnalyticsTracker tracker) {
        Parameter.isNotNull(context, "Parameter context must not be null");
        Parameter.isNotNull(tracker, "Parameter tracker must not be null");

        this.mContext = context;
        this.mTracker = tracker;
    }

    /**
     * Reports a trigger's range being entered, then writes a standard log line after sending. For
     * example, INSIDE_DATE_RANGE adds is_outside_date_range "0", another determined status adds
     * "1", and NOT_DETERMINED leaves the property off.
     */
    public void sendInRangeEvent(final AbstractBleTrigger trigger, final DateRangeStatus dateStatus) {
        Parameter.isNotNull(trigger, "Parameter trigger must not be null");
        Parameter.isNotNull(dateStatus, "Parameter dateStatus must not be null");

        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(NAME_IN_RANGE)
                .setType(EventType.LOCATION)
                .setReportable(trigger);

        // The date flag is sent only when the date check gave an answer, so an undetermined status
        // is never reported as out of range.
        if (dateStatus != DateRangeStatus.NOT_DETERMINED) {
            eventBuilder.setProperty(PROPERTY_OUTSIDE_DATE, getDateStatusReportingValue(dateStatus));
        }

        mTracker.send(mContext, eventBuilder.build());
        Logger.logStandard("Entered the beacon range");
    }

    /**
     * Mirrors sendInRangeEvent with the range-left name and log message, and uses the same date
     * flag rules.
     */
    public void sendOutOfRangeEvent(final AbstractBleTrigger trigger, final DateRangeStatus dateStatus) {
        Parameter.isNotNull(trigger, "Parameter trigger must not be null");
        Parameter.isNotNull(dateStatus, "Parameter dateStatus must not be null");

        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(NAME_RANGE_LEFT)
                .setType(EventType.LOCATION)
                .setReportable(trigger);

        if (dateStatus != DateRangeStatus.NOT_DETERMINED) {
            eventBuilder.setProperty(PROPERTY_OUTSIDE_DATE, getDateStatusReportingValue(dateStatus));
        }

        mTracker.send(mContext, eventBuilder.build());
        Logger.logStandard("Left the beacon range");
    }

    /**
     * Network beacon events use the proximity event itself as the reportable, carry no extra
     * properties and write no log line.
     */
    public void sendNetworkBeaconEnteredEvent(final BeaconProximityEvent beaconProximityEvent) {

        Parameter.isNotNull(beaconProximityEvent, "Parameter beaconProximityEvent must not be null.");

        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(NETWORK_BEACON_ENTERED)
                .setType(EventType.LOCATION)
                .setReportable(beaconProximityEvent);

        mTracker.send(mContext, eventBuilder.build());

    }

    public void sendNetworkBeaconLeftEvent(final BeaconProximityEvent beaconProximityEvent) {
        Parameter.isNotNull(beaconProximityEvent, "Parameter beaconProximityEvent must not be null.");

        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(NETWORK_BEACON_LEFT)
                .setType(EventType.LOCATION)
                .setReportable(beaconProximityEvent);

        mTracker.send(mContext, eventBuilder.build());

    }

    /**
     * Only the trigger's configured dwell time is sent, turned to a string; no elapsed value
     * exists yet at the start.
     */
    public void sendDwellStartedEvent(final AbstractBleTrigger trigger) {
        Parameter.isNotNull(trigger, "Parameter trigger must not be null");
        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(DWELL_STARTED)
                .setReportable(trigger);
        eventBuilder.setType(EventType.LOCATION);
        eventBuilder.setProperty(TRIGGER_DWELL, String.valueOf(trigger.getDwellTime()));
        mTracker.send(mContext, eventBuilder.build());
    }

    /**
     * The time-out, time-in and complete events differ only in the name passed to sendDwellEvent.
     */
    public void sendDwellTimeOutEvent(final AbstractBleTrigger trigger, final int elapsedDwell) {
        sendDwellEvent(trigger, elapsedDwell, DWELL_TIME_OUT);
    }

    public void sendDwellTimeInEvent(final AbstractBleTrigger trigger, final int elapsedDwell) {
        sendDwellEvent(trigger, elapsedDwell, DWELL_TIME_IN);
    }

    public void sendDwellCompleteEvent(final AbstractBleTrigger trigger, final int elapsedDwell) {
        sendDwellEvent(trigger, elapsedDwell, DWELL_COMPLETE);
    }

    /**
     * Body shared by the three dwell outcome events: both trigger_dwell and elapsed_dwell are sent
     * as strings. For example, elapsedDwell 30 is sent as "30". The elapsed value is not
     * range-checked, so a negative or zero value is sent as given.
     */
    private void sendDwellEvent(final AbstractBleTrigger trigger, final int elapsedDwell, final String eventName) {
        Parameter.isNotNull(trigger, "Parameter trigger must not be null");

        AnalyticsEventBuilder eventBuilder = getAnalyticsEventBuilder(mContext);
        eventBuilder.setName(eventName)
                .setReportable(trigger);
        eventBuilder.setType(EventType.LOCATION);
        eventBuilder.setProperty(TRIGGER_DWELL, String.valueOf(trigger.getDwellTime()));
        eventBuilder.setProperty(ELAPSED_DWELL, String.valueOf(elapsedDwell));
        mTracker.send(mContext, eventBuilder.build());
    }

    /**
     * Starts from the out-of-range value and switches only on an exact INSIDE_DATE_RANGE match, so
     * any other status gives "1". The callers screen out NOT_DETERMINED before calling.
     */
    private String getDateStatusReportingValue(final DateRangeStatus triggerDateStatus) {
        String returnValue = REPORTING_DATE_OUT_OF_RANGE;
        if (triggerDateStatus == DateRangeStatus.INSIDE_DATE_RANGE) {
            returnValue = REPORTING_DATE_IN_RANGE;
        }
        return returnValue;
    }

    /**
     * Protected so a subclass can supply another builder. A new builder for each event keeps names
     * and properties from carrying over between events.
     */
    protected AnalyticsEventBuilder getAnalyticsEventBuilder(final Context context) {
        return new AnalyticsEventBuilder(context);
    }

}
