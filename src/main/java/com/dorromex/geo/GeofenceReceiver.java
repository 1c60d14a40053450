package com.dorromex.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.GeofencingEvent;
import com.dorromex.geo.geohex.GeoHexManager;

/**
 * Receives geofence enter and exit events by implementing android system broadcast receiver
 * interface. Checks whether the event has an error, otherwise uses {@link GeoHexManager} to handle
 * the event.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    private static final String TAG = GeofenceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null event is ignored. An event that has an error is only logged, so no updates start.
        final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent != null) {
            if (geofencingEvent.hasError()) {
                Log.d(TAG, "The geofence event has an error");
            } else {
                DependencyFactory dependencyFactory = this.getDependencyManager();

                // Geofence trigger received, start location updates watcher
                LocationUpdatesManager locationUpdatesManager = dependencyFactory.getLocationUpdatesManager(context);
                locationUpdatesManager.startLocationUpdates();

                // Handle geo hex fence event with already received data
                GeoHexManager geoHexManager = dependencyFactory.getGeoHexManager(context);
                // The whole intent is passed on together with the location that triggered the
                // geofence.
                geoHexManager.handleGeoHexEvent(intent, geofencingEvent.getTriggeringLocation());
            }
        }
    }

    /**
     * Protected so a subclass can supply a different factory.
     */
    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }
}
