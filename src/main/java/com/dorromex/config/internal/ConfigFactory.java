/*
 * Builds each config reader and editor layer as a new object per call. ConfigManagerImpl stacks
 * the readers DefaultConfig, SharedPrefsConfig, BLEGeoHexConfig and ConsentConfig, and the editors
 * SharedPrefsEditor, BLEGeoHexConfigEditor and ConsentEditor, feeding each result in as the next
 * fallback.
 */
package com.dorromex.config.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.config.ConfigEditor;
import com.dorromex.config.TappointConfig;

class ConfigFactory {
  public ConsentEditor getConsentConfigEditor(ConfigEditor fallback, ConsentManager consentManager) {
    return new ConsentEditor(fallback, consentManager);
  }

  /**
   * Has no fallback parameter, so in those stacks it is the innermost editor layer.
   */
  public SharedPrefsEditor getSharedPrefsConfigEditor(SharedPreferences.Editor editor, CommitListener commitListener) {
    return new SharedPrefsEditor(editor, commitListener);
  }

  public BLEGeoHexConfigEditor getBLEGeoHexConfigEditor(ConfigEditor fallback, SharedPreferences.Editor sharedPrefsEditor) {
    return new BLEGeoHexConfigEditor(fallback, sharedPrefsEditor);
  }

  public DefaultConfig getDefaultConfig(Context context) {
    return new DefaultConfig(context);
  }

  public SharedPrefsConfig getSharedPrefsConfig(SharedPreferences prefs, TappointConfig fallback) {
    return new SharedPrefsConfig(prefs, fallback);
  }

  public ConsentConfig getConsentConfig(ConsentManager consentManager, TappointConfig fallback) {
    return new ConsentConfig(consentManager, fallback);
  }

  public BLEGeoHexConfig getBLEGeoHexConfig(SharedPreferences sharedPreferences, TappointConfig fallback) {
    // The arguments are swapped here because BLEGeoHexConfig's constructor takes the fallback
    // first.
    return new BLEGeoHexConfig(fallback, sharedPreferences);
  }
}
