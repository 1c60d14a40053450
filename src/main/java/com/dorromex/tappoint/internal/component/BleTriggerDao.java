/*
 * Looks up one BeaconTrigger by its server id in the BLE trigger table of a SqliteDatastore.
 * select queries all columns with the id as a bound argument, builds the trigger from the first
 * row, and closes the cursor whether or not building succeeds.
 */
package com.dorromex.tappoint.internal.component;

import android.database.Cursor;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.model.BleTriggerContract;
import com.dorromex.utility.Parameter;

/**
 * Reads the stored {@link BeaconTrigger}s, with the payload they keep for the host.
 */
public class BleTriggerDao {

    private final SqliteDatastore mDatastore;

    public BleTriggerDao(SqliteDatastore datastore) {
        Parameter.isNotNull(datastore, "Parameter datastore must not be null.");
        mDatastore = datastore;
    }

    /**
     * @param serverId The server id of the trigger.
     * @return The stored trigger, or {@code null} when none has that id.
     */
    public BeaconTrigger select(String serverId) {
        Parameter.isNotNullOrEmpty(serverId, "Parameter serverId must not be null or empty.");

        BeaconTrigger trigger = null;
        // A null projection selects every column, and the id goes in as a selection argument
        // instead of being joined into the where clause.
        Cursor cursor = mDatastore.query(BleTriggerContract.TABLE_NAME, null, BleTriggerContract.SERVER_ID + " = ?",
                new String[]{serverId}, null, null, null);
        try {
            // Only the first row is read: further rows with the same server id are ignored, and an
            // empty result leaves trigger null.
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent;
                // the server id is passed through from the argument, not read back from the row.
                trigger = new BeaconTrigger(
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.ID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.MAJOR)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.MINOR)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.CURRENT_STATE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.TRIGGER_STATES)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.TRIGGER_PROXIMITY)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BleTriggerContract.CURRENT_PROXIMITY)),
                        serverId,
                        cursor.getString(cursor.getColumnIndexOrThrow(BeaconTrigger.Contract.APP_SPECIFIC_JSON)));
            }
        } finally {
            cursor.close();
        }
        return trigger;
    }
}
