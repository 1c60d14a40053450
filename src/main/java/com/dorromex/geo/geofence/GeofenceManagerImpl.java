/*
 * Queues geofence add requests and removal ids under one lock and hands them to the location
 * services wrapper once the Google API client is connected. Each public call either flushes the
 * queues at once or starts a connection, after which onConnected performs the flush. Registration
 * results come back through onResult, which only logs failures, and a suspended or failed
 * connection only logs, leaving queued work in place for the next flush.
 */
package com.dorromex.geo.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.geo.DependencyFactory;
import com.dorromex.geo.LocationServicesWrapper;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceManagerImpl implements GeofenceManager,
        ResultCallback<Status>, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = GeofenceManagerImpl.class.getSimpleName();

    /**
     * Guards both queues; Java monitors are reentrant, so the flush can take it again while a
     * public method already holds it.
     */
    private final Object lock = new Object();
    private LocationServicesWrapper mLocationServicesWrapper;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Keyed by request, so queuing an equal request again keeps one entry with the newest
     * PendingIntent; emptied after each flush.
     */
    private Map<GeofencingRequest, PendingIntent> mGeofencesToMonitorFor = new HashMap<>();
    private List<String> mGeofencesToStopMonitoringFor = new ArrayList<>();

    public GeofenceManagerImpl(Context context, LocationServicesWrapper locationServicesWrapper) {
        Parameter.isNotNull(locationServicesWrapper,
                "Parameter locationServicesWrapper must not be null.");

        mLocationServicesWrapper = locationServicesWrapper;
        mGoogleApiClient = getApiClient(context);
    }

    @Override
    public void monitorForGeofence(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        synchronized (lock) {
            // A null request or intent is dropped without queuing or connecting.
            if (geofencingRequest != null && pendingIntent != null) {
                mGeofencesToMonitorFor.put(geofencingRequest, pendingIntent);
                if (mGoogleApiClient.isConnected()) {
                    handleGeofenceMonitoring();
                } else {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    @Override
    public void stopMonitoringForGeofences(List<String> ids) {
        synchronized (lock) {
            // ids must not be null, since addAll on a null collection throws.
            mGeofencesToStopMonitoringFor.addAll(ids);
            if (mGoogleApiClient.isConnected()) {
                handleGeofenceMonitoring();
            } else {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * {@link ResultCallback} methods.
     */
    @Override
    public void onResult(@NonNull Status status) {
        // Handle geo hex geofence registration results.
        // Unable to set geofence, print out status result.
        if (!status.isSuccess()) {
            Log.w(TAG, "Unable to set geofence. Status(" + status.getStatus()
                    + "), " + status.getStatusMessage());
        }
    }

    /**
     * {@link GoogleApiClient.ConnectionCallbacks} methods.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Flushes whatever was queued while the client was not yet connected.
        handleGeofenceMonitoring();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Queued work is kept, so it is sent on the next connection or on the next public call
        // made while connected.
        Log.w(TAG, "Connection to Google API client has been suspended.");
    }

    /**
     * {@link GoogleApiClient.OnConnectionFailedListener} methods.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.w(TAG, "Connection to Google API client has failed.");
    }

    /**
     * Helper methods.
     */
    private void handleGeofenceMonitoring() {
        synchronized (lock) {
            // Within one flush, the removals are issued before all adds, so a fence stopped and
            // then monitored again under the same id stays registered.
            if (!mGeofencesToStopMonitoringFor.isEmpty()) {
                mLocationServicesWrapper
                        .stopMonitoringForGeofences(mGoogleApiClient,
                                mGeofencesToStopMonitoringFor);
                mGeofencesToStopMonitoringFor.clear();
            }

            // This object is passed as the result callback for every add, alongside the request
            // and the PendingIntent queued with it.
            for (Map.Entry<GeofencingRequest, PendingIntent> geofenceToMonitorFor : mGeofencesToMonitorFor.entrySet()) {
                mLocationServicesWrapper
                        .addGeofence(mGoogleApiClient, geofenceToMonitorFor.getKey(),
                                geofenceToMonitorFor.getValue(), this);
            }

            // Emptying the queue after the loop keeps the same requests from being added again on
            // a later flush.
            mGeofencesToMonitorFor.clear();
        }
    }

    protected GoogleApiClient getApiClient(Context context) {
        // Called from the constructor before the client field is set, passing this instance, which
        // implements both connection callback interfaces.
        return DependencyFactory.getInstance().getGoogleApiClient(context, this);
    }
}
