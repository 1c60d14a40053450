package com.dorromex.geo.geohex;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.dorromex.geo.geofence.GeofenceFactory;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.utility.Parameter;
import com.dorromex.utility.TimeHelper;

import org.geohex.geohex4j.GeoHex;

/**
 * A class responsible for calculating and converting I.e. Location to GeoHexZone.
 */
public class GeoHexCalculatorImpl implements GeoHexCalculator {

    /**
     * The suffix is appended to the level to form the safety fence id. Level 8 gives "8-prx-s",
     * which stays distinct from the regular fence id "8".
     */
    private static final String GEO_HEX_SAFETY_FENCE_IDENTIFIER_SUFFIX = "-prx-s";

    /**
     * Levels from MIN to MAX inclusive are accepted by getZoneForLocation. Any level outside that
     * range yields null.
     */
    public static final int MIN_SUPPORTED_LEVEL = 0;

    public static final int MAX_SUPPORTED_LEVEL = 15;
    private GeoHexWrapper mGeoHexWrapper;

    private GeofenceFactory mGeoFenceFactory;

    @NonNull
    private final TimeHelper mTimeHelper;

    public GeoHexCalculatorImpl(@NonNull GeoHexWrapper geoHexWrapper,
                                @NonNull GeofenceFactory geoFenceFactory,
                                @NonNull TimeHelper timeHelper) {
        Parameter.isNotNull(geoHexWrapper, "Parameter geoHexWrapper must not be null.");
        Parameter.isNotNull(geoFenceFactory, "Parameter geoFenceFactory must not be null.");

        this.mGeoHexWrapper = geoHexWrapper;
        this.mGeoFenceFactory = geoFenceFactory;
        this.mTimeHelper = timeHelper;
    }

    /**
     * Converts Location to GeoHexZone for given level
     * @param originLocation Location which should be converted
     * @param level required level which should be used for conversion.
     * @return GeoHexZone for given location and proper zoom level. Null when location is not present
     * or level is not supported.
     */
    @Override
    @Nullable
    public GeoHexZone getZoneForLocation(final Location originLocation, final int level) {
        if (originLocation == null || level < MIN_SUPPORTED_LEVEL || level > MAX_SUPPORTED_LEVEL) {
            return null;
        }

        // The wrapper turns any library exception into null, which is handled below.
        final GeoHex.Zone zone = mGeoHexWrapper.getZoneByLocation(originLocation.getLatitude(),
                originLocation.getLongitude(), level);
        if (zone == null) {
            return null;
        }

        // The entry time is stamped at conversion. The strategy replaces it when the zone repeats.
        return new GeoHexZone(zone, mTimeHelper.getCurrentTimeStampInMillis(), originLocation);
    }

    /**
     * Calculates Geofencing request for given GeoHexZone
     * @param zone for which we provide geofencing request
     * @return geofencing request based on parameters from GeoHexZone. Null if zone was null.
     */
    @Override
    @Nullable
    public GeofencingRequest getGeofenceForZone(GeoHexZone zone) {
        if (zone != null) {

            // Only levels 5 and 8 have a radius, so any other level gets no regular fence. The
            // safety fence below is still built for every level.
            GeoHexRadius geoHexRadius = GeoHexRadius.getGeoHexRadius(zone.getLevel());
            if (geoHexRadius == GeoHexRadius.UNKNOWN) {
                return null;
            }

            Geofence geoFence = mGeoFenceFactory.createGeofenceForGeoHex(
                    zone.getZoneLocation(),
                    geoHexRadius,
                    String.valueOf(zone.getLevel()));

            return mGeoFenceFactory.createGeofenceRequestForGeofence(geoFence);
        }
        return null;
    }

    /**
     * Calculates Geofencing request for given GeoHexZone
     * @param zone for which we provide geofencing request
     * @return geofencing request based on parameters from GeoHexZone. Null if zone was null.
     */
    @Override
    @Nullable
    public GeofencingRequest getGeoSafetyFenceForZone(GeoHexZone zone) {
        if (zone != null) {
            // Uses the fixed SAFETY_FENCE radius whatever the zone level is.
            Geofence geoFence = mGeoFenceFactory.createGeofenceForGeoHex(
                    zone.getZoneLocation(),
                    GeoHexRadius.SAFETY_FENCE,
                    zone.getLevel() + GEO_HEX_SAFETY_FENCE_IDENTIFIER_SUFFIX);

            return mGeoFenceFactory.createGeofenceRequestForGeofence(geoFence);
        }
        return null;
    }

    /**
     * Checks if zones are adjacent
     *
     * @param geoHexZone1 geohex to check
     * @param geoHexZone2 geohex to check
     * @return true when both zones are adjacent.
     */
    @Override
    public boolean areAdjacent(@Nullable GeoHexZone geoHexZone1, @Nullable GeoHexZone geoHexZone2) {
        // Zones with equal ids are not adjacent. A null id on the first zone also gives false.
        if (geoHexZone1 == null || geoHexZone2 == null
                || geoHexZone1.getZoneId() == null || geoHexZone1.getZoneId().equals(geoHexZone2.getZoneId())) {
            return false;
        }
        long firstX = geoHexZone1.getXCoordinate();
        long firstY = geoHexZone1.getYCoordinate();
        long secondX = geoHexZone2.getXCoordinate();
        long secondY = geoHexZone2.getYCoordinate();

        // The six neighbours in the GeoHex grid are (+1,+1), (-1,-1), (±1,0) and (0,±1).
        // Mixed-sign diagonals are not neighbours. For example, (5,5) touches (6,6) and (4,5) but
        // not (6,4).
        return (firstX == secondX + 1 && firstY == secondY + 1) ||
                (firstX == secondX - 1 && firstY == secondY - 1) ||

                (firstX == secondX + 1 && firstY == secondY) ||
                (firstX == secondX - 1 && firstY == secondY) ||
                (firstX == secondX && firstY == secondY + 1) ||
                (firstX == secondX && firstY == secondY - 1);
    }

}
