package com.dorromex.geo.geofence;

import android.app.PendingIntent;

import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

/**
 * Adds and removes geofences. Removal uses the request ids given when the fences were built.
 */
public interface GeofenceManager {

    /**
     * Will set up a level monitoring system for a geofence.
     * @param geofencingRequest {@link GeofencingRequest}
     * @param pendingIntent {@link PendingIntent}
     */
    void monitorForGeofence(GeofencingRequest geofencingRequest, PendingIntent pendingIntent);

    /**
     * Will stop monitoring for geofences based on id (mId).
     * @param ids {@link List} of {@link String} to base monitoring stop on.
     */
    void stopMonitoringForGeofences(List<String> ids);
}
