package com.dorromex.geo;

import android.support.annotation.Nullable;

import com.google.android.gms.location.LocationRequest;
import com.dorromex.geo.model.GeoHexZone;

import java.util.Set;

/**
 * An interface used to start/suspend a location updates request.
 * Implementations are responsible for forwarding location data from onLocationChanged
 * to the geo reporting.
 */
public interface LocationUpdater {

    /**
     * Starts requesting location with the provided request.
     * @param locationRequest {@link LocationRequest} A location request with the desired configuration
     * @param flaggedTile {@link GeoHexZone} A flagged tile exit which caused the start of updates
     */
    void startTracking(LocationRequest locationRequest, @Nullable GeoHexZone flaggedTile);

    /**
     * Updates tracking configuration without stopping current location updates.
     * @param locationRequest {@link LocationRequest} A location request with the desired configuration
     */
    void updateTrackingConfig(LocationRequest locationRequest);

    /**
     * Updates the set of location geohex ids.
     * @param locationGeohexes update of all location geohexes.
     */
    void updateLocationGeohexes(Set<String> locationGeohexes);

    /**
     * Suspends location updates listener from responding to events.
     */
    void suspendTracking();

    /**
     * See if the {@link LocationUpdaterImpl#startTracking(LocationRequest, GeoHexZone)} has been called
     * @return tracking state of the {@link LocationUpdater}
     */
    boolean isTracking();
}
