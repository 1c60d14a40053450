package com.dorromex.config.internal;

/**
 * JSON key names read by ConfigParserImpl. They must match the server response exactly; a renamed
 * value makes that setting silently keep its current value. All keys except config_version and
 * settings are looked up inside the "settings" object.
 */
final class ConfigParserKeys {

    /**
     * Config version
     */
    public static final String JSON_CONFIG_VERSION_KEY = "config_version";

    /**
     * URL to the reporting server
     */
    public static final String JSON_CONFIG_REPORTING_URL_KEY = "reporting_url";

    /**
     * Key for the reporting server
     */
    public static final String JSON_CONFIG_REPORTING_KEY_KEY = "segment_write_key";

    /**
     * Key of boolean beacon scanning state
     */
    public static final String JSON_CONFIG_BEACON_SCANNING_STATE_KEY = "beacon_scanning_enabled";

    /**
     * Key of boolean geo tracking state
     */
    public static final String JSON_CONFIG_GEO_TRACKING_STATE_KEY = "geo_tracking_enabled";

    /**
     * Key of beacon scanning duration
     */
    public static final String JSON_CONFIG_BEACON_SCANNING_DURATION_KEY = "beacon_scanning_duration";

    /**
     * Key of beacon scanning interval
     */
    public static final String JSON_CONFIG_BEACON_SCANNING_INTERVAL_KEY = "beacon_scanning_interval";

    /**
     * Key of boolean configuration reporting state, e.g. enabled
     */
    public static final String JSON_CONFIG_REPORTING_STATE_KEY = "reporting_enabled";

    /**
     * Config settings key, e.g. settings
     */
    public static final String JSON_CONFIG_SETTINGS_KEY = "settings";

    /**
     * Key of consent status key e.g. user_data_consent
     */
    public static final String JSON_CONFIG_CONSENT_STATUS_KEY = "user_data_consent";

    /**
     * Key of allowed zones to beacon scan in geohex format
     */
    public static final String JSON_CONFIG_ALLOWED_ZONES_TO_BEACON_SCAN_KEY = "beacon_geohexes";

    /**
     * Key of boolean setting if location updates enabled
     */
    public static final String JSON_CONFIG_LOCATION_UPDATES_STATE_KEY = "location_updates_enabled";

    /**
     * Radius of location updates
     */
    public static final String JSON_CONFIG_LOCATION_UPDATES_RADIUS_KEY = "location_updates_radius";

    /**
     * How frequently the location updates are retrieved
     */
    public static final String JSON_CONFIG_LOCATION_UPDATES_INTERVAL_KEY = "location_updates_interval";

    /**
     * Priority of location updates
     */
    public static final String JSON_CONFIG_LOCATION_UPDATES_PRIORITY_KEY = "location_updates_priority";

    /**
     * Fastest interval at which the location updates are retrieved
     */
    public static final String JSON_CONFIG_LOCATION_UPDATES_FASTEST_INTERVAL_KEY = "location_updates_fastest_interval";


    /**
     * Key of boolean setting if relevant location updates enabled
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_STATE_KEY = "relevant_location_updates_enabled";

    /**
     * Radius of relevant location updates
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_RADIUS_KEY = "relevant_location_updates_radius";

    /**
     * Timeout of relevant location updates
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_TIMEOUT_KEY = "relevant_location_updates_timeout";

    /**
     * Geohexes of relevant location updates
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_GEOHEXES_KEY = "relevant_location_updates_geohexes";

    /**
     * How frequently the relevant location updates are retrieved
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_INTERVAL_KEY = "relevant_location_updates_interval";

    /**
     * Priority of relevant location updates
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_PRIORITY_KEY = "relevant_location_updates_priority";

    /**
     * Fastest interval at which the relevant location updates are retrieved
     */
    public static final String JSON_CONFIG_RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL_KEY = "relevant_location_updates_fastest_interval";

    /**
     * Key of log level
     */
    public static final String JSON_CONFIG_LOG_LEVEL = "log_level";

    /**
     * Holds constants only and is never instantiated.
     */
    private ConfigParserKeys() {

    }

}
