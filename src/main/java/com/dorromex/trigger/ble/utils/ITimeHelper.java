package com.dorromex.trigger.ble.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Access to the current time and the UTC zone. Dates are instants, so UTC only affects how
 * calendar fields are read.
 */
public interface ITimeHelper {

    /**
     * Get a {@link Calendar} with the timezone set to UTC.
     *
     * @return A calendar with the timezone set to UTC.
     */
    Calendar getCalendarUtc();

    /**
     * Get the timezone for UTC.
     *
     * @return The timezone for UTC.
     */
    TimeZone getTimeZoneUtc();

    /**
     * Get the time from the calendar we use which is in UTC timezone.
     * 
     * @return The time from the calendar we use which is in UTC timezone.
     */
    Date getCurrentTimeUtc();

    /**
     * Calculate the current time in seconds from the epoch.
     * 
     * @return The current time in seconds from the epoch.
     */
    int getCurrentTimeSeconds();

}
