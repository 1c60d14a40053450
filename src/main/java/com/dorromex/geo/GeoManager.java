package com.dorromex.geo;

/**
 * API for the Dorromex geo-fencing functionality.
 * You can use this to start the GeoHex monitoring, where it tracks the locations of the user.
 * Through a geofence scheme it determines level of GeoHex tile the user is in.
 */
public interface GeoManager {

    /**
     * Starts Geo location monitoring.
     */
    void startGeoMonitoring();
}
