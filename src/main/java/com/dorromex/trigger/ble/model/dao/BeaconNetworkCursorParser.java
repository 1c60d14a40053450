/*
 * Turns every row of a beacon network query into a BeaconNetwork, in cursor order, and closes the
 * cursor it was handed, so the caller must not use it afterwards. A null cursor or one with no
 * rows gives an empty list.
 */
package com.dorromex.trigger.ble.model.dao;

import android.database.Cursor;

import com.dorromex.trigger.ble.model.BeaconNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of a query on beacon_network into {@link BeaconNetwork}s, and closes the cursor.
 */
public class BeaconNetworkCursorParser {

    public List<BeaconNetwork> getBeaconNetwork(Cursor cursor) {
        List<BeaconNetwork> networks = new ArrayList<>();
        if (cursor != null) {
            // Column indexes are looked up only once a first row exists, so an empty cursor never
            // throws for a missing column; when there are rows, a missing column throws
            // IllegalArgumentException.
            if (cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndexOrThrow("id");
                final int nameIndex = cursor.getColumnIndexOrThrow("name");
                final int networkIdIndex = cursor.getColumnIndexOrThrow("network_id");
                final int beaconProfileIndex = cursor.getColumnIndexOrThrow("beacon_profile");
                final int securityProfileIndex = cursor.getColumnIndexOrThrow("security_profile");
                do {
                    BeaconNetwork network = new BeaconNetwork(cursor.getString(idIndex), cursor.getString(nameIndex),
                            cursor.getString(networkIdIndex), cursor.getString(beaconProfileIndex));
                    network.setSecurityProfile(cursor.getString(securityProfileIndex));
                    networks.add(network);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return networks;
    }
}
