package com.dorromex.trigger.ble.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class for common functions in TapPoint SDK.
 */
public class DateParser {

	private static final String TAG = DateParser.class.getSimpleName();

	/**
	 * Format string used to parse and format trigger times.
	 */
	private static final String TRIGGER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Shared by every instance and publicly reachable, so each use locks it. The UK locale keeps
	 * the field text and digits fixed whatever the device locale is.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(TRIGGER_TIME_FORMAT, Locale.UK);
	static {
		// Without this, parse and format would use the device zone and shift every trigger time by
		// that zone's offset.
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public String fromDateToString(final Date date) {
		// A null date gives an empty string, never null.
		String dateStr = "";
		if (date != null) {
			synchronized (DATE_FORMAT) {
				dateStr = DATE_FORMAT.format(date);
			}
		}
		return dateStr;
	}

	/**
	 * Convert a String to Date.
	 *
	 * @param input String representation of the date
	 * @return date which is ready for use, or null if the string is empty or cannot be parsed
	 */
	public Date fromStringToDate(final String input) {
		Date date = null;
		if (input != null && input.length() > 0) {
			try {
				synchronized (DATE_FORMAT) {
					date = DATE_FORMAT.parse(input);
				}
			} catch (final ParseException ex) {
				Log.d(TAG, "Unable to parse string into a valid date.");
			}
		}
		return date;
	}

}
