package com.dorromex.geo.geohex;

import android.location.Location;
import android.support.annotation.Nullable;

import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.geo.model.GeoHexZone;

/**
 * Converts locations to zones and zones to geofencing requests. The conversion methods return null
 * rather than throwing for absent input, and areAdjacent must accept null zones.
 */
public interface GeoHexCalculator {

    /**
     * Converts Location to GeoHexZone for given level
     * @param originLocation Location which should be converted
     * @param level required level which should be used for conversion.
     * @return GeoHexZone for given location and proper zoom level. Null when location is not present.
     */
    @Nullable
    GeoHexZone getZoneForLocation(Location originLocation, int level);

    /**
     * Calculates Geofencing request for given GeoHexZone
     * @param zone for which we provide geofencing request
     * @return geofencing request based on parameters from GeoHexZone. Null if zone was null.
     */
    @Nullable
    GeofencingRequest getGeofenceForZone(GeoHexZone zone);

    /**
     * Calculates Geofencing request for given GeoHexZone
     * @param zone for which we provide geofencing request
     * @return geofencing request based on parameters from GeoHexZone. Null if zone was null.
     */
    @Nullable
    GeofencingRequest getGeoSafetyFenceForZone(GeoHexZone zone);

    /**
     * Checks if zones are adjacent
     *
     * @param geoHexZone1 geohex to check
     * @param geoHexZone2 geohex to check
     * @return true when both zones are adjacent.
     */
    boolean areAdjacent(@Nullable GeoHexZone geoHexZone1, @Nullable GeoHexZone geoHexZone2);

}
