/*
 * Turns every row of a proximity event query into a BeaconProximityEvent, in cursor order, and
 * closes the cursor, which the caller must not reuse. A null or empty cursor gives an empty list.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.trigger.ble.model.BeaconProximityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a query on beacon_proximity_event into {@link BeaconProximityEvent}s, and closes the cursor.
 */
public class BeaconProximityEventCursorParser {

    public List<BeaconProximityEvent> getBeaconProximityEvents(Cursor cursor) {
        List<BeaconProximityEvent> events = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Indexes are resolved once, after moveToFirst succeeds, so a cursor without rows
                // needs none of these eight columns; when there are rows, each missing one throws
                // IllegalArgumentException.
                final int addressIndex = cursor.getColumnIndexOrThrow("address");
                final int uuidIndex = cursor.getColumnIndexOrThrow("uuid");
                final int majorIndex = cursor.getColumnIndexOrThrow("major");
                final int minorIndex = cursor.getColumnIndexOrThrow("minor");
                final int instanceIndex = cursor.getColumnIndexOrThrow("instance");
                final int namespaceIndex = cursor.getColumnIndexOrThrow("namespace");
                final int typeIndex = cursor.getColumnIndexOrThrow("type");
                final int timeLastSeenIndex = cursor.getColumnIndexOrThrow("time_last_seen");
                do {
                    // Major, minor, type and time_last_seen are read with getInt and the other
                    // columns as strings, each in the order the constructor takes them.
                    events.add(new BeaconProximityEvent(cursor.getString(addressIndex), cursor.getString(uuidIndex),
                            cursor.getInt(majorIndex), cursor.getInt(minorIndex), cursor.getString(instanceIndex),
                            cursor.getString(namespaceIndex), cursor.getInt(typeIndex),
                            cursor.getInt(timeLastSeenIndex)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return events;
    }
}
