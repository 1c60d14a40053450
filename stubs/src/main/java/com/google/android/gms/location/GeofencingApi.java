/*
 * Fences are kept by request ID in the order they were added, each with an inside flag that every
 * location update refreshes while holding the map's lock; the intents are sent only after that
 * lock is released.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' geofencing: the added fences are kept and checked against the locations
 * Android's LocationManager reports. When the device leaves a fence that watches exits, the fence's PendingIntent is
 * sent with the extras {@link GeofencingEvent#fromIntent} reads.
 */
public final class GeofencingApi {

    private final Map<String, WatchedFence> mFences = new LinkedHashMap<>();
    private android.location.LocationListener mLocationWatcher;
    private LocationManager mWatchedLocationManager;

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                              PendingIntent pendingIntent) {
        final Context context = client.getContext();
        final Location current = LocationServices.FusedLocationApi.getLastLocation(client);
        synchronized (mFences) {
            for (Geofence geofence : request.getGeofences()) {
                mFences.put(geofence.getRequestId(),
                        new WatchedFence(geofence, pendingIntent, context, current == null || isInside(geofence, current)));
            }
            if (!watchLocations(context)) {
                return new PendingResult<>(new Status(1, "Location permission missing"));
            }
        }
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        synchronized (mFences) {
            for (String requestId : requestIds) {
                mFences.remove(requestId);
            }
        }
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    private boolean watchLocations(Context context) {
        final LocationManager locationManager = FusedLocationProviderApi.getLocationManager(context);
        if (mLocationWatcher != null && locationManager == mWatchedLocationManager) {
            return true;
        }
        android.location.LocationListener watcher = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                checkFences(location);
            }
        };
        try {
            for (String provider : FusedLocationProviderApi.getProviders(locationManager)) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, watcher, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            return false;
        }
        mLocationWatcher = watcher;
        mWatchedLocationManager = locationManager;
        return true;
    }

    private void checkFences(Location location) {
        List<WatchedFence> exited = new ArrayList<>();
        synchronized (mFences) {
            for (Iterator<WatchedFence> it = mFences.values().iterator(); it.hasNext(); ) {
                WatchedFence fence = it.next();
                boolean inside = isInside(fence.mGeofence, location);
                // Only exits are reported in this stub, while Play services also reports entering
                // a fence, and dwelling in one, when the fence asks for those transitions.
                if (fence.mInside && !inside
                        && (fence.mGeofence.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    exited.add(fence);
                }
                fence.mInside = inside;
            }
        }
        for (WatchedFence fence : exited) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(fence.mGeofence.getRequestId());
            Intent fillIn = new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_EXIT)
                    .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, location)
                    .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, ids);
            try {
                fence.mPendingIntent.send(fence.mContext, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                removeGeofences(null, ids);
            }
        }
    }

    private static boolean isInside(Geofence geofence, Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(geofence.getLatitude(), geofence.getLongitude(), location.getLatitude(),
                location.getLongitude(), distance);
        return distance[0] <= geofence.getRadius();
    }

    private static final class WatchedFence {
        private final Geofence mGeofence;
        private final PendingIntent mPendingIntent;
        private final Context mContext;
        private boolean mInside;

        WatchedFence(Geofence geofence, PendingIntent pendingIntent, Context context, boolean inside) {
            mGeofence = geofence;
            mPendingIntent = pendingIntent;
            mContext = context;
            mInside = inside;
        }
    }
}
