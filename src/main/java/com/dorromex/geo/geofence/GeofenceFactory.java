package com.dorromex.geo.geofence;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.geo.geohex.GeoHexRadius;

/**
 * Builds a circular geofence around a location and the request that registers it.
 */
public interface GeofenceFactory {
    /**
     * Will create a geofence from the parameters provided.
     *
     * @param location {@link Location}
     * @param geoHexRadius {@link GeoHexRadius}
     * @param requestIdentifier String - to identify the geofence.
     * @return {@link Geofence}
     */
    Geofence createGeofenceForGeoHex(Location location,
            GeoHexRadius geoHexRadius, String requestIdentifier);

    /**
     * Will create a geofence request from the Geofence.
     *
     * @param geofence {@link Geofence}
     * @return {@link GeofencingRequest}
     */
    GeofencingRequest createGeofenceRequestForGeofence(Geofence geofence);
}
