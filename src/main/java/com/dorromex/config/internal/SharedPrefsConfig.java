/*
 * Layers stored preference values over a wrapped config. Every getter reads its key from the
 * shared preferences and, when that key is absent, falls back to the wrapped config's value for
 * the same setting. A value stored under a key therefore overrides the wrapped default from the
 * next read on, and removing the key brings the wrapped value back.
 */
package com.dorromex.config.internal;

import android.content.SharedPreferences;

import com.dorromex.config.TappointConfig;
import com.dorromex.tappoint.model.ConsentStatus;

import java.util.Set;

import static com.dorromex.config.internal.SharedPrefsKeys.*;

class SharedPrefsConfig extends ConfigDecorator {
  /**
   * Only read here; this class never edits the preferences.
   */
  private final SharedPreferences mSharedPreferences;

  SharedPrefsConfig(SharedPreferences sharedPreferences, TappointConfig config) {
    super(config);
    mSharedPreferences = sharedPreferences;
  }

  @Override
  public String getConsumerId() {
    // The super call runs on every read, even when the key is stored, because Java evaluates the
    // default argument before getString looks up the key.
    return mSharedPreferences.getString(CONSUMER_ID_KEY, super.getConsumerId());
  }

  @Override
  public String getApplicationId() {
    return mSharedPreferences.getString(APPLICATION_ID_KEY, super.getApplicationId());
  }

  @Override
  public String getApplicationName() {
    return mSharedPreferences.getString(APPLICATION_NAME_KEY, super.getApplicationName());
  }

  @Override
  public String getApplicationToken() {
    return mSharedPreferences.getString(APPLICATION_TOKEN_KEY, super.getApplicationToken());
  }

  @Override
  public boolean isGeoTrackingEnabled() {
    return mSharedPreferences.getBoolean(GEO_TRACKING_ENABLED_KEY, super.isGeoTrackingEnabled());
  }

  @Override
  public int getLastSyncTime() {
    // Read as an int, so the value under this key must have been stored as an int; getInt throws
    // ClassCastException if a long or another type is stored there.
    return mSharedPreferences.getInt(LAST_SYNC_TIME_KEY, super.getLastSyncTime());
  }

  @Override
  public long getLastTriggerSyncTime() {
    // Unlike the last sync time, this is read as a long, so the two timestamps are not
    // interchangeable in storage.
    return mSharedPreferences.getLong(LAST_TRIGGER_SYNC_TIME_KEY, super.getLastTriggerSyncTime());
  }

  @Override
  public boolean isDebuggingEnabled() {
    return mSharedPreferences.getBoolean(DEBUGGING_ENABLED_KEY, super.isDebuggingEnabled());
  }

  @Override
  public boolean isReportingEnabled() {
    return mSharedPreferences.getBoolean(REPORTING_ENABLED_KEY, super.isReportingEnabled());
  }

  @Override
  public String getConfigVersion() {
    return mSharedPreferences.getString(CONFIG_VERSION_KEY, super.getConfigVersion());
  }

  @Override
  public int getMigration() {
    // Read as an int, matching the int the editor writes under the same key.
    return mSharedPreferences.getInt(MIGRATION_KEY, super.getMigration());
  }

  @Override
  public String getWriteKey() {
    return mSharedPreferences.getString(WRITE_KEY_KEY, super.getWriteKey());
  }

  @Override
  public String getReportingUrl() {
    return mSharedPreferences.getString(REPORTING_URL_KEY, super.getReportingUrl());
  }

  @Override
  public int getMaxQueueSize() {
    return mSharedPreferences.getInt(MAX_QUEUE_SIZE_KEY, super.getMaxQueueSize());
  }

  @Override
  public String getExternalUserReference() {
    return mSharedPreferences.getString(EXTERNAL_USER_REFERENCE_KEY, super.getExternalUserReference());
  }

  @Override
  public boolean isScanningEnabled() {
    return mSharedPreferences.getBoolean(SCANNING_ENABLED_KEY, super.isScanningEnabled());
  }

  @Override
  public boolean isBluetoothEnabled() {
    return mSharedPreferences.getBoolean(BLUETOOTH_ENABLED_KEY, super.isBluetoothEnabled());
  }

  @Override
  public long getLastBluetoothEventTime() {
    return mSharedPreferences.getLong(LAST_BLUETOOTH_EVENT_TIME_KEY, super.getLastBluetoothEventTime());
  }

  @Override
  public int getBeaconScanDuration() {
    return mSharedPreferences.getInt(BEACON_SCAN_DURATION_KEY, super.getBeaconScanDuration());
  }

  @Override
  public int getBeaconScanInterval() {
    return mSharedPreferences.getInt(BEACON_SCAN_INTERVAL_KEY, super.getBeaconScanInterval());
  }

  @Override
  public boolean isBeaconScanningEnabled() {
    return mSharedPreferences.getBoolean(BEACON_SCANNING_ENABLED_KEY, super.isBeaconScanningEnabled());
  }

  @Override
  public ConsentStatus getConsentStatus() {
    // The default is the wrapped status's name, so a null wrapped status throws before the lookup.
    // The stored string must exactly match a ConsentStatus constant name, otherwise valueOf throws
    // IllegalArgumentException.
    return ConsentStatus.valueOf(mSharedPreferences.getString(CONSENT_STATUS_KEY, super.getConsentStatus().name()));
  }

  @Override
  public Set<String> getBeaconGeohexes() {
    // The set comes straight from the preferences or from the wrapped config, so callers should
    // not modify it.
    return mSharedPreferences.getStringSet(BEACON_GEOHEXES_KEY, super.getBeaconGeohexes());
  }

  @Override
  public boolean isLocationUpdatesEnabled() {
    return mSharedPreferences.getBoolean(LOCATION_UPDATES_ENABLED_KEY, super.isLocationUpdatesEnabled());
  }

  @Override
  public int getLocationUpdatesRadius() {
    return mSharedPreferences.getInt(LOCATION_UPDATES_RADIUS_KEY, super.getLocationUpdatesRadius());
  }

  @Override
  public int getLocationUpdatesInterval() {
    return mSharedPreferences.getInt(LOCATION_UPDATES_INTERVAL_KEY, super.getLocationUpdatesInterval());
  }

  @Override
  public int getLocationUpdatesFastestInterval() {
    return mSharedPreferences.getInt(LOCATION_UPDATES_FASTEST_INTERVAL_KEY, super.getLocationUpdatesFastestInterval());
  }

  @Override
  public LocationUpdatesPriority getLocationUpdatesPriority() {
    // Round-trips through the integer code: the wrapped priority supplies the default code, for
    // example BALANCED gives 2, and a stored 2 maps back to BALANCED.
    int priority = mSharedPreferences.getInt(LOCATION_UPDATES_PRIORITY_KEY, super.getLocationUpdatesPriority().getValue());
    // Any stored code outside 1 to 4 makes this return null, so callers must handle a missing
    // priority.
    return LocationUpdatesPriority.fromInt(priority);
  }

  @Override
  public int getRelevantLocationUpdatesTimeout() {
    return mSharedPreferences.getInt(RELEVANT_LOCATION_UPDATES_TIMEOUT_KEY, super.getRelevantLocationUpdatesTimeout());
  }

  @Override
  public Set<String> getRelevantLocationUpdatesGeohexes() {
    return mSharedPreferences.getStringSet(RELEVANT_LOCATION_UPDATES_GEOHEXES_KEY, super.getRelevantLocationUpdatesGeohexes());
  }

  @Override
  public boolean isRelevantLocationUpdatesEnabled() {
    return mSharedPreferences.getBoolean(RELEVANT_LOCATION_UPDATES_ENABLED_KEY, super.isRelevantLocationUpdatesEnabled());
  }

  @Override
  public int getRelevantLocationUpdatesRadius() {
    return mSharedPreferences.getInt(RELEVANT_LOCATION_UPDATES_RADIUS_KEY, super.getRelevantLocationUpdatesRadius());
  }

  @Override
  public int getRelevantLocationUpdatesInterval() {
    return mSharedPreferences.getInt(RELEVANT_LOCATION_UPDATES_INTERVAL_KEY, super.getRelevantLocationUpdatesInterval());
  }

  @Override
  public int getRelevantLocationUpdatesFastestInterval() {
    return mSharedPreferences.getInt(RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL_KEY, super.getRelevantLocationUpdatesFastestInterval());
  }

  @Override
  public LocationUpdatesPriority getRelevantLocationUpdatesPriority() {
    // Same integer round trip as the location updates priority but under its own key, so the two
    // priorities can differ.
    int priority = mSharedPreferences.getInt(RELEVANT_LOCATION_UPDATES_PRIORITY_KEY, super.getRelevantLocationUpdatesPriority().getValue());
    return LocationUpdatesPriority.fromInt(priority);
  }

  @Override
  public int getLogLevel() {
    // Read as an int under the same key the editor's log level setter writes.
    return mSharedPreferences.getInt(LOG_LEVEL, super.getLogLevel());
  }
}
