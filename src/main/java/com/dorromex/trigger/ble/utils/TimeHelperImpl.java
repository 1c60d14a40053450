/*
 * Supplies UTC time values: a Calendar set to the UTC zone, the current Date read from it, and the
 * current epoch time in whole seconds.
 */
package com.dorromex.trigger.ble.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class for common functions in TapPoint SDK.
 */
public class TimeHelperImpl implements ITimeHelper {

	/** Time zone string for UTC */
	public static final String UTC_TIMEZONE = "UTC";

	@Override
	public Calendar getCalendarUtc() {
		Calendar calendarUtc = Calendar.getInstance();
		calendarUtc.setTimeZone(getTimeZoneUtc());
		return calendarUtc;
	}

	@Override
	public TimeZone getTimeZoneUtc() {
		return TimeZone.getTimeZone(UTC_TIMEZONE);
	}

	@Override
	public Date getCurrentTimeUtc() {
		return getCalendarUtc().getTime();
	}

	@Override
	public int getCurrentTimeSeconds() {
		// Integer division drops the milliseconds, so 1999 ms after the epoch gives 1.
		return (int) (System.currentTimeMillis() / 1000);
	}
}
