package com.dorromex.config;

import com.dorromex.tappoint.model.ConsentStatus;

/**
 * Fluent SDK editor. Server name, URL, timeout and SDK version can be read through SDKConfig but
 * have no setters here.
 */
public interface SDKConfigEditor {
  SDKConfigEditor setConfigVersion(String configId);
  SDKConfigEditor setMigration(int migration);
  SDKConfigEditor setConsentStatus(ConsentStatus consentStatus);
  SDKConfigEditor setLogLevel(int logLevel);

  void commit();
}
