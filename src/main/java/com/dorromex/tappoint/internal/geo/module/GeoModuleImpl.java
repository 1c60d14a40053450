/*
 * Adapts the geo manager to the GeoModule interface by forwarding the start-monitoring request
 * unchanged.
 */
package com.dorromex.tappoint.internal.geo.module;

import android.support.annotation.NonNull;

import com.dorromex.geo.GeoManager;
import com.dorromex.utility.Parameter;

public class GeoModuleImpl implements GeoModule {
    @NonNull
    private final GeoManager mGeoManager;

    /**
     * Package-private, so code outside this package obtains instances through GeoModuleFactory,
     * which supplies the manager.
     */
    GeoModuleImpl(@NonNull GeoManager geoManager) {
        Parameter.isNotNull(geoManager, "Parameter geoManager must not be null.");

        mGeoManager = geoManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startGeoMonitoring() {
        mGeoManager.startGeoMonitoring();
    }
}
