/*
 * The client's connection is never checked here; only its context is used, where Play services
 * throws IllegalStateException for a client that is not yet connected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider: the last location and the location updates come
 * from Android's LocationManager, from every provider but the passive one.
 */
public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * @return The newest last known location of any provider, or {@code null} when there is none or the
     * location permission is missing.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = getLocationManager(client.getContext());
        Location newest = null;
        try {
            for (String provider : getProviders(locationManager)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    /**
     * Hands the listener the location updates of every provider, on the main thread, until they are removed or the
     * request expires.
     */
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final LocationManager locationManager = getLocationManager(client.getContext());
        // Updates stop only when one arrives after the expiry, so the providers stay registered
        // past it until then; Play services ends the request at the expiry itself.
        final long expiry = request.getExpirationDuration() == Long.MAX_VALUE ? Long.MAX_VALUE
                : SystemClock.elapsedRealtime() + request.getExpirationDuration();
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (SystemClock.elapsedRealtime() > expiry) {
                    removeLocationUpdates(client, listener);
                } else {
                    listener.onLocationChanged(location);
                }
            }
        };
        try {
            // The fastest interval is every provider's minimum time, and the interval and priority
            // Play services weighs are not used.
            for (String provider : getProviders(locationManager)) {
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), forwarder, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A missing permission yields status code 1 here, where Play services throws
            // SecurityException.
            return new PendingResult<>(new Status(1, "Location permission missing"));
        }
        synchronized (mListeners) {
            mListeners.put(listener, forwarder);
        }
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder;
        synchronized (mListeners) {
            forwarder = mListeners.remove(listener);
        }
        if (forwarder != null) {
            getLocationManager(client.getContext()).removeUpdates(forwarder);
        }
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static List<String> getProviders(LocationManager locationManager) {
        List<String> providers = new ArrayList<>(locationManager.getAllProviders());
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }
}
