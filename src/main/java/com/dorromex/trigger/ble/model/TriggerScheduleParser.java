/*
 * Turns a JSON payload's "schedule" object into a TriggerSchedule built from its start_at and
 * end_at strings, and converts Dates to and from text. Every formatter is set to the UTC zone
 * taken from TimeHelperImpl. Parsing tries each pattern in mFormats in turn, and formatting always
 * uses the first pattern, so text this class writes parses again on the first try.
 */
package com.dorromex.trigger.ble.model;

import android.util.Log;

import com.dorromex.trigger.ble.utils.TimeHelperImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerScheduleParser {
    private static final String TAG = TriggerScheduleParser.class.getSimpleName();

    /**
     * The order matters because parsing stops at the first pattern that succeeds, and index 0 is
     * also the output format. The last pattern has no zone field, so such text is read as UTC
     * because of the formatter's zone.
     */
    String[] mFormats = {
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ssZZZZ",
        "yyyy-MM-dd'T'HH:mm:ss"
    };
    private static final String KEY_TRIGGER_SCHEDULE = "schedule";
    private static final String KEY_TRIGGER_START_DATE = "start_at";
    private static final String KEY_TRIGGER_END_DATE = "end_at";

    private TimeZone mUtcTimezone;

    public TriggerScheduleParser() {
        mUtcTimezone = new TimeHelperImpl().getTimeZoneUtc();
    }

    /**
     * Returns null when the payload is null or empty, or when it has no "schedule" object. Text
     * that is not valid JSON makes the JSONObject constructor throw JSONException. A missing or
     * unparsable start_at or end_at gives a null Date to TriggerSchedule rather than failing.
     */
    public TriggerSchedule fromJson(String payload) throws JSONException {
        TriggerSchedule schedule = null;

        if (payload != null && payload.length() > 0) {
            JSONObject payloadJSON = new JSONObject(payload);
            JSONObject scheduleInformation = payloadJSON.optJSONObject(KEY_TRIGGER_SCHEDULE);

            if (scheduleInformation != null) {
                Date startDate = getDateFromScheduleInformation(scheduleInformation, KEY_TRIGGER_START_DATE);
                Date endDate = getDateFromScheduleInformation(scheduleInformation, KEY_TRIGGER_END_DATE);
                schedule = new TriggerSchedule(startDate, endDate);
            }
        }

        return schedule;
    }

    /**
     * Helper method to convert from a Date to a String value.
     *
     * @param date the Date to format; may be null.
     * @return A String representation of the Date, or an empty String if the date is null.
     */
    public String fromDateToString(Date date) {
        String dateString = "";

        if (date != null) {
            // A fresh formatter is created on each call, so callers share no formatter state.
            SimpleDateFormat sdf = new SimpleDateFormat(mFormats[0], Locale.US);
            sdf.setTimeZone(mUtcTimezone);
            dateString = sdf.format(date);
        }

        return dateString;
    }

    /**
     * Helper method to convert from a String value to a Date.
     *
     * @param dateString the String to parse; may be null or empty.
     * @return Date instance, or null if none of the formats match.
     */
    public Date fromStringToDate(String dateString) {
        Date date = null;

        // date stays null after a ParseException, which keeps the loop going. For example, text
        // ending in +0100 fails the first pattern at its literal Z and is then read by the second
        // pattern. If all three patterns fail, null is returned.
        if (dateString != null && !dateString.isEmpty()) {
            for (String format : mFormats) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setTimeZone(mUtcTimezone);
                try {
                    date = sdf.parse(dateString);
                } catch (ParseException ex) {
                    Log.d(TAG, "Unable to parse string into a valid date: " + dateString);
                }
                if (date != null) {
                    break;
                }
            }
        }

        return date;
    }

    private Date getDateFromScheduleInformation(JSONObject scheduleInformation, String dateJsonKey) {
        // optString gives an empty string for a missing key, and fromStringToDate maps that to
        // null.
        String dateString = scheduleInformation.optString(dateJsonKey);
        return fromStringToDate(dateString);
    }
}
