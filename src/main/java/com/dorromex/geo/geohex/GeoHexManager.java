package com.dorromex.geo.geohex;

import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;

/**
 * Class that is responsible for the geofence management by using the Android location APIs and
 * DB geohex storage.
 *
 */
public interface GeoHexManager {


    /**
     * Starts monitoring for GeoHexes on given level. Will try to use Location API for getting the
     * latest location.
     *
     * @param geoHexLevelToStart GeoHex level which should be monitored on
     */
    void startMonitoringForGeoHex(int geoHexLevelToStart);


    /**
     * Handles GeoHexEvent, where triggeredLocation may be derived from Geofence. When no
     * triggered location is given, the location provider falls back to the last known location.
     *
     * @param geoHexEventIntent intent with proper fields
     * @param triggeredLocation location triggered by Geofencing API events
     */
    void handleGeoHexEvent(Intent geoHexEventIntent, @Nullable Location triggeredLocation);

}
