/*
 * Answers every TappointConfig query with the wrapped config's value unchanged, so a subclass such
 * as BLEGeoHexConfig overrides only the getters it alters. Layers stack by passing one decorator
 * in as the next one's fallback, and an overriding getter reaches the layer beneath it through
 * super. A read starts at the outermost layer and works inward until some layer answers it. The
 * class holds no state beyond its fallback.
 */
package com.dorromex.config.internal;

import com.dorromex.config.TappointConfig;
import com.dorromex.tappoint.model.ConsentStatus;

import java.util.Set;
import java.util.UUID;

/**
 * Convenience class to make it easy to implement TappointConfig in additional layers to modify
 * just a few methods, without needing to override them all.
 */
class ConfigDecorator implements TappointConfig {

  /**
   * Set once at construction and not null-checked here, so a null fallback throws
   * NullPointerException on the first getter call.
   */
  private final TappointConfig mFallback;

  /**
   * Package-private, so layers are created from within this package, as ConfigFactory does.
   */
  ConfigDecorator(TappointConfig fallback) {
    mFallback = fallback;
  }

  /**
   * ConfigManagerImpl.isAuthenticated treats a null from this getter, or from any of the three
   * application getters, as not authenticated.
   */
  @Override
  public String getConsumerId() {
    return mFallback.getConsumerId();
  }

  @Override
  public String getApplicationId() {
    return mFallback.getApplicationId();
  }

  @Override
  public String getApplicationName() {
    return mFallback.getApplicationName();
  }

  @Override
  public String getApplicationToken() {
    return mFallback.getApplicationToken();
  }

  @Override
  public ConsentStatus getConsentStatus() {
    return mFallback.getConsentStatus();
  }

  @Override
  public UUID getSessionId() {
    return mFallback.getSessionId();
  }

  @Override
  public boolean isGeoTrackingEnabled() {
    return mFallback.isGeoTrackingEnabled();
  }

  @Override
  public boolean isLocationUpdatesEnabled() {
    return mFallback.isLocationUpdatesEnabled();
  }

  @Override
  public String getServerName() {
    return mFallback.getServerName();
  }

  @Override
  public String getServerUrl() {
    return mFallback.getServerUrl();
  }

  @Override
  public int getServerTimeout() {
    return mFallback.getServerTimeout();
  }

  @Override
  public int getLastSyncTime() {
    return mFallback.getLastSyncTime();
  }

  @Override
  public long getLastTriggerSyncTime() {
    return mFallback.getLastTriggerSyncTime();
  }

  @Override
  public boolean isDebuggingEnabled() {
    return mFallback.isDebuggingEnabled();
  }

  @Override
  public boolean isReportingEnabled() {
    return mFallback.isReportingEnabled();
  }

  @Override
  public String getSdkVersion() {
    return mFallback.getSdkVersion();
  }

  @Override
  public String getConfigVersion() {
    return mFallback.getConfigVersion();
  }

  @Override
  public int getMigration() {
    return mFallback.getMigration();
  }

  @Override
  public String getWriteKey() {
    return mFallback.getWriteKey();
  }

  @Override
  public String getReportingUrl() {
    return mFallback.getReportingUrl();
  }

  @Override
  public int getMaxQueueSize() {
    return mFallback.getMaxQueueSize();
  }

  @Override
  public String getExternalUserReference() {
    return mFallback.getExternalUserReference();
  }

  @Override
  public boolean isScanningEnabled() {
    return mFallback.isScanningEnabled();
  }

  @Override
  public boolean isBluetoothEnabled() {
    return mFallback.isBluetoothEnabled();
  }

  @Override
  public long getLastBluetoothEventTime() {
    return mFallback.getLastBluetoothEventTime();
  }

  @Override
  public int getBeaconScanDuration() {
    return mFallback.getBeaconScanDuration();
  }

  @Override
  public int getBeaconScanInterval() {
    return mFallback.getBeaconScanInterval();
  }

  /**
   * BLEGeoHexConfig calls this through super and ANDs the result with its stored flag, so this
   * value caps its answer.
   */
  @Override
  public boolean isBeaconScanningEnabled() {
    return mFallback.isBeaconScanningEnabled();
  }

  @Override
  public Set<String> getBeaconGeohexes() {
    // Returns the fallback's set object as it is; this method makes no copy.
    return mFallback.getBeaconGeohexes();
  }

  @Override
  public int getLocationUpdatesRadius() {
    return mFallback.getLocationUpdatesRadius();
  }

  @Override
  public int getLocationUpdatesInterval() {
    return mFallback.getLocationUpdatesInterval();
  }

  @Override
  public int getLocationUpdatesFastestInterval() {
    return mFallback.getLocationUpdatesFastestInterval();
  }

  @Override
  public LocationUpdatesPriority getLocationUpdatesPriority() {
    return mFallback.getLocationUpdatesPriority();
  }

  @Override
  public int getRelevantLocationUpdatesTimeout() {
    return mFallback.getRelevantLocationUpdatesTimeout();
  }

  @Override
  public Set<String> getRelevantLocationUpdatesGeohexes() {
    // Like every getter here, this one applies no default: whatever the fallback returns,
    // including null, reaches the caller.
    return mFallback.getRelevantLocationUpdatesGeohexes();
  }

  @Override
  public boolean isRelevantLocationUpdatesEnabled() {
    return mFallback.isRelevantLocationUpdatesEnabled();
  }

  @Override
  public int getRelevantLocationUpdatesRadius() {
    return mFallback.getRelevantLocationUpdatesRadius();
  }

  @Override
  public int getRelevantLocationUpdatesInterval() {
    return mFallback.getRelevantLocationUpdatesInterval();
  }

  @Override
  public int getRelevantLocationUpdatesFastestInterval() {
    return mFallback.getRelevantLocationUpdatesFastestInterval();
  }

  @Override
  public LocationUpdatesPriority getRelevantLocationUpdatesPriority() {
    return mFallback.getRelevantLocationUpdatesPriority();
  }

  /**
   * Same pass-through as the other getters; any change to the log level belongs in a subclass
   * override.
   */
  @Override
  public int getLogLevel() {return mFallback.getLogLevel(); }
}
