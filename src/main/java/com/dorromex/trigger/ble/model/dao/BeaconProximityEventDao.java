/*
 * Persists BeaconProximityEvent rows in beacon_proximity_event and prunes them. Entries are
 * removed per beacon address or by age, with time_last_seen treated as Unix seconds. Reads return
 * the whole table through BeaconProximityEventCursorParser.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.model.BeaconProximityEvent;
import com.dorromex.trigger.ble.model.dao.interfaces.IBeaconProximityEventDao;
import com.dorromex.utility.Parameter;

import java.util.List;

public class BeaconProximityEventDao implements IBeaconProximityEventDao {
    private SqliteDatastore mDatastore;
    private BeaconProximityEventCursorParser mCursorParser;
    /**
     * 24 × 60 × 60 = 86400 seconds, the age limit used by deleteOldEvents.
     */
    private final int DAY_LENGTH_SECONDS = 24*60*60;

    private static final String SQL_DELETE_NO_LONGER_VISIBLE_BEACONS =
        "address = ?";
    private static final String SQL_DELETE_OLD_ENTRIES =
        "time_last_seen <= ? ";

    public BeaconProximityEventDao(SqliteDatastore datastore, BeaconProximityEventCursorParser cursorParser) {
        Parameter.isNotNull(datastore, "Parameter datastore must not be null.");
        Parameter.isNotNull(cursorParser, "Parameter cursorParser must not be null.");

        mDatastore = datastore;
        mCursorParser = cursorParser;
    }

    @Override
    public void insert(BeaconProximityEvent beaconProximityEvent) {
        mDatastore.insert(beaconProximityEvent);
    }

    @Override
    public void delete(BeaconProximityEvent beaconProximityEvent) {
        // Deletes by address, so every stored row for that beacon goes, not only the row matching
        // this event object.
        mDatastore.delete(
            "beacon_proximity_event",
            SQL_DELETE_NO_LONGER_VISIBLE_BEACONS,
            new String[] { beaconProximityEvent.getAddress() }
        );
    }

    @Override
    public int deleteOldEvents() {
        // The time is held in seconds and therefore we need to drop the last 3 digits.
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);

        return mDatastore.delete(
            "beacon_proximity_event",
            SQL_DELETE_OLD_ENTRIES,
            new String[]{Integer.toString(currentTimestamp - DAY_LENGTH_SECONDS)}
        );
    }

    @Override
    public List<BeaconProximityEvent> getBeaconProximityEvents() {
        // The full table is read, with all columns and no order.
        Cursor result = mDatastore.query(
            "beacon_proximity_event",
            null,
            null,
            null,
            null,
            null,
            null
        );

        return mCursorParser.getBeaconProximityEvents(result);
    }
}
