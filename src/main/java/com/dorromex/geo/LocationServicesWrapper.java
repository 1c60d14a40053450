package com.dorromex.geo;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

/**
 * A wrapper for google play location services API.
 * Isolates the logic which uses the LocationServices GeofencingApi and FusedLocationApi.
 */
public class LocationServicesWrapper {

    /**
     * Register a geofence.
     *
     * @param googleApiClient      {@link GoogleApiClient} A Google API Client open connection
     * @param geofencingRequest    {@link GeofencingRequest} A request culminating all the geofences to be monitored
     * @param geofencePendingIntent  {@link PendingIntent} The pending intent that will be received on geofence trigger
     * @param resultCallback {@link ResultCallback} The result callback that will give feedback about the operation result
     */
    public void addGeofence(@NonNull GoogleApiClient googleApiClient,
                            @NonNull GeofencingRequest geofencingRequest,
                            @NonNull PendingIntent geofencePendingIntent,
                            ResultCallback resultCallback) {
        // Registration runs asynchronously. Success or failure arrives only through
        // resultCallback.
        LocationServices.GeofencingApi.addGeofences(googleApiClient, geofencingRequest,
                geofencePendingIntent).setResultCallback(resultCallback);
    }

    /**
     * Unregister a geofence.
     * @param googleApiClient {@link GoogleApiClient} A Google API Client open connection
     * @param geofenceIds {@link List} A list of all unique geofence ids to unregister
     */
    public void stopMonitoringForGeofences(@NonNull GoogleApiClient googleApiClient,
                                           @NonNull List<String> geofenceIds) {
        // The returned result is not observed, so a failed removal goes unreported.
        LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenceIds);
    }

    /**
     * Start location updates.
     * @param googleApiClient {@link GoogleApiClient}
     * @param locationRequest {@link LocationRequest}
     * @param locationListener {@link LocationListener}
     */
    @SuppressLint("MissingPermission")
    public void startMonitoringForLocationUpdates(@NonNull GoogleApiClient googleApiClient,
                                                  @NonNull LocationRequest locationRequest,
                                                  @NonNull LocationListener locationListener) {
        // SuppressLint only silences lint. Without ACCESS_FINE_LOCATION the fused API throws
        // SecurityException, so callers must check the permission first, as
        // LocationUpdaterImpl.startTracking does.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,
                locationListener);
    }


    /**
     * Stop location updates.
     * @param googleApiClient {@link GoogleApiClient}
     * @param locationListener {@link LocationListener}
     */
    @SuppressLint("MissingPermission")
    public void stopMonitoringForLocationUpdates(@NonNull GoogleApiClient googleApiClient,
                                                 @NonNull LocationListener locationListener) {
        // Only updates registered with this same listener instance are removed.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
    }

    /**
     * Restart location updates with the given request.
     * @param googleApiClient {@link GoogleApiClient}
     * @param locationRequest {@link LocationRequest}
     * @param locationListener {@link LocationListener}
     */
    @SuppressLint("MissingPermission")
    public void restartMonitoringForLocationUpdates(@NonNull GoogleApiClient googleApiClient,
                                                    @NonNull LocationRequest locationRequest,
                                                    @NonNull LocationListener locationListener) {
        // The old updates are removed before the new request is made. In the reverse order, the
        // removal would cancel the request just made.
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,
                locationListener);
    }
}
