/*
 * Names the preference keys shared by the preferences-backed config and editor, so that a value
 * written by a setter is found by the matching getter. These strings are the stored keys
 * themselves. Renaming one leaves values saved under the old string unread, and the getter then
 * falls back to its default.
 */
package com.dorromex.config.internal;

/**
 * Holds only constants and is package-private, so the keys stay inside this package.
 */
class SharedPrefsKeys {
  /**
   * Keys must stay distinct: two settings sharing one string would overwrite each other, and
   * reading one with the other's type throws ClassCastException.
   */
  static final String GEO_TRACKING_ENABLED_KEY = "GEO_TRACKING_ENABLED";
  static final String DEBUGGING_ENABLED_KEY = "DEBUGGING_ENABLED";
  static final String REPORTING_ENABLED_KEY = "REPORTING_ENABLED";
  static final String WRITE_KEY_KEY = "WRITE_KEY";
  static final String REPORTING_URL_KEY = "REPORTING_URL";
  static final String MAX_QUEUE_SIZE_KEY = "MAX_QUEUE_SIZE";
  static final String EXTERNAL_USER_REFERENCE_KEY = "EXTERNAL_USER_REFERENCE";
  static final String CONSUMER_ID_KEY = "CONSUMER_ID";
  static final String APPLICATION_ID_KEY = "APPLICATION_ID";
  static final String APPLICATION_NAME_KEY = "APPLICATION_NAME";
  static final String APPLICATION_TOKEN_KEY = "APPLICATION_TOKEN";
  static final String SCANNING_ENABLED_KEY = "SCANNING_ENABLED";
  static final String BLUETOOTH_ENABLED_KEY = "BLUETOOTH_ENABLED";
  static final String LAST_BLUETOOTH_EVENT_TIME_KEY = "LAST_BLUETOOTH_EVENT_TIME";
  static final String BEACON_SCAN_DURATION_KEY = "BEACON_SCAN_DURATION";
  static final String BEACON_SCAN_INTERVAL_KEY = "BEACON_SCAN_INTERVAL";
  static final String BEACON_SCANNING_ENABLED_KEY = "BEACON_SCANNING_ENABLED";
  /**
   * The constant name differs from the stored string, so look for the string when inspecting
   * stored preferences.
   */
  static final String IN_BEACON_GEOHEX_KEY = "BEACON_GEO_HEX_SCANNING_ENABLED";
  static final String BEACON_GEOHEXES_KEY = "BEACON_GEOHEXES";
  static final String CONFIG_VERSION_KEY = "CONFIG_VERSION";
  static final String LAST_SYNC_TIME_KEY = "LAST_SYNC_TIME";
  static final String LAST_TRIGGER_SYNC_TIME_KEY = "LAST_TRIGGER_SYNC_TIME";
  static final String MIGRATION_KEY = "MIGRATION";
  static final String CONSENT_STATUS_KEY = "CONSENT_STATUS";
  static final String QUEUED_CONSENT_STATUS_KEY = "QUEUED_CONSENT_STATUS";
  static final String LOCATION_UPDATES_RADIUS_KEY = "LOCATION_UPDATES_RADIUS";
  static final String LOCATION_UPDATES_ENABLED_KEY = "LOCATION_UPDATES_ENABLED";
  static final String LOCATION_UPDATES_INTERVAL_KEY = "LOCATION_UPDATES_INTERVAL";
  static final String LOCATION_UPDATES_PRIORITY_KEY = "LOCATION_UPDATES_PRIORITY";
  static final String LOCATION_UPDATES_FASTEST_INTERVAL_KEY = "LOCATION_UPDATES_FASTEST_INTERVAL";
  static final String RELEVANT_LOCATION_UPDATES_RADIUS_KEY = "RELEVANT_LOCATION_UPDATES_RADIUS";
  static final String RELEVANT_LOCATION_UPDATES_TIMEOUT_KEY = "RELEVANT_LOCATION_UPDATES_TIMEOUT";
  static final String RELEVANT_LOCATION_UPDATES_GEOHEXES_KEY = "RELEVANT_LOCATION_UPDATES_GEOHEXES";
  static final String RELEVANT_LOCATION_UPDATES_ENABLED_KEY = "RELEVANT_LOCATION_UPDATES_ENABLED";
  static final String RELEVANT_LOCATION_UPDATES_INTERVAL_KEY = "RELEVANT_LOCATION_UPDATES_INTERVAL";
  static final String RELEVANT_LOCATION_UPDATES_PRIORITY_KEY = "RELEVANT_LOCATION_UPDATES_PRIORITY";
  static final String RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL_KEY = "RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL";
  /**
   * The only constant without the _KEY suffix; its stored string matches the constant name.
   */
  static final String LOG_LEVEL = "LOG_LEVEL";
}
