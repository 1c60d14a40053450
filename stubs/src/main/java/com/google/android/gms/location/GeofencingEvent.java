package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;


/**
 * Stand-in for Google Play services' geofencing event: what {@link GeofencingApi} put in the intent of a fence's
 * PendingIntent when the fence fired.
 */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.gms.location.EXTRA_TRIGGERING_LOCATION";
    static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";

    private final Location mTriggeringLocation;
    private final int mErrorCode;

    private GeofencingEvent(Location triggeringLocation, int errorCode) {
        mTriggeringLocation = triggeringLocation;
        mErrorCode = errorCode;
    }

    /**
     * @return The event the intent carries, or {@code null} for an intent that no geofence sent.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) {
            return null;
        }
        // Only the location and error code are read; the transition and fence ids put by the
        // sender are not exposed, unlike Play services' getGeofenceTransition and
        // getTriggeringGeofences.
        return new GeofencingEvent((Location) intent.getParcelableExtra(EXTRA_TRIGGERING_LOCATION),
                intent.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public boolean hasError() {
        return mErrorCode != 0;
    }

    public Location getTriggeringLocation() {
        return mTriggeringLocation;
    }
}
