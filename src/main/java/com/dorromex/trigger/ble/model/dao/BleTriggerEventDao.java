/*
 * Stores and queries the records of when triggers fired, kept in ble_trigger_event. The
 * rate-control query joins to ble_trigger and compares times in SQLite through datetime(), which
 * relies on the text format BleTriggerEvent writes. Expired rows are removed by age relative to
 * SQLite's own clock.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.model.BleTriggerEvent;
import com.dorromex.trigger.ble.model.dao.interfaces.IBleTriggerEventDao;
import com.dorromex.utility.Parameter;

import java.util.Date;
import java.util.List;

public class BleTriggerEventDao implements IBleTriggerEventDao {
    /**
     * Deletes events stamped at or more than 7 days before the current SQLite time. A timestamp
     * that datetime() cannot read gives NULL, so such a row never satisfies the comparison and is
     * kept.
     */
    private static final String SQL_DELETE_OLD_ENTRIES =
        "datetime(event_timestamp, 'utc') <= datetime('now', '-7 days', 'utc')";

    /**
     * The join picks events whose trigger has the given rate_control_id. The second argument
     * arrives in milliseconds and ?/1000 turns it into Unix seconds; for example, 5000 ms becomes
     * 5. Results come newest first.
     */
    private static final String SQL_SELECT_TRIGGER_EVENTS =
        "SELECT trigger_server_id, event_timestamp"
        + " FROM ble_trigger_event"
        + " INNER JOIN ble_trigger"
        + " ON ble_trigger_event.trigger_server_id = ble_trigger.server_id"
        + " WHERE rate_control_id = ?"
        + " AND datetime(event_timestamp, 'utc') >= datetime(?/1000, 'unixepoch', 'utc')"
        + " ORDER BY event_timestamp DESC;";

    private BleTriggerEventCursorParser mCursorParser;
    private SqliteDatastore mDatastore;

    public BleTriggerEventDao(BleTriggerEventCursorParser cursorParser, SqliteDatastore datastore) {
        Parameter.isNotNull(cursorParser, "Parameter cursorParser must not be null.");
        Parameter.isNotNull(datastore, "Parameter datastore must not be null.");

        mCursorParser = cursorParser;
        mDatastore = datastore;
    }

    @Override
    public List<BleTriggerEvent> selectTriggerEventsWithRateControlSinceTimestamp(
        String rateControlId,
        Date timestamp
    ) {
        Parameter.isNotNullOrEmpty(rateControlId, "Parameter rateControlId must not be null or empty.");
        Parameter.isNotNull(timestamp, "Parameter timestamp must not be null.");

        // The timestamp is passed as its millisecond value in text because rawQuery binds only
        // Strings. The division to seconds happens inside the SQL.
        String timeStamp = String.valueOf(timestamp.getTime());
        Cursor result = mDatastore
            .getReadableDatabase()
            .rawQuery(
                SQL_SELECT_TRIGGER_EVENTS,
                new String[]{
                    rateControlId,
                    timeStamp
                }
            );

        return mCursorParser.getTriggerEvents(result);
    }

    @Override
    public int deleteExpiredTriggerEvents() {
        // An empty argument array is passed because the clause has no placeholders.
        return mDatastore.delete("ble_trigger_event",
            SQL_DELETE_OLD_ENTRIES,
            new String[] {}
        );
    }

    @Override
    public void insert(BleTriggerEvent triggerEvent) {
        mDatastore.insert(triggerEvent);
    }
}
