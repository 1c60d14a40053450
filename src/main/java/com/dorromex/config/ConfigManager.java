/*
 * Central access point for settings. It applies a JSON response and hands out a combined read view
 * plus a read view and an editor per settings group. It also exposes an observable of itself and
 * reports consent sync and authentication.
 */
package com.dorromex.config;

import com.dorromex.utility.Observable;

import org.json.JSONObject;

public interface ConfigManager {
  void updateConfigFromResponse(JSONObject response);

  TappointConfig getConfig();

  BLEConfig getBLEConfig();

  RegistrationConfig getRegistrationConfig();

  ReportingConfig getReportingConfig();

  SDKConfig getSDKConfig();

  SyncConfig getSyncConfig();

  GeoConfig getGeoConfig();

  /**
   * SDK settings have no separate editor getter and are editable only through this combined
   * editor.
   */
  ConfigEditor getConfigEditor();

  BLEConfigEditor getBLEConfigEditor();

  RegistrationConfigEditor getRegistrationConfigEditor();

  ReportingConfigEditor getReportingConfigEditor();

  SyncConfigEditor getSyncConfigEditor();

  GeoConfigEditor getGeoConfigEditor();

  Observable<ConfigManager> getConfigObservable();

  void consentSync();

  boolean isAuthenticated();
}
