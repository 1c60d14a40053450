/*
 * Turns a cursor over stored BLE triggers into BleTrigger objects. Column indexes are looked up
 * once, then each row builds a trigger from eight constructor values and sets the remaining fields
 * through setters, mirroring the Parcel path in BleTrigger. The cursor is closed after reading, so
 * callers must not use it afterwards. A null cursor yields an empty list.
 */
package com.dorromex.trigger.ble.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BleTriggerDatastoreQueryHelper implements IDatastoreQueryHelper<AbstractBleTrigger> {
    @Override
    public String[] getColumns() {
        return null;
    }

    @Override
    public List<AbstractBleTrigger> getTriggers(Cursor queryResult) {
        List<AbstractBleTrigger> storedTriggers = new ArrayList<>();
        // A single parser is shared by all rows.
        TriggerScheduleParser parser = new TriggerScheduleParser();

        // A null cursor skips reading and closing and returns the empty list.
        if (queryResult != null) {
            // moveToFirst is false for an empty cursor, so no rows are read but the cursor is
            // still closed below.
            if (queryResult.moveToFirst()) {

                // getColumnIndexOrThrow throws IllegalArgumentException for a missing name, so a
                // cursor lacking any of the eighteen columns fails before any row value is read.
                final int idColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.ID);
                final int currentStateColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.CURRENT_STATE);
                final int majorColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.MAJOR);
                final int minorColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.MINOR);
                final int uuidColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.UUID);
                final int triggerProximityColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .TRIGGER_PROXIMITY);
                final int triggerStatesColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .TRIGGER_STATES);
                final int currentProximityColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .CURRENT_PROXIMITY);
                final int serverIdColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.SERVER_ID);
                final int typeColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.TRIGGER_TYPE);
                final int instanceColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .TRIGGER_INSTANCE_ID);
                final int namespaceColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .TRIGGER_NAMESPACE);
                final int startDateColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .TRIGGER_START_DATE);
                final int endDateColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.TRIGGER_END_DATE);
                final int rateControlColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .RATE_CONTROL_ID);
                final int dwellTimeColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract.DWELL_TIME);
                final int dwellTimeFirstSeenColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .DWELL_TIME_FIRST_SEEN);
                final int dwellTimeLastSeenColumnIndex = queryResult.getColumnIndexOrThrow(BleTriggerContract
                        .DWELL_TIME_LAST_SEEN);

                // A do-while loop is used because moveToFirst has already positioned the cursor on
                // the first row.
                do {
                    // The arguments must follow the constructor order: id, major, minor, current
                    // state, trigger states, trigger proximity, current proximity, server id. This
                    // differs from the order in which the indexes were looked up above.
                    BleTrigger trigger = new BleTrigger(
                            queryResult.getInt(idColumnIndex),
                            queryResult.getInt(majorColumnIndex),
                            queryResult.getInt(minorColumnIndex),
                            queryResult.getInt(currentStateColumnIndex),
                            queryResult.getInt(triggerStatesColumnIndex),
                            queryResult.getInt(triggerProximityColumnIndex),
                            queryResult.getInt(currentProximityColumnIndex),
                            queryResult.getString(serverIdColumnIndex));

                    // Start and end dates are stored as text and converted with the same parser
                    // that BleTrigger's CREATOR uses.
                    final String startDateJson = queryResult.getString(startDateColumnIndex);
                    final String endDateJson = queryResult.getString(endDateColumnIndex);
                    Date startDate = parser.fromStringToDate(startDateJson);
                    Date endDate = parser.fromStringToDate(endDateJson);

                    // The stored integer is passed to setTriggerType unchanged.
                    trigger.setTriggerType(queryResult.getInt(typeColumnIndex));
                    trigger.setStartDate(startDate);
                    trigger.setEndDate(endDate);
                    trigger.setUuid(queryResult.getString(uuidColumnIndex));
                    trigger.setNamespace(queryResult.getString(namespaceColumnIndex));
                    trigger.setInstanceId(queryResult.getString(instanceColumnIndex));
                    trigger.setRateControlId(queryResult.getString(rateControlColumnIndex));
                    trigger.setDwellTime(queryResult.getInt(dwellTimeColumnIndex));
                    trigger.setDwellTimeFirstSeen(queryResult.getInt(dwellTimeFirstSeenColumnIndex));
                    trigger.setDwellTimeLastSeen(queryResult.getInt(dwellTimeLastSeenColumnIndex));

                    storedTriggers.add(trigger);
                } while (queryResult.moveToNext());
            }
            // Closed after the last row and also for an empty result, so the caller must not reuse
            // the cursor.
            queryResult.close();
        }

        return storedTriggers;
    }
}
