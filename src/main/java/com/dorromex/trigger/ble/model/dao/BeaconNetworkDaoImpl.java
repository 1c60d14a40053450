/*
 * Reads, bulk-inserts and clears the beacon_network table through the shared SqliteDatastore. Rows
 * read back go to BeaconNetworkCursorParser to become BeaconNetwork objects. Both collaborators
 * are required at construction.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.model.BeaconNetwork;
import com.dorromex.trigger.ble.model.dao.interfaces.BeaconNetworkDao;
import com.dorromex.utility.Parameter;

import java.util.List;

public class BeaconNetworkDaoImpl implements BeaconNetworkDao {
    private BeaconNetworkCursorParser mCursorParser;
    private SqliteDatastore mDatastore;

    public BeaconNetworkDaoImpl(BeaconNetworkCursorParser cursorParser, SqliteDatastore datastore) {
        Parameter.isNotNull(cursorParser, "Parameter cursorParser must not be null");
        Parameter.isNotNull(datastore, "Parameter datastore must not be null");

        mCursorParser = cursorParser;
        mDatastore = datastore;
    }

    @Override
    public List<BeaconNetwork> selectAll() {
        // All columns, with no filter and no ordering, so the list comes back in whatever order
        // SQLite returns the rows.
        Cursor result = mDatastore.query("beacon_network",
            null,
            null,
            null,
            null,
            null,
            null
        );

        return mCursorParser.getBeaconNetwork(result);
    }

    @Override
    public long insert(List<BeaconNetwork> networks) {
        // A null list is rejected here. The returned number is whatever the datastore's list
        // insert reports.
        Parameter.isNotNull(networks, "Parameter networks must not be null.");
        return mDatastore.insert(networks);
    }

    @Override
    public int deleteAll() {
        // A null where clause removes every row, and the count of deleted rows is returned.
        return mDatastore.delete("beacon_network", null, null);
    }
}
