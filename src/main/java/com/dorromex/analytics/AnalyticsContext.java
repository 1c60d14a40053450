/*
 * Holds the device context that track copies into each event. Entries set with putLocation appear
 * in the messages tracked after the call, not in earlier ones.
 */
package com.dorromex.analytics;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context sent with every event: what is known of the device at the time of tracking, such as its location.
 */
public class AnalyticsContext extends ConcurrentHashMap<String, Object> {

    private static final String KEY_LOCATION = "location";

    /**
     * Sets the location sent with the events tracked from now on.
     */
    public AnalyticsContext putLocation(Location location) {
        // Because this is a ConcurrentHashMap, putLocation(null) throws NullPointerException; the
        // map also lets a location be set while track is copying it on another thread.
        put(KEY_LOCATION, location);
        return this;
    }

    /**
     * A location of the device.
     */
    public static class Location extends LinkedHashMap<String, Object> {

        public Location putLatitude(double latitude) {
            return putValue("latitude", latitude);
        }

        public Location putLongitude(double longitude) {
            return putValue("longitude", longitude);
        }

        public Location putSpeed(float speed) {
            return putValue("speed", speed);
        }

        /**
         * Location is a LinkedHashMap, so its keys are sent in the order they were first put, and
         * it accepts null values.
         */
        public Location putValue(String key, Object value) {
            put(key, value);
            return this;
        }
    }
}
