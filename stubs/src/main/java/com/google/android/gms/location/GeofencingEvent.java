package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' geofencing event: what {@link GeofencingApi} put in the intent of a fence's
 * PendingIntent when the fence fired.
 */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.gms.location.EXTRA_TRIGGERING_LOCATION";
    static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";

    private final int mTransition;
    private final Location mTriggeringLocation;
    private final List<String> mTriggeringGeofenceIds;
    private final int mErrorCode;

    private GeofencingEvent(int transition, Location triggeringLocation, List<String> triggeringGeofenceIds,
                            int errorCode) {
        mTransition = transition;
        mTriggeringLocation = triggeringLocation;
        mTriggeringGeofenceIds = triggeringGeofenceIds;
        mErrorCode = errorCode;
    }

    /**
     * @return The event the intent carries, or {@code null} for an intent that no geofence sent.
     */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) {
            return null;
        }
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_GEOFENCE_IDS);
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1),
                (Location) intent.getParcelableExtra(EXTRA_TRIGGERING_LOCATION),
                ids == null ? new ArrayList<String>() : ids, intent.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public boolean hasError() {
        return mErrorCode != 0;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public Location getTriggeringLocation() {
        return mTriggeringLocation;
    }

    public List<String> getTriggeringGeofenceIds() {
        return mTriggeringGeofenceIds;
    }
}
