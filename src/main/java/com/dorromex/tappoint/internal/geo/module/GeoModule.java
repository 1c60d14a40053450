package com.dorromex.tappoint.internal.geo.module;

/**
 * The GeoModule interface is used to start GEO monitoring.
 */
public interface GeoModule {
    /**
     * Start GEO monitoring.
     */
    void startGeoMonitoring();
}
