/*
 * Implements every ConfigEditor setter by handing the value to the wrapped editor and returning
 * this decorator, and passes commit() straight through. Subclasses such as BLEGeoHexConfigEditor
 * override only the setters they handle differently. ConfigManagerImpl.createEditor stacks these
 * layers over the preferences-backed editor. Values move from the outermost layer inward. This
 * class stores nothing itself, so what is kept depends on the wrapped editors and on commit()
 * reaching them.
 */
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

public class ConfigEditorDecorator implements ConfigEditor {

  /**
   * Setters forward to this fallback and return this decorator, so a chained call still passes
   * through this layer's overrides.
   */
  private final ConfigEditor mFallback;

  /**
   * The fallback is not null-checked; a null one throws NullPointerException on the first setter
   * or commit() call.
   */
  ConfigEditorDecorator(ConfigEditor fallback) {
    mFallback = fallback;
  }

  @Override
  public BLEConfigEditor setScanningEnabled(boolean shouldScan) {
    // The fallback's own return value is dropped; the wrapped editor is used only for its side
    // effect.
    mFallback.setScanningEnabled(shouldScan);
    return this;
  }

  @Override
  public BLEConfigEditor setBluetoothEnabled(boolean bluetoothEnabled) {
    mFallback.setBluetoothEnabled(bluetoothEnabled);
    return this;
  }

  @Override
  public BLEConfigEditor setLastBluetoothEventTime(long bluetoothEventTime) {
    mFallback.setLastBluetoothEventTime(bluetoothEventTime);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconScanDuration(int beaconScanDuration) {
    mFallback.setBeaconScanDuration(beaconScanDuration);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconScanInterval(int beaconScanInterval) {
    mFallback.setBeaconScanInterval(beaconScanInterval);
    return this;
  }

  /**
   * BLEGeoHexConfigEditor replaces this without calling super, so in ConfigManagerImpl's chain the
   * beacon scanning flag never passes from that layer to the SharedPrefsEditor beneath it.
   */
  @Override
  public BLEConfigEditor setBeaconScanningEnabled(boolean beaconScanningEnabled) {
    mFallback.setBeaconScanningEnabled(beaconScanningEnabled);
    return this;
  }

  @Override
  public GeoConfigEditor setGeoTrackingEnabled(boolean geoTrackingEnabled) {
    mFallback.setGeoTrackingEnabled(geoTrackingEnabled);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesEnabled(boolean locationUpdatesEnabled) {
    mFallback.setLocationUpdatesEnabled(locationUpdatesEnabled);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesRadius(int locationUpdatesRadius) {
    mFallback.setLocationUpdatesRadius(locationUpdatesRadius);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesInterval(int locationUpdatesInterval) {
    mFallback.setLocationUpdatesInterval(locationUpdatesInterval);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesFastestInterval(int locationUpdatesFastestInterval) {
    mFallback.setLocationUpdatesFastestInterval(locationUpdatesFastestInterval);
    return this;
  }

  @Override
  public GeoConfigEditor setLocationUpdatesPriority(LocationUpdatesPriority locationUpdatesPriority) {
    // The priority value is passed on unchecked; a null reaches the fallback as it is.
    mFallback.setLocationUpdatesPriority(locationUpdatesPriority);
    return this;
  }

  @Override
  public RegistrationConfigEditor setConsumerId(String consumerId) {
    mFallback.setConsumerId(consumerId);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationId(String applicationId) {
    mFallback.setApplicationId(applicationId);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationName(String applicationName) {
    mFallback.setApplicationName(applicationName);
    return this;
  }

  @Override
  public RegistrationConfigEditor setApplicationToken(String applicationToken) {
    mFallback.setApplicationToken(applicationToken);
    return this;
  }

  @Override
  public ReportingConfigEditor setDebuggingEnabled(boolean debuggingEnabled) {
    // Debugging and reporting setters, like all the others here, do no validation; the fallback
    // receives exactly what the caller passed.
    mFallback.setDebuggingEnabled(debuggingEnabled);
    return this;
  }

  @Override
  public ReportingConfigEditor setReportingEnabled(boolean reportingEnabled) {
    mFallback.setReportingEnabled(reportingEnabled);
    return this;
  }

  @Override
  public ReportingConfigEditor setWriteKey(String writeKey) {
    mFallback.setWriteKey(writeKey);
    return this;
  }

  @Override
  public ReportingConfigEditor setReportingUrl(String reportingUrl) {
    mFallback.setReportingUrl(reportingUrl);
    return this;
  }

  @Override
  public ReportingConfigEditor setMaxQueueSize(int maxQueueSize) {
    mFallback.setMaxQueueSize(maxQueueSize);
    return this;
  }

  @Override
  public ReportingConfigEditor setExternalUserReference(String externalUserReference) {
    mFallback.setExternalUserReference(externalUserReference);
    return this;
  }

  @Override
  public SDKConfigEditor setConfigVersion(String configVersion) {
    mFallback.setConfigVersion(configVersion);
    return this;
  }

  /**
   * ConfigManagerImpl hands an editor from this chain to its Migrator in the constructor and
   * commits whatever editor that call returns.
   */
  @Override
  public SDKConfigEditor setMigration(int migration) {
    mFallback.setMigration(migration);
    return this;
  }

  @Override
  public SDKConfigEditor setConsentStatus(ConsentStatus consentStatus) {
    mFallback.setConsentStatus(consentStatus);
    return this;
  }

  @Override
  public SDKConfigEditor setLogLevel(int logLevel) {
    mFallback.setLogLevel(logLevel);
    return this;
  }

  /**
   * Takes an int while setLastTriggerSyncTime takes a long; neither converts here, and each
   * matches the fallback's signature.
   */
  @Override
  public SyncConfigEditor setLastSyncTime(int syncTime) {
    mFallback.setLastSyncTime(syncTime);
    return this;
  }

  @Override
  public SyncConfigEditor setLastTriggerSyncTime(long triggerSyncTime) {
    mFallback.setLastTriggerSyncTime(triggerSyncTime);
    return this;
  }

  @Override
  public BLEConfigEditor setBeaconGeohexes(Set<String> beaconGeohexes) {
    // Hands on the set object itself without copying or checking it, so the effect of later
    // changes by the caller depends on what the fallback does with it.
    mFallback.setBeaconGeohexes(beaconGeohexes);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesPriority(LocationUpdatesPriority relevantLocationUpdatesPriority) {
    mFallback.setRelevantLocationUpdatesPriority(relevantLocationUpdatesPriority);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesTimeout(int relevantLocationUpdatesTimeout) {
    // The timeout is passed as given; this layer rejects no zero or negative value.
    mFallback.setRelevantLocationUpdatesTimeout(relevantLocationUpdatesTimeout);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesGeohexes(Set<String> relevantLocationUpdatesGeohexes) {
    mFallback.setRelevantLocationUpdatesGeohexes(relevantLocationUpdatesGeohexes);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesEnabled(boolean relevantLocationUpdatesEnabled) {
    mFallback.setRelevantLocationUpdatesEnabled(relevantLocationUpdatesEnabled);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesRadius(int relevantLocationUpdatesRadius) {
    mFallback.setRelevantLocationUpdatesRadius(relevantLocationUpdatesRadius);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesInterval(int relevantLocationUpdatesInterval) {
    mFallback.setRelevantLocationUpdatesInterval(relevantLocationUpdatesInterval);
    return this;
  }

  @Override
  public GeoConfigEditor setRelevantLocationUpdatesFastestInterval(int relevantLocationUpdatesFastestInterval) {
    mFallback.setRelevantLocationUpdatesFastestInterval(relevantLocationUpdatesFastestInterval);
    return this;
  }

  /**
   * Returns nothing, which ends a chain of setters. It only forwards, so on a stack of decorators
   * the call travels down to the innermost editor unless some layer overrides it.
   */
  @Override
  public void commit() {
    mFallback.commit();
  }
}
