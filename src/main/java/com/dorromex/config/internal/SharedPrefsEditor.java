/*
 * Collects config changes into one shared preferences edit and writes them together on commit.
 * Every setter stores its value under the same key that the preferences-backed config reads for
 * that setting. Each setter returns this editor typed as the narrower editor interface it belongs
 * to, so calls can be chained within that group. Nothing reaches readers until commit, which
 * applies the batch and then notifies the listener.
 */
package com.dorromex.config.internal;

import android.content.SharedPreferences;

import com.dorromex.config.BLEConfigEditor;
import com.dorromex.config.ConfigEditor;
import com.dorromex.config.GeoConfigEditor;
import com.dorromex.config.RegistrationConfigEditor;
import com.dorromex.config.ReportingConfigEditor;
import com.dorromex.config.SDKConfigEditor;
import com.dorromex.config.SyncConfigEditor;
import com.dorromex.tappoint.model.ConsentStatus;

import java.util.Set;

import static com.dorromex.config.internal.SharedPrefsKeys.*;

class SharedPrefsEditor implements ConfigEditor {
  /**
   * One pending edit; values from every setter accumulate here until commit.
   */
  private final SharedPreferences.Editor editor;
  /**
   * Called once per commit and never checked for null, so a null listener makes commit throw
   * NullPointerException after the values are applied.
   */
  private final CommitListener listener;

  SharedPrefsEditor(SharedPreferences.Editor editor, CommitListener listener) {
    this.editor = editor;
    this.listener = listener;
  }

  @Override
  public GeoConfigEditor setGeoTrackingEnabled(boolean enabled) {
    editor.putBoolean(GEO_TRACKING_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesEnabled(boolean enabled) {
    editor.putBoolean(LOCATION_UPDATES_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesRadius(int radius) {
    editor.putInt(LOCATION_UPDATES_RADIUS_KEY, radius);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesInterval(int interval) {
    editor.putInt(LOCATION_UPDATES_INTERVAL_KEY, interval);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesFastestInterval(int interval) {
    editor.putInt(LOCATION_UPDATES_FASTEST_INTERVAL_KEY, interval);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesPriority(LocationUpdatesPriority priority) {
    // Stores the priority's integer code, for example LOW as 3, not its name, so the config can
    // read it back with getInt and fromInt; a null priority throws NullPointerException before
    // anything is stored.
    editor.putInt(LOCATION_UPDATES_PRIORITY_KEY, priority.getValue());
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesPriority(LocationUpdatesPriority priority) {
    // Uses a separate key from the location updates priority, so setting one leaves the other
    // unchanged.
    editor.putInt(RELEVANT_LOCATION_UPDATES_PRIORITY_KEY, priority.getValue());
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesTimeout(int timeout) {
    editor.putInt(RELEVANT_LOCATION_UPDATES_TIMEOUT_KEY, timeout);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesGeohexes(Set<String> geohexes) {
    // Only the relevant location geohexes live under this key; the beacon geohexes are set through
    // setBeaconGeohexes under their own key.
    editor.putStringSet(RELEVANT_LOCATION_UPDATES_GEOHEXES_KEY, geohexes);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesEnabled(boolean enabled) {
    editor.putBoolean(RELEVANT_LOCATION_UPDATES_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesRadius(int radius) {
    editor.putInt(RELEVANT_LOCATION_UPDATES_RADIUS_KEY, radius);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesInterval(int interval) {
    editor.putInt(RELEVANT_LOCATION_UPDATES_INTERVAL_KEY, interval);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesFastestInterval(int interval) {
    editor.putInt(RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL_KEY, interval);
    return this;
  }

  @Override
  public ReportingConfigEditor setDebuggingEnabled(boolean enabled) {
    editor.putBoolean(DEBUGGING_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public ReportingConfigEditor setReportingEnabled(boolean enabled) {
    editor.putBoolean(REPORTING_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public ReportingConfigEditor setWriteKey(String writeKey) {
    editor.putString(WRITE_KEY_KEY, writeKey);
    return this;
  }

  @Override
  public ReportingConfigEditor setReportingUrl(String url) {
    editor.putString(REPORTING_URL_KEY, url);
    return this;
  }

  @Override
  public ReportingConfigEditor setMaxQueueSize(int maxQueueSize) {
    editor.putInt(MAX_QUEUE_SIZE_KEY, maxQueueSize);
    return this;
  }

  @Override
  public ReportingConfigEditor setExternalUserReference(String externalUserReference) {
    editor.putString(EXTERNAL_USER_REFERENCE_KEY, externalUserReference);
    return this;
  }

  @Override
  public RegistrationConfigEditor setConsumerId(String consumerId) {
    editor.putString(CONSUMER_ID_KEY, consumerId);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationId(String applicationId) {
    editor.putString(APPLICATION_ID_KEY, applicationId);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationName(String applicationName) {
    editor.putString(APPLICATION_NAME_KEY, applicationName);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationToken(String applicationToken) {
    editor.putString(APPLICATION_TOKEN_KEY, applicationToken);
    return this;
  }

  @Override
  public BLEConfigEditor setScanningEnabled(boolean shouldScan) {
    editor.putBoolean(SCANNING_ENABLED_KEY, shouldScan);
    return this;
  }

  @Override
  public BLEConfigEditor setBluetoothEnabled(boolean enabled) {
    editor.putBoolean(BLUETOOTH_ENABLED_KEY, enabled);
    return this;
  }

  @Override
  public BLEConfigEditor setLastBluetoothEventTime(long lastBluetoothEventTime) {
    editor.putLong(LAST_BLUETOOTH_EVENT_TIME_KEY, lastBluetoothEventTime);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconScanDuration(int beaconScanDuration) {
    editor.putInt(BEACON_SCAN_DURATION_KEY, beaconScanDuration);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconScanInterval(int beaconScanInterval) {
    editor.putInt(BEACON_SCAN_INTERVAL_KEY, beaconScanInterval);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconScanningEnabled(boolean beaconScanningEnabled) {
    editor.putBoolean(BEACON_SCANNING_ENABLED_KEY, beaconScanningEnabled);
    return this;
  }

  @Override
  public SDKConfigEditor setConfigVersion(String configVersion) {
    editor.putString(CONFIG_VERSION_KEY, configVersion);
    return this;
  }

  @Override
  public SDKConfigEditor setMigration(int migration) {
    // Only records the migration counter; no migration runs here.
    editor.putInt(MIGRATION_KEY, migration);
    return this;
  }

  @Override
  public SDKConfigEditor setLogLevel(int logLevel) {
    editor.putInt(LOG_LEVEL, logLevel);
    return this;
  }

  @Override
  public SyncConfigEditor setLastSyncTime(int timeInSeconds) {
    // Stored as an int, whereas the trigger sync time below is stored as a long, and the config
    // reads each back with the same type.
    editor.putInt(LAST_SYNC_TIME_KEY, timeInSeconds);
    return this;
  }

  @Override
  public SyncConfigEditor setLastTriggerSyncTime(long timeInMilliseconds) {
    editor.putLong(LAST_TRIGGER_SYNC_TIME_KEY, timeInMilliseconds);
    return this;
  }

  @Override
  public SDKConfigEditor setConsentStatus(ConsentStatus consentStatus) {
    // Stores the constant's name, which the config turns back into a constant with valueOf; a null
    // status throws NullPointerException before anything is stored.
    editor.putString(CONSENT_STATUS_KEY, consentStatus.name());
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconGeohexes(Set<String> beaconGeohexes) {
    // Stored as a string set, the same type the config reads back with getStringSet.
    editor.putStringSet(BEACON_GEOHEXES_KEY, beaconGeohexes);
    return this;
  }

  @Override
  public void commit() {
    // apply updates the in-memory preferences at once and writes to disk in the background, so the
    // new values are readable as soon as it returns.
    editor.apply();
    // Runs on the calling thread after apply, so a listener that reads the config already sees the
    // committed values.
    listener.onCommit();
  }
}
