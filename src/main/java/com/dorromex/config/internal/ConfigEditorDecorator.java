package com.dorromex.config.internal;

import com.dorromex.config.BLEConfigEditor;
import com.dorromex.config.ConfigEditor;
import com.dorromex.config.GeoConfigEditor;
import com.dorromex.config.RegistrationConfigEditor;
import com.dorromex.config.ReportingConfigEditor;
import com.dorromex.config.SDKConfigEditor;
import com.dorromex.config.SyncConfigEditor;
import com.dorromex.tappoint.model.ConsentStatus;

import java.util.Set;

/**
 * Editor counterpart of ConfigDecorator: each setter forwards to the next editor down, and a
 * subclass overrides only the setters whose storage it changes.
 */
public class ConfigEditorDecorator implements ConfigEditor {

  /**
   * Setters return whatever this fallback returns, not this decorator, so a chained call on that
   * result no longer passes through this layer's overrides.
   */
  private final ConfigEditor mFallback;

  /**
   * No null check; a null fallback fails on the first forwarded call.
   */
  ConfigEditorDecorator(ConfigEditor fallback) {
    mFallback = fallback;
  }

  /**
   * Scanning and beacon scanning are separate settings; only setBeaconScanningEnabled is
   * overridden by the geohex editor.
   */
  @Override
  public BLEConfigEditor setScanningEnabled(boolean shouldScan) {
    return mFallback.setScanningEnabled(shouldScan);
  }

  @Override
  public BLEConfigEditor setBluetoothEnabled(boolean bluetoothEnabled) {
    return mFallback.setBluetoothEnabled(bluetoothEnabled);
  }

  @Override
  public BLEConfigEditor setLastBluetoothEventTime(long bluetoothEventTime) {
    return mFallback.setLastBluetoothEventTime(bluetoothEventTime);
  }

  @Override
  public BLEConfigEditor setBeaconScanDuration(int beaconScanDuration) {
    return mFallback.setBeaconScanDuration(beaconScanDuration);
  }

  @Override
  public BLEConfigEditor setBeaconScanInterval(int beaconScanInterval) {
    return mFallback.setBeaconScanInterval(beaconScanInterval);
  }

  /**
   * BLEGeoHexConfigEditor overrides this without forwarding, so in that chain the fallback never
   * receives the beacon scanning flag.
   */
  @Override
  public BLEConfigEditor setBeaconScanningEnabled(boolean beaconScanningEnabled) {
    return mFallback.setBeaconScanningEnabled(beaconScanningEnabled);
  }

  @Override
  public GeoConfigEditor setGeoTrackingEnabled(boolean geoTrackingEnabled) {
    return mFallback.setGeoTrackingEnabled(geoTrackingEnabled);
  }

  @Override
  public GeoConfigEditor setLocationUpdatesEnabled(boolean locationUpdatesEnabled) {
    return mFallback.setLocationUpdatesEnabled(locationUpdatesEnabled);
  }

  @Override
  public GeoConfigEditor setLocationUpdatesRadius(int locationUpdatesRadius) {
    return mFallback.setLocationUpdatesRadius(locationUpdatesRadius);
  }

  @Override
  public GeoConfigEditor setLocationUpdatesInterval(int locationUpdatesInterval) {
    return mFallback.setLocationUpdatesInterval(locationUpdatesInterval);
  }

  @Override
  public GeoConfigEditor setLocationUpdatesFastestInterval(int locationUpdatesFastestInterval) {
    return mFallback.setLocationUpdatesFastestInterval(locationUpdatesFastestInterval);
  }

  @Override
  public GeoConfigEditor setLocationUpdatesPriority(LocationUpdatesPriority locationUpdatesPriority) {
    return mFallback.setLocationUpdatesPriority(locationUpdatesPriority);
  }

  @Override
  public RegistrationConfigEditor setConsumerId(String consumerId) {
    return mFallback.setConsumerId(consumerId);
  }

  @Override
  public RegistrationConfigEditor setApplicationId(String applicationId) {
    return mFallback.setApplicationId(applicationId);
  }

  @Override
  public RegistrationConfigEditor setApplicationName(String applicationName) {
    return mFallback.setApplicationName(applicationName);
  }

  @Override
  public RegistrationConfigEditor setApplicationToken(String applicationToken) {
    return mFallback.setApplicationToken(applicationToken);
  }

  @Override
  public ReportingConfigEditor setDebuggingEnabled(boolean debuggingEnabled) {
    return mFallback.setDebuggingEnabled(debuggingEnabled);
  }

  @Override
  public ReportingConfigEditor setReportingEnabled(boolean reportingEnabled) {
    return mFallback.setReportingEnabled(reportingEnabled);
  }

  @Override
  public ReportingConfigEditor setWriteKey(String writeKey) {
    return mFallback.setWriteKey(writeKey);
  }

  @Override
  public ReportingConfigEditor setReportingUrl(String reportingUrl) {
    return mFallback.setReportingUrl(reportingUrl);
  }

  @Override
  public ReportingConfigEditor setMaxQueueSize(int maxQueueSize) {
    return mFallback.setMaxQueueSize(maxQueueSize);
  }

  @Override
  public ReportingConfigEditor setExternalUserReference(String externalUserReference) {
    return mFallback.setExternalUserReference(externalUserReference);
  }

  @Override
  public SDKConfigEditor setConfigVersion(String configVersion) {
    return mFallback.setConfigVersion(configVersion);
  }

  @Override
  public SDKConfigEditor setMigration(int migration) {
    return mFallback.setMigration(migration);
  }

  /**
   * Forwarded unchanged; this layer gives consent no special handling.
   */
  @Override
  public SDKConfigEditor setConsentStatus(ConsentStatus consentStatus) {
    return mFallback.setConsentStatus(consentStatus);
  }

  @Override
  public SDKConfigEditor setLogLevel(int logLevel) {
    return mFallback.setLogLevel(logLevel);
  }

  /**
   * Sync time is an int here while the trigger sync time below is a long; each matches its getter
   * in ConfigDecorator.
   */
  @Override
  public SyncConfigEditor setLastSyncTime(int syncTime) {
    return mFallback.setLastSyncTime(syncTime);
  }

  @Override
  public SyncConfigEditor setLastTriggerSyncTime(long triggerSyncTime) {
    return mFallback.setLastTriggerSyncTime(triggerSyncTime);
  }

  /**
   * The set is passed down as given; this layer does not copy it.
   */
  @Override
  public BLEConfigEditor setBeaconGeohexes(Set<String> beaconGeohexes) {
    return mFallback.setBeaconGeohexes(beaconGeohexes);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesPriority(LocationUpdatesPriority relevantLocationUpdatesPriority) {
    return mFallback.setRelevantLocationUpdatesPriority(relevantLocationUpdatesPriority);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesTimeout(int relevantLocationUpdatesTimeout) {
    return mFallback.setRelevantLocationUpdatesTimeout(relevantLocationUpdatesTimeout);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesGeohexes(Set<String> relevantLocationUpdatesGeohexes) {
    return mFallback.setRelevantLocationUpdatesGeohexes(relevantLocationUpdatesGeohexes);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesEnabled(boolean relevantLocationUpdatesEnabled) {
    return mFallback.setRelevantLocationUpdatesEnabled(relevantLocationUpdatesEnabled);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesRadius(int relevantLocationUpdatesRadius) {
    return mFallback.setRelevantLocationUpdatesRadius(relevantLocationUpdatesRadius);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesInterval(int relevantLocationUpdatesInterval) {
    return mFallback.setRelevantLocationUpdatesInterval(relevantLocationUpdatesInterval);
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesFastestInterval(int relevantLocationUpdatesFastestInterval) {
    return mFallback.setRelevantLocationUpdatesFastestInterval(relevantLocationUpdatesFastestInterval);
  }

  /**
   * Unless a subclass overrides this, commit reaches the bottom of the chain, and layers staging
   * values in a shared SharedPreferences.Editor rely on that lower commit.
   */
  @Override
  public void commit() {
    mFallback.commit();
  }
}
