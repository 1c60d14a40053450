package com.dorromex.geo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.dorromex.geo.geohex.GeoHexCalculator;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.geo.reporting.GeoReportingWrapper;

import java.util.Collections;
import java.util.Set;

/**
 * Manages a location update request by using google location services using flp strategy.
 * Forwards location events to the {@link GeoReportingWrapper}.
 * Implements the GoogleApiClient.ConnectionCallbacks and LocationListener.
 * Uses the {@link LocationServicesWrapper} class for access to the google flp.
 * Has dedicated methods for starting and suspending location updates.
 * Before making a request to the FLP will check for the 'ACCESS_FINE_LOCATION' system permission,
 * no start location request will be made if the permission is not granted.
 * If connection to client ApiClient has not been established, will wait for connection to be established.
 */
public class LocationUpdaterImpl implements LocationUpdater, LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Has the same value as GEOHEX_TRACKING_LEVEL in GeoManagerImpl. Keep the two in step.
     */
    private static final int GEOHEX_TRACKING_LEVEL = 8;

    @NonNull
    private final Context mContext;
    @NonNull
    private final GoogleApiClient mGoogleApiClient;
    @NonNull
    private final GeoReportingWrapper mGeoReportingWrapper;
    @NonNull
    private final LocationServicesWrapper mLocationServicesWrapper;
    @NonNull
    private final GeoHexCalculator mGeoHexCalculator;
    /**
     * Guards isTracking. suspendTracking also clears shouldStartAfterConnect under it.
     */
    private final Object lock = new Object();
    private LocationRequest mLocationRequest;
    private GeoHexZone mFlaggedTile;
    /**
     * Empty until updateLocationGeohexes is called. While a flagged tile is set, any zoned
     * location then suspends tracking.
     */
    private Set<String> mLocationGeohexes = Collections.emptySet();
    private boolean isTracking = false;
    private boolean shouldStartAfterConnect = false;

    /**
     * {@link LocationUpdaterImpl} constructor.
     * @param context A context object
     * @param geoReportingWrapper {@link GeoReportingWrapper}
     * @param locationServicesWrapper A {@link LocationServicesWrapper} instance which will
     *                               be used to request location updates via fused location provider API
     * @param geoHexCalculator {@link GeoHexCalculator}
     */
    LocationUpdaterImpl(@NonNull Context context, @NonNull GeoReportingWrapper geoReportingWrapper,
                        @NonNull LocationServicesWrapper locationServicesWrapper,
                           @NonNull GeoHexCalculator geoHexCalculator) {
        mContext = context;
        mGeoReportingWrapper = geoReportingWrapper;
        // The client is built with this object as its connection callback and is not connected
        // yet.
        mGoogleApiClient = getApiClient(context);
        mLocationServicesWrapper = locationServicesWrapper;
        mGeoHexCalculator = geoHexCalculator;
    }

    /**
     * Starts a request for location updates given {@link LocationRequest}.
     * If ApiClient has been already initiated and the connection has been established will start
     * requesting location. Otherwise will wait for connection to be established before doing so.
     * @param locationRequest {@link LocationRequest}
     * @param flaggedTile {@link GeoHexZone}
     */
    @Override
    public void startTracking(LocationRequest locationRequest, @Nullable GeoHexZone flaggedTile) {
        // The request and tile are stored even when permission is missing. In that case nothing
        // starts and no connection is attempted.
        mLocationRequest = locationRequest;
        mFlaggedTile = flaggedTile;
        if (areLocationPermissionsGranted()) {
            if (mGoogleApiClient.isConnected()) {
                startRequestingLocation(locationRequest);
            } else {
                // connect returns at once. onConnected later uses mLocationRequest, so any request
                // stored before then replaces this one.
                mGoogleApiClient.connect();
                shouldStartAfterConnect = true;
            }
        }
    }

    /**
     * Update tracking configuration for a request that is currently tracking.
     * Won't start a request if not currently tracking.
     * @param locationRequest {@link LocationRequest}
     */
    @Override
    public void updateTrackingConfig(LocationRequest locationRequest) {
        // Stored even when not tracking, so a pending connection will start with this request.
        mLocationRequest = locationRequest;
        synchronized (lock) {
            if (isTracking) {
                mLocationServicesWrapper.restartMonitoringForLocationUpdates(mGoogleApiClient,
                        locationRequest, this);
            }
        }
    }

    @Override
    public void updateLocationGeohexes(Set<String> locationGeohexes) {
        mLocationGeohexes = locationGeohexes;
    }

    /**
     * Suspend location update tracking.
     * Instance of GoogleApiClient should be not null already at this stage.
     */
    @Override
    public void suspendTracking() {
        synchronized (lock) {
            // While the client is disconnected, nothing is removed and isTracking stays true.
            if (isTracking && mGoogleApiClient.isConnected()) {
                mLocationServicesWrapper.stopMonitoringForLocationUpdates(mGoogleApiClient, this);
                isTracking = false;
            }
            // Cleared so that a connection still pending does not start updates after a suspend.
            shouldStartAfterConnect = false;
        }
    }

    /**
     * See if the {@link LocationUpdaterImpl#startTracking(LocationRequest, GeoHexZone)} has been called
     * @return tracking state
     */
    @Override
    public boolean isTracking() {
        synchronized (lock) {
            return isTracking;
        }
    }

    private void startRequestingLocation(LocationRequest locationRequest) {
        synchronized (lock) {
            // With a flagged tile, updates are requested even while already tracking. Because the
            // listener is the same, the new request replaces the earlier one.
            if (mFlaggedTile != null) {
                mLocationServicesWrapper.startMonitoringForLocationUpdates(mGoogleApiClient,
                        locationRequest, this);
                isTracking = true;
                return;
            }
            // Only request for location updates if there aren't any active location requests
            if (!isTracking) {
                mLocationServicesWrapper.startMonitoringForLocationUpdates(mGoogleApiClient,
                        locationRequest, this);
                isTracking = true;
            }
        }
    }

    /**
     * Forwards new location to the {@link GeoReportingWrapper} instance field.
     * Will forward the information about the triggered or the current location.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A null location is still reported, with a null zone.
        GeoHexZone currentZone = null;
        if (location != null) {
            currentZone = mGeoHexCalculator.getZoneForLocation(location, GEOHEX_TRACKING_LEVEL);
            // Locations that have no zone at the tracking level are dropped.
            if (currentZone == null){
                return;
            }
            String geoHexId = currentZone.getZoneId();
            // With a flagged tile, a location outside the known location geohexes stops tracking
            // and is not reported. Without a flagged tile, every zoned location is reported.
            if (mFlaggedTile != null && !mLocationGeohexes.contains(geoHexId)) {
                suspendTracking();
                return;
            }
        }
        mGeoReportingWrapper.reportLocationChangedEvent(location, mFlaggedTile, currentZone);
    }

    /**
     * If tracking was requested before the connection was established, starts requesting
     * location with the last given {@link LocationRequest}.
     * @param connectionHint {@link Bundle}
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // If tracking was suspended before the connection finished, the flag is already false and
        // nothing starts.
        if (shouldStartAfterConnect) {
            startRequestingLocation(mLocationRequest);
            shouldStartAfterConnect = false;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Currently not handling connection suspension
    }

    /**
     * Only fine location is checked. Protected so a subclass can override the check.
     */
    protected boolean areLocationPermissionsGranted() {
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    protected GoogleApiClient getApiClient(Context context) {
        return DependencyFactory.getInstance().getGoogleApiClient(context, this);
    }
}
