/*
 * Queries and changes the ble_trigger table for BLE trigger matching. The two match methods turn a
 * batch of scanned beacons into one OR-joined where clause, with one bracketed group and its
 * positional arguments per beacon of the right profile. They query only when at least one such
 * beacon exists. Every returned cursor goes to BleTriggerDatastoreQueryHelper, which turns rows
 * into AbstractBleTrigger objects.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.dorromex.ble.model.AppleBeaconDevice;
import com.dorromex.ble.model.BeaconEvent;
import com.dorromex.ble.model.BeaconProfile;
import com.dorromex.ble.model.EddystoneBeaconDevice;
import com.dorromex.persistence.sqlite.SqliteDatastore;
import com.dorromex.trigger.ble.model.AbstractBleTrigger;
import com.dorromex.trigger.ble.model.BleTriggerDatastoreQueryHelper;
import com.dorromex.trigger.ble.model.dao.interfaces.BleTriggerDao;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

public class BleTriggerDaoImpl implements BleTriggerDao {
    /**
     * Each group ends with " OR ", four characters, so groups can be joined end to end. The
     * callers strip the final four characters, so this suffix length must not change. The UUID is
     * compared case-insensitively.
     */
    private static final String SQL_APPLE_WHERE = "(major =? AND minor =? AND LOWER(uuid) = LOWER(?)) OR ";
    /**
     * Same trailing " OR " rule as the iBeacon clause. Namespace and instance id are both compared
     * case-insensitively.
     */
    private static final String SQL_EDDYSTONE_WHERE = "(LOWER(trigger_namespace) = LOWER(?) AND LOWER(trigger_instance_id) = LOWER(?)) OR ";
    /**
     * A trigger counts as in range when its current_state column equals 1.
     */
    private static final String SQL_WHERE_IN_RANGE = "current_state = 1";

    private static final String SQL_TRIGGER_SERVER_ID_WHERE = "server_id =?";

    private SqliteDatastore mDatastore;
    private BleTriggerDatastoreQueryHelper mQueryHelper;

    public BleTriggerDaoImpl(SqliteDatastore datastore, BleTriggerDatastoreQueryHelper queryHelper) {
        Parameter.isNotNull(datastore, "Parameter datastore must not be null.");
        Parameter.isNotNull(queryHelper, "Parameter queryHelper must not be null.");

        mQueryHelper = queryHelper;
        mDatastore = datastore;
    }

    @Override
    public List<AbstractBleTrigger> selectMatchingAppleTriggers(List<BeaconEvent> beacons) {
        // This list stays empty, and no query runs, when the batch holds no iBeacon events.
        List<AbstractBleTrigger> loadedTriggers = new ArrayList<>();

        StringBuilder where = new StringBuilder();
        List<String> arguments = new ArrayList<>();
        for (BeaconEvent device : beacons) {
            if (BeaconProfile.IBEACON == device.getBeaconProfile()) {
                AppleBeaconDevice appleBeaconDevice = device.getAppleBeaconDevice();
                where.append(SQL_APPLE_WHERE);
                // The arguments must follow the order of the placeholders: major, minor, then
                // UUID, three per beacon. Numbers are passed as strings because the selection
                // arguments are a String array.
                arguments.add(String.valueOf(appleBeaconDevice.getMajor()));
                arguments.add(String.valueOf(appleBeaconDevice.getMinor()));
                arguments.add(appleBeaconDevice.getUuid());
            }
        }

        // For example, with two iBeacons the builder holds "(g1) OR (g2) OR " and six arguments.
        // Removing the last four characters leaves "(g1) OR (g2)".
        if (!arguments.isEmpty()) {
            // We need to remove the OR statement from the end
            String finalWhere = where.substring(0, where.length() - 4);

            Cursor query = mDatastore.query("ble_trigger",
                null,
                finalWhere,
                arguments.toArray(new String[arguments.size()]),
                null, null, null
            );

            loadedTriggers = mQueryHelper.getTriggers(query);
        }

        return loadedTriggers;
    }

    @Override
    public List<AbstractBleTrigger> selectMatchingEddystoneTriggers(List<BeaconEvent> beacons) {
        List<AbstractBleTrigger> loadedTriggers = new ArrayList<>();

        StringBuilder where = new StringBuilder();
        List<String> arguments = new ArrayList<>();
        for (BeaconEvent device : beacons) {
            // Two arguments per Eddystone beacon, the namespace and then the instance id, in the
            // order of the clause's placeholders.
            if (BeaconProfile.EDDYSTONE == device.getBeaconProfile()) {
                EddystoneBeaconDevice eddystoneBeaconDevice = device.getEddystoneBeaconDevice();
                where.append(SQL_EDDYSTONE_WHERE);
                arguments.add(eddystoneBeaconDevice.getNamespace());
                arguments.add(eddystoneBeaconDevice.getInstance());
            }
        }

        // Same trimming of the trailing " OR " as in the iBeacon method. It is reached only when
        // at least one Eddystone group was added.
        if (!arguments.isEmpty()) {
            // We need to remove the OR statement from the end
            String finalWhere = where.substring(0, where.length() - 4);

            Cursor query = mDatastore.query("ble_trigger",
                null,
                finalWhere,
                arguments.toArray(new String[arguments.size()]),
                null, null, null
            );

            loadedTriggers = mQueryHelper.getTriggers(query);
        }

        return loadedTriggers;
    }

    @Override
    public List<AbstractBleTrigger> selectInRangeTriggers() {
        Cursor query = mDatastore.query("ble_trigger",
            null, SQL_WHERE_IN_RANGE, null, null, null, null
        );

        // Only SQLiteDatabaseCorruptException is caught. In that case the cursor is closed here
        // and an empty list is returned. Any other exception reaches the caller.
        try {
            return mQueryHelper.getTriggers(query);
        } catch (SQLiteDatabaseCorruptException ex) {
            query.close();

            return new ArrayList<>();
        }
    }

    @Override
    public boolean updateTriggers(List<AbstractBleTrigger> updatedTriggers) {
        // The result is whatever the datastore's list update reports.
        return mDatastore.update(updatedTriggers);
    }

    @Override
    public long insertTriggers(List<AbstractBleTrigger> triggers) {
        // The result is whatever the datastore's list insert reports.
        return mDatastore.insert(triggers);
    }

    @Override
    public int deleteTrigger(String serverId) {
        // Removes every row with this server id and returns how many were deleted.
        return mDatastore.delete("ble_trigger",
            SQL_TRIGGER_SERVER_ID_WHERE,
            new String[] { serverId }
        );
    }

    @Override
    public List<AbstractBleTrigger> selectAllTriggers() {
        // The projection comes from the query helper, whereas the match queries ask for all
        // columns.
        Cursor cursor = mDatastore.query("ble_trigger",
            mQueryHelper.getColumns(),
            null,
            null,
            null,
            null,
            null
        );

        return mQueryHelper.getTriggers(cursor);
    }

    @Override
    public boolean isNewTrigger(String serverId) {
        // Only _id is selected because only the row count is needed. The cursor is closed here
        // before returning, and zero rows means the server id is new.
        Cursor cursor = mDatastore.query("ble_trigger",
            new String[] { "_id" },
            SQL_TRIGGER_SERVER_ID_WHERE,
            new String[] { serverId },
            null,
            null,
            null
        );

        int count = cursor.getCount();
        cursor.close();

        return count == 0;
    }
}
