/*
 * Action strings set on the geohex broadcast intents; handleGeoHexEvent compares the safety action
 * to decide whether to report a safety event.
 */
package com.dorromex.geo.geohex;

public class GeoHexConstants {

    public static final String INTENT_GEOHEX_ACTION = "com.dorromex.geo.GEOHEX_ACTION";
    public static final String INTENT_GEOHEX_SAFETY_FENCE_ACTION = "com.dorromex.geo.GEOHEX_SAFETY_FENCE_ACTION";
    public static final String INTENT_GEOHEX_RESET_ACTION = "com.dorromex.geo.GEOHEX_RESET_ACTION";
}
