/*
 * Declares a fixed set of lowercase, underscore-separated event name strings as public constants
 * inside a nested class, so code can refer to event names by constant instead of by literal.
 */
package com.dorromex.reporting;

public class AnalyticsConstants {

    /**
     * A static nested holder with no instance state, used only as a namespace for the name
     * constants.
     */
    public static class EventNames {
        /**
         * These are compile-time constant strings, so Java inlines them into the classes that use
         * them, and changing a value needs those classes recompiled.
         */
        public static final String LOCATION_PERMISSION_CHANGE = "location_permission_change";
        public static final String LOCATION_SERVICES_SWITCHED_ON = "location_services_switched_on";
        public static final String LOCATION_SERVICES_SWITCHED_OFF = "location_services_switched_off";
        public static final String USER_REGISTERED = "user_registered";
        public static final String APPLICATION_REGISTERED = "application_registered";
        public static final String NETWORK_BEACON_ENTERED = "network_beacon_entered";
        public static final String NETWORK_BEACON_LEFT = "network_beacon_left";
        public static final String BEACON_RANGE_ENTERED = "beacon_range_entered";
        public static final String GEO_HEX_SAFETY_FENCE = "geo_hex_safety_fence";
        public static final String GEO_HEX_TRANSITION = "geo_hex_transition";
        public static final String GEO_HEX_LOCATION_FAILED = "geo_hex_location_failed";
        public static final String NOTIFICATION_DISPLAYED = "notification_displayed";
        public static final String NOTIFICATION_CLICKED = "notification_clicked";
        public static final String DWELL_STARTED = "dwell_started";
        public static final String DWELL_TIME_IN = "dwell_time_in";
        public static final String DWELL_TIME_OUT = "dwell_time_out";
        public static final String SYNC = "sync";
        public static final String TAPPOINT_USER_AD_FAILED_TO_OPEN_IN_VALID_FOR_TARGETING_TIME = "tappoint_user_ad_failed_to_open_in_valid_for_targeting_time";
    }
}
