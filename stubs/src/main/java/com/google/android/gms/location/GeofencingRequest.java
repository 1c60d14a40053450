package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services' geofencing request: the geofences to add.
 */
public final class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> mGeofences;

    private GeofencingRequest(List<Geofence> geofences) {
        mGeofences = Collections.unmodifiableList(geofences);
    }

    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    /**
     * Builds a {@link GeofencingRequest}.
     */
    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();

        /**
         * A fence reports only the transitions after it is added, so the initial trigger is not kept.
         */
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            mGeofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            // An empty request builds here, where Play services' build rejects a request with no
            // geofence added.
            return new GeofencingRequest(new ArrayList<>(mGeofences));
        }
    }
}
