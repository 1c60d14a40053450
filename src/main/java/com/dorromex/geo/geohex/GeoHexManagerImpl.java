/*
 * Decides when geohex fences are recomputed. Requested levels are collected in a shared set, and
 * that set is handed with a location to the fence strategy. An update is triggered by an explicit
 * start request, by a fence broadcast passed to handleGeoHexEvent, by the Google API client
 * connecting, or by the scheduler's timer ending. Each trigger path takes the same lock before it
 * touches the level set or the location provider. The location comes from LocationProvider: a
 * location stored by an event, or else the fused provider's last known location.
 */
package com.dorromex.geo.geohex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.dorromex.config.ConfigManager;
import com.dorromex.geo.DependencyFactory;
import com.dorromex.geo.ScheduleManager;
import com.dorromex.geo.geofence.GeofenceManager;
import com.dorromex.geo.reporting.GeoReportingWrapper;
import com.dorromex.utility.Parameter;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that is responsible for the geofence management by using the Android location APIs and
 * DB geohex storage.
 *
 */
public class GeoHexManagerImpl implements GeoHexManager,
        GoogleApiClient.ConnectionCallbacks,
        ScheduleManager.ScheduleManagerTimerListener {

    private static final String TAG = GeoHexManagerImpl.class.getName();

    /**
     * Same key the strategy's pending intents write the level under; an intent without it falls
     * back to MIN_SUPPORTED_LEVEL, which is 0.
     */
    private static final String INTENT_LEVEL_EXTRA = "com.dorromex.geo.LEVEL_EXTRA";

    /**
     * Holds the levels still waiting for a fence, changed only under lock. The strategy receives
     * this set itself and clears it once a location is resolved.
     */
    private Set<Integer> mLevelsToSetGeofences = new HashSet<>();
    private GoogleApiClient mGoogleApiClient;
    private GeoReportingWrapper mGeoReportingWrapper;

    private final ScheduleManager mRetryScheduler;
    /**
     * Serializes changes to mLevelsToSetGeofences and to the provider's stored location across the
     * start, event, connect and timer callbacks.
     */
    private final Object lock = new Object();
    private GeoHexFenceStrategy mGeoHexFenceStrategy;
    private final ConfigManager mConfigManager;
    private final LocationProvider mLocationProvider;

    public GeoHexManagerImpl(@NonNull Context context,
                             @NonNull GeoReportingWrapper geoReportingWrapper,
                             @NonNull GeofenceManager geofenceManager,
                             @NonNull ScheduleManager scheduleManager,
                             @NonNull ConfigManager configManager,
                             @NonNull GeoHexFenceStrategy geoHexFenceStrategy) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        Parameter.isNotNull(geoReportingWrapper, "Parameter geoReportingWrapper must not be null.");
        Parameter.isNotNull(geofenceManager, "Parameter geofenceManager must not be null.");
        Parameter.isNotNull(scheduleManager, "Parameter scheduleManager must not be null.");
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
        Parameter.isNotNull(geoHexFenceStrategy, "Parameter geoHexFenceStrategy must not be null.");

        this.mGeoReportingWrapper = geoReportingWrapper;
        // getApiClient passes this object as connection callbacks, so onConnected runs once this
        // client connects.
        this.mGoogleApiClient = getApiClient(context);
        this.mLocationProvider = getLocationProvider(mGoogleApiClient);
        this.mRetryScheduler = scheduleManager;
        this.mGeoHexFenceStrategy = geoHexFenceStrategy;
        // Registering as timer listener makes onTimerEnded re-run the strategy whenever the
        // scheduler's timer ends.
        this.mRetryScheduler.setTimerListener(this);
        this.mConfigManager = configManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startMonitoringForGeoHex(int geoHexLevelToStart) {
        // With tracking disabled the method returns before the level is queued, so the request is
        // not kept for later.
        if (!mConfigManager.getGeoConfig().isGeoTrackingEnabled()) {
            return;
        }
        synchronized (lock) {
            mLevelsToSetGeofences.add(geoHexLevelToStart);
            // Clearing the stored location makes provideLocation ask the fused provider, instead
            // of reusing a location left by an earlier fence event.
            mLocationProvider.setLocation(null);

            // When not connected, the level stays queued and onConnected runs the update after the
            // connection completes.
            if (mGoogleApiClient.isConnected()) {
                mGeoHexFenceStrategy.updateGeofences(mLevelsToSetGeofences, mLocationProvider.provideLocation());

            } else {
                mGoogleApiClient.connect();
            }
            mRetryScheduler.setNextGeofenceReset();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleGeoHexEvent(Intent geoHexEventIntent, @Nullable Location triggeredLocation) {
        if (geoHexEventIntent == null) {
            return;
        }
        int level = geoHexEventIntent.getIntExtra(INTENT_LEVEL_EXTRA, GeoHexCalculatorImpl.MIN_SUPPORTED_LEVEL);

        final String intentAction = geoHexEventIntent.getAction();
        if (GeoHexConstants.INTENT_GEOHEX_SAFETY_FENCE_ACTION.equals(intentAction)) {
            // Reported before the lock is taken; a safety event still goes on to the normal update
            // for its level.
            mGeoReportingWrapper.reportGeoHexSafetyEvent();
        }
        synchronized (lock) {
            // A null triggeredLocation clears the stored one, so provideLocation falls back to the
            // last known location.
            mLocationProvider.setLocation(triggeredLocation);
            mLevelsToSetGeofences.add(level);
            // The shared set itself is passed. The strategy clears it only after resolving a
            // location, so with no location the levels stay queued for the next trigger.
            mGeoHexFenceStrategy.updateGeofences(mLevelsToSetGeofences, mLocationProvider.provideLocation());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        synchronized (lock) {
            // Runs the levels queued while the client was disconnected.
            mGeoHexFenceStrategy.updateGeofences(mLevelsToSetGeofences, mLocationProvider.provideLocation());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Connection to google API client has been suspended.");
    }

    @Override
    public void onTimerEnded() {
        synchronized (lock) {
            // Re-runs the queued levels. With an empty set and no location the strategy still
            // schedules a location retry.
            mGeoHexFenceStrategy.updateGeofences(mLevelsToSetGeofences, mLocationProvider.provideLocation());
        }
    }


    /**
     * Factory methods for production dependencies
     */
    protected GoogleApiClient getApiClient(Context context) {
        return DependencyFactory.getInstance().getGoogleApiClient(context, this);
    }

    protected LocationProvider getLocationProvider(GoogleApiClient googleApiClient) {
        return new LocationProvider(googleApiClient);
    }
}
