/*
 * Supplies the location used for geohex calculation. A location stored through setLocation takes
 * priority; otherwise the fused location API's last known location for the client is used. A
 * missing location permission is logged and yields null.
 */
package com.dorromex.geo.geohex;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;

/**
 * A simple class that provides locations to other classes on demand.
 */
class LocationProvider {

    private static final String TAG = LocationProvider.class.getSimpleName();

    private final GoogleApiClient apiClient;
    /**
     * Returned unchanged by every provideLocation call until setLocation replaces or clears it.
     */
    private Location lastLocation;


    LocationProvider(@NonNull final GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Nullable
    Location provideLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        try {
            // The fused API may itself return null when no location is known; callers treat null
            // as no location.
            return getFusedLocationProviderApi().getLastLocation(apiClient);
        } catch (SecurityException se) {
            Log.e(TAG, "No permission for obtaining location!");
            return null;
        }
    }

    /**
     * @param lastLocation last notable location ( = location which should have been registered locally )
     */
    void setLocation(@Nullable Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * Protected so a subclass can substitute the fused location API.
     */
    protected FusedLocationProviderApi getFusedLocationProviderApi() {
        return LocationServices.FusedLocationApi;
    }


}
