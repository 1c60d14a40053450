/*
 * Builds a never-expiring circular geofence centred on a location, with its radius taken from the
 * geo hex radius, and wraps a single geofence in a request whose initial trigger is set to enter.
 */
package com.dorromex.geo.geofence;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.geo.geohex.GeoHexRadius;

public class GeofenceFactoryImpl implements GeofenceFactory {

    @Override
    public Geofence createGeofenceForGeoHex(@NonNull Location location,
            @NonNull GeoHexRadius geoHexRadius, String requestIdentifier) {
        // Exit is the only transition type set, so the fence reports the device leaving the
        // circle.
        return new Geofence.Builder()
                .setRequestId(requestIdentifier)
                .setCircularRegion(location.getLatitude(), location.getLongitude(),
                        geoHexRadius.getRadius())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    @Override
    public GeofencingRequest createGeofenceRequestForGeofence(@NonNull Geofence geoFence) {
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geoFence)
                .build();
    }
}
