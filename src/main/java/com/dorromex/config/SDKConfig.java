package com.dorromex.config;

import com.dorromex.tappoint.model.ConsentStatus;

/**
 * Read-only SDK settings: server details, versions, consent status, log level and migration
 * number.
 */
public interface SDKConfig {
  String getServerName();
  String getServerUrl();
  int getServerTimeout();
  String getSdkVersion();
  String getConfigVersion();
  ConsentStatus getConsentStatus();
  int getLogLevel();
  int getMigration();
}
