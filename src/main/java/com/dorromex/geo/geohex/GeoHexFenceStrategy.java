package com.dorromex.geo.geohex;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.utility.Observable;

import java.util.Set;

public interface GeoHexFenceStrategy {

    /**
     * Sets geofences for given levels. In case when new zones have been entered, it will
     * call reporting interface.
     *
     * @param levelsToSet   level which setGeofence manager should monitor/start monitoring
     * @param locationToUse location to base geohexes on
     */
    void updateGeofences(@NonNull Set<Integer> levelsToSet, @Nullable Location locationToUse);

    /**
     * Emits the current zone for each level resolved from a location. BleConstraintHandlerImpl
     * observes it to switch beacon scanning.
     */
    Observable<GeoHexZone> getGeoHexZoneObservable();
}
