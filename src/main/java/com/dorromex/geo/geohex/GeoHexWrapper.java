package com.dorromex.geo.geohex;

import org.geohex.geohex4j.GeoHex;

public class GeoHexWrapper {

    /**
     * A wrapper for static calls for easy testing and substitution of external implementation.
     */
    GeoHex.Zone getZoneByLocation(double latitude, double longitude, int level) {
        // Any library exception becomes null, so callers see no zone instead of a crash.
        try {
            return GeoHex.getZoneByLocation(latitude, longitude, level);
        } catch (Exception ignored) {
            return null;
        }
    }
}
