/*
 * For each requested level, computes the current geohex zone from a location and registers a
 * regular and a safety geofence for it. It then publishes the zone, stores it and reports the
 * transition from the zone stored before. Without a location, it stores a placeholder zone that
 * carries only the level and schedules a location retry, reporting a failure once the retry count
 * passes the limit. The caller's level set is cleared only after a pass that had a location, so
 * queued levels wait until one arrives. The DAO keeps one zone per level, and that zone is the
 * "previous zone" on the next call.
 */
package com.dorromex.geo.geohex;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.config.ConfigManager;
import com.dorromex.geo.GeofenceReceiver;
import com.dorromex.geo.ScheduleManager;
import com.dorromex.geo.geofence.GeofenceManager;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.geo.model.dao.GeoHexDao;
import com.dorromex.geo.reporting.GeoReportingWrapper;
import com.dorromex.utility.Observable;
import com.dorromex.utility.Subject;
import com.dorromex.utility.TimeHelper;

import java.util.Set;

public class ReportingGeoHexFenceStrategy implements GeoHexFenceStrategy {

    /**
     * A retry starts while getRetryCount() is at most 4; at a count of 5 the count is reset and a
     * location failure is reported instead.
     */
    private static final int MAX_LOCATION_RETRY_COUNT = 4;

    /**
     * Must match the key GeoHexManagerImpl reads when the broadcast comes back.
     */
    private static final String INTENT_LEVEL_EXTRA = "com.dorromex.geo.LEVEL_EXTRA";

    /**
     * Taken inside the synchronized method, so each update holds both this instance's monitor and
     * this lock.
     */
    private final Object lock = new Object();
    @NonNull
    private final GeoHexCalculator mGeoHexCalculator;
    @NonNull
    private final GeoReportingWrapper mGeoReportingWrapper;
    @NonNull
    private final GeoHexDao mGeoHexDao;
    @NonNull
    private final ScheduleManager mRetryScheduler;
    @NonNull
    private final TimeHelper mTimeHelper;
    @NonNull
    private final GeofenceManager mGeofenceManager;
    @NonNull
    private final Context mContext;
    @NonNull
    private final Subject<GeoHexZone> mSubject;
    @NonNull
    private final ConfigManager mConfigManager;

    public ReportingGeoHexFenceStrategy(@NonNull Context context,
                                        @NonNull ConfigManager configManager,
                                        @NonNull GeoHexDao geoHexDao,
                                        @NonNull GeofenceManager geofenceManager,
                                        @NonNull TimeHelper timeHelper,
                                        @NonNull GeoHexCalculator geoHexCalculator,
                                        @NonNull GeoReportingWrapper geoReportingWrapper,
                                        @NonNull ScheduleManager scheduleManager,
                                        @NonNull Subject<GeoHexZone> zoneSubject) {
        mContext = context;
        mConfigManager = configManager;
        mGeoHexDao = geoHexDao;
        mGeofenceManager = geofenceManager;
        mTimeHelper = timeHelper;
        mGeoHexCalculator = geoHexCalculator;
        mGeoReportingWrapper = geoReportingWrapper;
        mRetryScheduler = scheduleManager;
        mSubject = zoneSubject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void updateGeofences(@NonNull Set<Integer> levelsToSet, @Nullable Location locationToUse) {
        // Returning here also skips clearing levelsToSet, so the levels stay queued.
        if (!mConfigManager.getGeoConfig().isGeoTrackingEnabled()) {
            return;
        }

        synchronized (lock) {

            // No location: store a placeholder for each level, then schedule a single retry for
            // the whole batch.
            if (locationToUse == null) {
                for (int level : levelsToSet) {
                    enableMonitoringOnLevel(level);
                }
                setMonitoringRetry();

            } else {//location not null.
                for (int level : levelsToSet) {
                    final GeoHexZone currentZone = mGeoHexCalculator.getZoneForLocation(locationToUse, level);
                    // Null for levels outside 0 to 15 or when the GeoHex conversion fails; such
                    // levels are skipped but still removed when the set is cleared.
                    if (currentZone == null) {
                        continue;
                    }
                    // Fences are registered for every resolved zone, including one whose id has
                    // not changed.
                    setupGeofencesOnZone(currentZone);

                    GeoHexZone previousZone = mGeoHexDao.loadGeoHexZoneForLevel(level);

                    // Placeholders written by enableMonitoringOnLevel have a null id; treating
                    // them as no previous zone keeps the getZoneId().equals call below from seeing
                    // null.
                    if (previousZone != null && previousZone.getZoneId() == null) {
                        previousZone = null;
                    }

                    GeoHexZone zoneToStore = currentZone;

                    // areAdjacent is false for a null zone, for equal ids, and for zones whose
                    // coordinates are not neighbours.
                    final boolean adjacent = mGeoHexCalculator.areAdjacent(previousZone, currentZone);
                    if (!adjacent) {
                        // If the id is unchanged, a copy with the old entry time is stored and
                        // previousZone is kept. If the zone is a different, non-adjacent one,
                        // previousZone becomes null, so the report shows no previous zone.
                        if (previousZone != null && previousZone.getZoneId().equals(currentZone.getZoneId())) {
                            // same zone as before: keep the original entry time
                            zoneToStore = currentZone.copy();
                            zoneToStore.setTimeZoneEntered(previousZone.getTimeZoneEntered());
                        } else {
                            previousZone = null;
                        }
                    }

                    // Observers receive currentZone with its new timestamp, not the copy that
                    // keeps the earlier entry time.
                    mSubject.update(currentZone);

                    mGeoHexDao.storeGeoHex(zoneToStore);

                    // previousZone here is an adjacent zone, the same zone, or null.
                    mGeoReportingWrapper.reportGeoHexTransitionEvent(previousZone, currentZone, locationToUse);
                }
                // Clears the caller's own set, which is the shared field GeoHexManagerImpl passes
                // in.
                levelsToSet.clear();
                // A pass that had a location restarts the retry budget for the next time location
                // is missing.
                mRetryScheduler.resetRetryCount();
            }
        }
    }

    @Override
    public Observable<GeoHexZone> getGeoHexZoneObservable() {
        return mSubject;
    }

    private void setupGeofencesOnZone(@NonNull GeoHexZone currentZone) {
        // Only levels 5 and 8 give a regular request; for other levels the null request is passed
        // to monitorForGeofence as is.
        final GeofencingRequest regularGeofenceRequest = mGeoHexCalculator.getGeofenceForZone(currentZone);
        // The level is the request code, so each level has its own pending intent;
        // FLAG_UPDATE_CURRENT updates the extras of an existing one.
        final PendingIntent regularGeofenceIntent = getPendingIntentForGeofence(currentZone.getLevel());

        mGeofenceManager.monitorForGeofence(regularGeofenceRequest, regularGeofenceIntent);


        final GeofencingRequest safetyGeofenceRequest = mGeoHexCalculator.getGeoSafetyFenceForZone(currentZone);
        final PendingIntent safetyGeofenceIntent = getPendingIntentForGeoSafetyFence(currentZone.getLevel());

        mGeofenceManager.monitorForGeofence(safetyGeofenceRequest, safetyGeofenceIntent);
    }

    /**
     * Any stored zone for the level, placeholder included, counts as monitored, so a placeholder
     * keeps the time of the first attempt without a location and is not overwritten. The return
     * value is true when an entry already existed.
     */
    private boolean enableMonitoringOnLevel(final int level) {
        // we have a current subscription on the same level
        // so we have nothing to do here.
        final GeoHexZone zoneWithLevelToMonitor
                = mGeoHexDao.loadGeoHexZoneForLevel(level);

        final boolean wasAlreadyMonitored = zoneWithLevelToMonitor != null;

        if (!wasAlreadyMonitored) {
            //there is no current subscriptions
            //so we want to subscribe on given level
            final long timeZoneChecked = mTimeHelper.getCurrentTimeStampInMillis();

            //store only level for not available location
            GeoHexZone geoHexZone = new GeoHexZone(
                    null,
                    level,
                    timeZoneChecked,
                    null);

            mGeoHexDao.storeGeoHex(geoHexZone);
        }
        return wasAlreadyMonitored;
    }

    private void setMonitoringRetry() {
        if (mRetryScheduler.getRetryCount() <= MAX_LOCATION_RETRY_COUNT) {
            mRetryScheduler.startLocationRetry();
        } else {
            mRetryScheduler.resetRetryCount();
            mGeoReportingWrapper.reportGeoHexLocationFailedEvent();
        }
    }

    private PendingIntent getPendingIntentForGeofence(int level) {
        Intent intent = new Intent(mContext, GeofenceReceiver.class);
        intent.setAction(GeoHexConstants.INTENT_GEOHEX_ACTION);
        intent.putExtra(INTENT_LEVEL_EXTRA, level);
        // The regular and safety intents share the level as request code but differ in action, so
        // Android keeps them as separate PendingIntents.
        return PendingIntent.getBroadcast(mContext,
                level,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private PendingIntent getPendingIntentForGeoSafetyFence(int level) {
        Intent intent = new Intent(mContext, GeofenceReceiver.class);
        intent.setAction(GeoHexConstants.INTENT_GEOHEX_SAFETY_FENCE_ACTION);
        intent.putExtra(INTENT_LEVEL_EXTRA, level);
        return PendingIntent.getBroadcast(mContext,
                level,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
