/*
 * Compares the current time with a trigger's optional start and end dates and reports one of three
 * outcomes; a trigger with neither date is left undecided rather than counted as inside or
 * outside.
 */
package com.dorromex.trigger.ble.processor;

import com.dorromex.trigger.ble.model.AbstractBleTrigger;

import java.util.Calendar;
import java.util.Date;

/**
 * Decides whether a trigger is inside the date range of its schedule.
 */
public class BleTriggerDateProcessor {

    /**
     * Where the current time lies relative to a trigger's schedule.
     */
    public enum DateRangeStatus {
        INSIDE_DATE_RANGE,
        OUTSIDE_DATE_RANGE,
        /**
         * The trigger has no schedule.
         */
        NOT_DETERMINED
    }

    /**
     * @param trigger The trigger.
     * @param nowUtc  The current time in UTC.
     * @return NOT_DETERMINED for a trigger with neither start nor end date, OUTSIDE_DATE_RANGE before its start or
     * after its end, INSIDE_DATE_RANGE otherwise.
     */
    public DateRangeStatus isTriggerInsideDateRange(AbstractBleTrigger trigger, Calendar nowUtc) {
        final Date start = trigger.getStartDate();
        final Date end = trigger.getEndDate();
        if (start == null && end == null) {
            return DateRangeStatus.NOT_DETERMINED;
        }
        final Date now = nowUtc.getTime();
        // A null bound is ignored, and both tests are strict, so a time equal to the start or the
        // end counts as inside. With only a start set, any later time is inside; with only an end
        // set, any later time is outside.
        if ((start != null && now.before(start)) || (end != null && now.after(end))) {
            return DateRangeStatus.OUTSIDE_DATE_RANGE;
        }
        return DateRangeStatus.INSIDE_DATE_RANGE;
    }
}
