/*
 * Stores the beacon scanning flag under the preferences key that BLEGeoHexConfig reads, and passes
 * every other edit to the wrapped editor.
 */
package com.dorromex.config.internal;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dorromex.config.BLEConfigEditor;
import com.dorromex.config.ConfigEditor;

public class BLEGeoHexConfigEditor extends ConfigEditorDecorator {
  private static final String BEACON_GEO_HEX_SCANNING_ENABLED = "BEACON_GEO_HEX_SCANNING_ENABLED";

  @NonNull
  private SharedPreferences.Editor sharedPrefsEditor;

  BLEGeoHexConfigEditor(@NonNull ConfigEditor fallback, @NonNull SharedPreferences.Editor sharedPrefsEditor) {
    super(fallback);
    this.sharedPrefsEditor = sharedPrefsEditor;
  }

  @Override
  public BLEConfigEditor setBeaconScanningEnabled(boolean beaconScanningEnabled) {
    // Only stages the value and does not pass it to the fallback; it reaches storage when this
    // SharedPreferences.Editor is committed or applied.
    sharedPrefsEditor.putBoolean(BEACON_GEO_HEX_SCANNING_ENABLED, beaconScanningEnabled);

    return this;
  }
}
