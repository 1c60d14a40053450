/*
 * Maps geohex levels to the fence radii passed to the geofence factory, plus a fixed radius for
 * the safety fence.
 */
package com.dorromex.geo.geohex;

public enum GeoHexRadius{
    SAFETY_FENCE(500),
    UNKNOWN(0),
    LEVEL_5(3711),
    LEVEL_8(140);

    private int mRadius;

    GeoHexRadius(int radius) {
        mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }

    /**
     * Only levels 5 and 8 have a radius. Any other level gives UNKNOWN (0), and getGeofenceForZone
     * then returns no regular fence request.
     */
    protected static GeoHexRadius getGeoHexRadius(int level) {
        GeoHexRadius toReturn;
        switch (level) {
            case 5:
                toReturn = GeoHexRadius.LEVEL_5;
                break;
            case 8:
                toReturn = GeoHexRadius.LEVEL_8;
                break;
            default:
                toReturn = GeoHexRadius.UNKNOWN;
                break;
        }
        return toReturn;
    }
}
