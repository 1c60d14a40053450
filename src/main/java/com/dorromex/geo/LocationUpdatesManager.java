package com.dorromex.geo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.ConfigObserver;
import com.dorromex.geo.geohex.GeoHexFenceStrategy;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.geo.model.locationparams.LocationUpdatesParams;
import com.dorromex.geo.model.locationparams.RelevantLocationUpdatesParams;
import com.dorromex.utility.Observer;

import java.util.Set;

/**
 * This class manages location update trackings with the following listeners: {@link ConfigObserver}
 * and {@link GeoHexObserver}.
 *
 * It manages location update trackings for both the LocationUpdates and configuration defined
 * RelevantLocationUpdates geo hexes, by switching between both based on the current geo hex
 * the device is detected to reside in.
 *
 * Note: Relevant location update tracking is intended to be more precise and frequent. Location
 * update tracking is intended to be for occasional background tracking. These terms may be
 * interchanged throughout documents and code.
 */
public class LocationUpdatesManager {

    @NonNull
    private final ConfigManager configManager;
    @NonNull
    private final GeoHexFenceStrategy geoHexFenceStrategy;
    @NonNull
    private final LocationUpdater luUpdater;
    @NonNull
    private final LocationUpdater rluUpdater;
    @Nullable
    private ConfigObserver configObserver;
    @Nullable
    private Observer<GeoHexZone> geoHexZoneObserver;

    @NonNull
    private LocationUpdatesParams luParams;
    @NonNull
    private RelevantLocationUpdatesParams rluParams;


    public LocationUpdatesManager(@NonNull ConfigManager configManager,
        @NonNull GeoHexFenceStrategy geoHexFenceStrategy,
        @NonNull LocationUpdater luUpdater,
        @NonNull LocationUpdater rluUpdater) {

        this.configManager = configManager;
        this.geoHexFenceStrategy = geoHexFenceStrategy;
        this.luUpdater = luUpdater;
        this.rluUpdater = rluUpdater;

        this.luParams = new LocationUpdatesParams(configManager.getGeoConfig());
        this.rluParams = new RelevantLocationUpdatesParams(configManager.getGeoConfig());

        // The relevant-zone updater gets its geohex set here, before startLocationUpdates or any
        // config update.
        this.rluUpdater.updateLocationGeohexes(this.rluParams.getLocationGeohexes());
    }

    /**
     * Safe to call more than once: each observer is registered only on the first call. Background
     * tracking is requested again on every call unless relevant tracking is active.
     */
    public void startLocationUpdates() {
        if (configObserver == null) {
            configObserver = new ConfigUpdatesObserver();
            configManager.getConfigObservable().addObserver(configObserver);
        }

        startObserveGeoHexChanges();
        startLUTracking();
    }

    /* Helper Methods */

    private void startObserveGeoHexChanges() {
        if (geoHexZoneObserver == null) {
            geoHexZoneObserver = new GeoHexObserver();
            geoHexFenceStrategy.getGeoHexZoneObservable().addObserver(geoHexZoneObserver);
        }
    }

    private void startLUTracking() {
        // Background tracking only starts while relevant tracking is off, so this path never runs
        // both modes together.
        if (luParams.isTrackingEnabled() && !rluUpdater.isTracking()) {
            luUpdater.startTracking(luParams.toLocationRequest(), null);
        }
    }

    private void startRLUTrackingAndSuspendLUTracking(GeoHexZone flaggedTile) {
        // When relevant tracking is disabled, nothing changes and background tracking keeps its
        // current state.
        if (rluParams.isTrackingEnabled()) {
            // Relevant tracking is started before background tracking is suspended, so there is no
            // window with neither running.
            rluUpdater.startTracking(rluParams.toLocationRequest(), flaggedTile);
            suspendLUTracking();
        }
    }

    private void suspendRLUTrackingAndStartLUTracking() {
        // Must run before startLUTracking, whose isTracking check would otherwise still see
        // relevant tracking active and skip the start.
        rluUpdater.suspendTracking();
        startLUTracking();
    }

    private void suspendLUTracking() {
        luUpdater.suspendTracking();
    }

    private void handleGeoHexChanges(GeoHexZone geoHexZone) {
        // Read from the current config, not from rluParams, so a config change applies to the very
        // next zone.
        Set<String> locationUpdatesGeohexes =
                configManager.getGeoConfig().getRelevantLocationUpdatesGeohexes();

        // Search located ZoneId for matches.
        boolean inRLUZone = false;

        String zoneId = geoHexZone.getZoneId();
        if (zoneId != null && !locationUpdatesGeohexes.isEmpty()) {
            // Tests the full id, then shorter prefixes down to two characters. "XM4881" checks
            // "XM4881", "XM488", "XM48", "XM4", "XM"; a one-character prefix is never checked. A
            // null id or an empty set leaves the device outside any relevant zone.
            for (int i = zoneId.length(); i > 1; i--) {
                if (locationUpdatesGeohexes.contains(zoneId)) {
                    inRLUZone = true;
                    break;
                }

                // Remove the trailing character
                zoneId = zoneId.substring(0, i - 1);
            }
        }

        // Handle updating location update types based on currently located geo hex.
        if (inRLUZone) {
            startRLUTrackingAndSuspendLUTracking(geoHexZone);
        } else {
            suspendRLUTrackingAndStartLUTracking();
        }
    }

    /* Internal Class */

    private class GeoHexObserver implements Observer<GeoHexZone> {

        @Override
        public void update(GeoHexZone geoHexZone) {
            // Zone changes are ignored while both tracking modes are disabled.
            if (rluParams.isTrackingEnabled() || luParams.isTrackingEnabled()) {
                handleGeoHexChanges(geoHexZone);
            }
        }
    }

    private class ConfigUpdatesObserver implements ConfigObserver {

        @Override
        public void update(ConfigManager configManager) {

            LocationUpdatesParams newLUParams =
                    new LocationUpdatesParams(configManager.getGeoConfig());

            RelevantLocationUpdatesParams newRLUParams =
                    new RelevantLocationUpdatesParams(configManager.getGeoConfig());

            // Compared with equals so that an unchanged config leaves the updaters untouched.
            boolean luParamsChanged = !luParams.equals(newLUParams);

            if (luParamsChanged) {
                luParams = newLUParams;

                // Re-enabling does not start tracking here; that waits for the next zone change or
                // startLocationUpdates call.
                if (!newLUParams.isTrackingEnabled()) {
                    luUpdater.suspendTracking();
                }

                // The new request is passed on even when tracking was just suspended.
                luUpdater.updateTrackingConfig(newLUParams.toLocationRequest());
            }

            boolean rluParamsChanged = !rluParams.equals(newRLUParams);

            if (rluParamsChanged) {
                rluParams = newRLUParams;

                // Background tracking, suspended while relevant tracking ran, starts again.
                if (!newRLUParams.isTrackingEnabled()) {
                    suspendRLUTrackingAndStartLUTracking();
                }

                rluUpdater.updateLocationGeohexes(newRLUParams.getLocationGeohexes());
                rluUpdater.updateTrackingConfig(newRLUParams.toLocationRequest());
            }
        }
    }
}
