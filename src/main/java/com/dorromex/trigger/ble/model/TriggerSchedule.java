/*
 * Holds the start and end dates of a trigger's schedule exactly as given; the class neither reads
 * nor checks them, so their order and any nulls are left to its callers.
 */
package com.dorromex.trigger.ble.model;

import java.util.Date;

/**
 * The date range in which a trigger may be raised.
 */
public class TriggerSchedule {

    private final Date mStartDate;
    private final Date mEndDate;

    public TriggerSchedule(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }
}
