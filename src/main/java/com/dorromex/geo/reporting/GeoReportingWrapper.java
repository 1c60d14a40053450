/*
 * Declares the reporting calls for geo-hex zone transitions, location updates, safety-fence and
 * location-failure events; every zone and location argument they take may be null.
 */
package com.dorromex.geo.reporting;

import android.location.Location;
import android.support.annotation.Nullable;

import com.dorromex.geo.model.GeoHexZone;

public interface GeoReportingWrapper {

    void reportGeoHexTransitionEvent(@Nullable GeoHexZone previousZone, @Nullable GeoHexZone currentZone, @Nullable Location lastLocation);

    void reportLocationChangedEvent(@Nullable Location currentLocation, @Nullable GeoHexZone flaggedTile, @Nullable GeoHexZone currentTile);

    void reportGeoHexSafetyEvent();

    void reportGeoHexLocationFailedEvent();
}
