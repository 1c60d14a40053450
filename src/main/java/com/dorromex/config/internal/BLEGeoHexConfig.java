/*
 * Narrows beacon scanning to times when both the wrapped config and a locally stored flag allow
 * it; every other setting passes through unchanged.
 */
package com.dorromex.config.internal;

import android.content.SharedPreferences;

import com.dorromex.config.TappointConfig;

public class BLEGeoHexConfig extends ConfigDecorator {
  private static final String BEACON_GEO_HEX_SCANNING_ENABLED = "BEACON_GEO_HEX_SCANNING_ENABLED";

  private SharedPreferences sharedPreferences;

  BLEGeoHexConfig(TappointConfig fallback, SharedPreferences sharedPreferences) {
    super(fallback);
    this.sharedPreferences = sharedPreferences;
  }

  @Override
  public boolean isBeaconScanningEnabled() {
    boolean remoteConfigBeaconScanningEnabled = super.isBeaconScanningEnabled();
    // When the key is absent, the default is the wrapped value, so the result is the wrapped value
    // unchanged.
    boolean geoHexBeaconScanningEnabled = sharedPreferences.getBoolean(BEACON_GEO_HEX_SCANNING_ENABLED, remoteConfigBeaconScanningEnabled);

    // Either flag can turn scanning off: wrapped true with stored false gives false.
    return geoHexBeaconScanningEnabled && remoteConfigBeaconScanningEnabled;
  }
}
