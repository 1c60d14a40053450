/*
 * Turns each row of a trigger event query into a BleTriggerEvent of server id and timestamp,
 * converting the stored timestamp text back into a Date with the injected DateParser, and then
 * closes the cursor. A null or empty cursor gives an empty list.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.utils.DateParser;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a query on ble_trigger_event into {@link BleTriggerEvent}s, and closes the cursor.
 */
public class BleTriggerEventCursorParser {

    private final DateParser mDateParser;

    public BleTriggerEventCursorParser(DateParser dateParser) {
        // A null parser is rejected here with IllegalArgumentException, so the per-row conversion
        // below can always call it.
        Parameter.isNotNull(dateParser, "Parameter dateParser must not be null.");
        mDateParser = dateParser;
    }

    public List<BleTriggerEvent> getTriggerEvents(Cursor cursor) {
        List<BleTriggerEvent> events = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Looked up only after a first row exists, so an empty cursor needs neither
                // column.
                final int serverIdIndex = cursor.getColumnIndexOrThrow("trigger_server_id");
                final int timestampIndex = cursor.getColumnIndexOrThrow("event_timestamp");
                do {
                    events.add(new BleTriggerEvent(cursor.getString(serverIdIndex),
                            mDateParser.fromStringToDate(cursor.getString(timestampIndex))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return events;
    }
}
