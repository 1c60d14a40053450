/*
 * Reacts to boot completion, location provider changes and the GeoHex reset broadcast by
 * restarting location updates and then re-registering GeoHex monitoring for every zone stored in
 * the DAO. Both steps get their collaborators from the shared DependencyFactory and skip their
 * work while location services are off.
 */
package com.dorromex.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.dorromex.geo.geohex.GeoHexConstants;
import com.dorromex.geo.geohex.GeoHexManager;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.geo.model.dao.GeoHexDao;
import com.dorromex.utility.HardwareUtil;

/**
 * BroadcastReceiver that gets notified when the android system reboots, when the location
 * providers change and when the GeoHex state is reset.
 * Upon receiving those events it restarts location updates and begins monitoring
 * for the stored GeoHex zones, provided location services are enabled.
 */
public class GeoBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action returns without touching the factory.
        if (intent == null || !isGeoHexAction(intent)) {
            return;
        }

        startLocationUpdates(context);
        startMonitoringForGeoHexes(context);
    }

    private boolean isGeoHexAction(@NonNull Intent intent) {
        final String action = intent.getAction();
        return Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                LocationManager.PROVIDERS_CHANGED_ACTION.equals(action) ||
                GeoHexConstants.INTENT_GEOHEX_RESET_ACTION.equals(action);
    }

    private void startLocationUpdates(Context context) {
        DependencyFactory dependencyFactory = getDependencyManager();
        // The manager is fetched, and built on first use, even when location services turn out to
        // be off.
        LocationUpdatesManager locationUpdatesManager = dependencyFactory.getLocationUpdatesManager(context);
        HardwareUtil hardwareUtil = dependencyFactory.getHardwareUtil();

        if (hardwareUtil.isLocationServiceEnabled(context)) {
            locationUpdatesManager.startLocationUpdates();
        }
    }

    private void startMonitoringForGeoHexes(Context context) {
        DependencyFactory dependencyFactory = getDependencyManager();
        HardwareUtil hardwareUtil = dependencyFactory.getHardwareUtil();

        if (hardwareUtil.isLocationServiceEnabled(context)) {
            GeoHexManager geoHexManager = dependencyFactory.getGeoHexManager(context);
            GeoHexDao geoHexDao = dependencyFactory.getGeoHexDao(context);

            // One startMonitoringForGeoHex call per stored zone, so two zones with the same level
            // ask for that level twice; no stored zones means no calls.
            for (GeoHexZone zone : geoHexDao.loadGeoHexZones()) {
                geoHexManager.startMonitoringForGeoHex(zone.getLevel());
            }
        }
    }

    /**
     * Overridable; by default returns the process-wide factory.
     */
    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }
}
