/*
 * Copies settings from several older SharedPreferences files into a ConfigEditor, once per
 * install, guarded by the config's migration counter. For each file, migrate reads all entries
 * with getAll() and builds a table from stored key to a MigrateFunction that casts the value and
 * calls one editor setter. It then passes each file's entries and table to one MapMigrator in a
 * fixed chain. Unknown keys and values of the wrong type are logged and skipped, so one bad entry
 * never stops the rest. The old files are only read; nothing here clears them.
 */
package com.dorromex.config.internal;

import android.content.Context;
import android.util.Log;

import com.dorromex.config.ConfigEditor;
import com.dorromex.config.TappointConfig;

import java.util.HashMap;
import java.util.Map;

class SharedPrefsMigrator implements Migrator {
  /**
   * Each group of constants below names one legacy preferences file followed by the keys read from
   * it.
   */
  private static final String TRIGGER_SHARED_PREFERENCES = "triggerPreferences";
  private static final String KEY_TRIGGER_TIMESTAMP = "triggerTimestamp";
  private static final String ANALYTICS_SETTINGS_PREFERENCES = "analytics_settings";
  private static final String KEY_APP_ID = "app_id";
  private static final String KEY_CONSUMER_ID = "consumer_id";
  private static final String KEY_EXT_USER_REF = "ext_user_reference";
  private static final String KEY_WRITE_KEY = "write_key";
  private static final String KEY_DEBUG_ENABLED = "debug_enabled";
  private static final String KEY_BLUETOOTH_EVENT_TIME = "bluetooth_event_time";
  private static final String APP_PREFERENCES = "app.instance.preferences";
  private static final String INSTANCE_ID = "app.id";
  private static final String TOKEN = "app.token";
  private static final String NAME_PREFERENCES = "appname.instance.preferences";
  private static final String NAME_ID = "appname.name";
  private static final String SHARED_PREFERENCES_NAME = "com.dorromex.config.details";
  private static final String SHARED_PREFERENCES_KEY_API_KEY = "api_key";
  private static final String SHARED_PREFERENCES_KEY_CONFIG_VERSION = "config_version";
  private static final String SHARED_PREFERENCES_KEY_REPORTING_URL = "reporting_url";
  private static final String SHARED_PREFERENCES_KEY_REPORTING_KEY = "reporting_key";
  private static final String SHARED_PREFERENCES_KEY_BEACON_SCAN_DURATION = "beacon_scan_duration";
  private static final String SHARED_PREFERENCES_KEY_BEACON_SCAN_INTERVAL = "beacon_scan_interval";
  private static final String SHARED_PREFERENCES_KEY_BEACON_SCANNING_STATE = "beacon_scanning_enabled";
  private static final String SHARED_PREFERENCES_KEY_GEO_TRACKING_STATE = "geo_tracking_enabled";
  private static final String SHARED_PREFERENCES_KEY_REPORTING_STATE = "reporting_enabled";
  private static final String SYNC_PREFERENCES = "com.dorromex.tappoint.synctime";
  private static final String LAST_SYNCED_AT = "last_synced_time";
  private static final String SHARED_PREF_NAME = "scanner_config";
  /**
   * Keys in this file carry the file name as a prefix, so the stored key is
   * "scanner_config.should_scan", not "should_scan".
   */
  private static final String SHOULD_SCAN_KEY = SHARED_PREF_NAME + ".should_scan";
  private static final String BLUETOOTH_ENABLED_KEY = SHARED_PREF_NAME + ".bluetooth_enabled";

  /**
   * Returns the same editor it was given, with setters called for every recognised legacy entry;
   * the caller is left to commit it.
   */
  @Override
  public ConfigEditor migrate(Context context, TappointConfig config, ConfigEditor editor) {
    // Any migration value above zero means this step already ran, so the editor is returned with
    // no changes and no files are read.
    if (config.getMigration() > 0) {
      return editor;
    }

    // Marks the migration as done on the editor before copying, so the counter is set even when
    // every legacy file is empty.
    editor.setMigration(1);

    // getAll on a file that was never written yields an empty map, so that file contributes no
    // setter calls.
    Map<String, ?> triggerPrefs = context.getSharedPreferences(TRIGGER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> triggerMapping = new HashMap<>();
    // A timestamp stored as a long, for example 1500, arrives as a Long and becomes
    // setLastTriggerSyncTime(1500L); one stored as an int fails the cast and is only logged.
    triggerMapping.put(KEY_TRIGGER_TIMESTAMP, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setLastTriggerSyncTime((Long) value);
      }
    });

    Map<String, ?> analyticsPrefs = context.getSharedPreferences(ANALYTICS_SETTINGS_PREFERENCES, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> analyticsMapping = new HashMap<>();
    analyticsMapping.put(KEY_APP_ID, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setApplicationId((String) value);
      }
    });
    analyticsMapping.put(KEY_CONSUMER_ID, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setConsumerId((String) value);
      }
    });
    analyticsMapping.put(KEY_EXT_USER_REF, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setExternalUserReference((String) value);
      }
    });
    analyticsMapping.put(KEY_WRITE_KEY, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setWriteKey((String) value);
      }
    });
    analyticsMapping.put(KEY_DEBUG_ENABLED, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setDebuggingEnabled((Boolean) value);
      }
    });
    analyticsMapping.put(KEY_BLUETOOTH_EVENT_TIME, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setLastBluetoothEventTime((Long) value);
      }
    });

    // This file is applied after the analytics file, so when both hold an id, app.id overwrites
    // the value taken from app_id.
    Map<String, ?> appPrefs = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> appMapping = new HashMap<>();
    appMapping.put(INSTANCE_ID, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setApplicationId((String) value);
      }
    });
    appMapping.put(TOKEN, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setApplicationToken((String) value);
      }
    });

    Map<String, ?> appNamePrefs = context.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> appNameMapping = new HashMap<>();
    appNameMapping.put(NAME_ID, new MigrateFunction() {
      @Override
      public void migrate(Object value) {
        editor.setApplicationName((String) value);
      }
    });

    Map<String, ?> configPrefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> configMapping = new HashMap<>();
    configMapping.put(SHARED_PREFERENCES_KEY_API_KEY, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setApplicationName((String) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_CONFIG_VERSION, new MigrateFunction() {
      @Override
      public void migrate(Object value) {
        editor.setConfigVersion((String) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_REPORTING_URL, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setReportingUrl((String) value);
      }
    });
    // The config file runs after the analytics file, so a reporting_key here replaces any
    // write_key copied earlier.
    configMapping.put(SHARED_PREFERENCES_KEY_REPORTING_KEY, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setWriteKey((String) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_BEACON_SCAN_DURATION, new MigrateFunction() {
      public void migrate(Object value) {
        // The cast needs the value to have been stored as an int; a long stored under this key
        // throws ClassCastException, which MapMigrator logs.
        editor.setBeaconScanDuration((Integer) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_BEACON_SCAN_INTERVAL, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setBeaconScanInterval((Integer) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_BEACON_SCANNING_STATE, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setBeaconScanningEnabled((Boolean) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_GEO_TRACKING_STATE, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setGeoTrackingEnabled((Boolean) value);
      }
    });
    configMapping.put(SHARED_PREFERENCES_KEY_REPORTING_STATE, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setReportingEnabled((Boolean) value);
      }
    });

    Map<String, ?> syncPrefs = context.getSharedPreferences(SYNC_PREFERENCES, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> syncMapping = new HashMap<>();
    syncMapping.put(LAST_SYNCED_AT, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setLastSyncTime((Integer) value);
      }
    });

    Map<String, ?> scannerPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getAll();
    Map<String, MigrateFunction> scannerMapping = new HashMap<>();
    scannerMapping.put(SHOULD_SCAN_KEY, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setScanningEnabled((Boolean) value);
      }
    });
    scannerMapping.put(BLUETOOTH_ENABLED_KEY, new MigrateFunction() {
      public void migrate(Object value) {
        editor.setBluetoothEnabled((Boolean) value);
      }
    });

    // Order matters: when two files feed the same setter, the file later in this chain sets the
    // final value.
    getMigrator()
        .migrate(triggerPrefs, triggerMapping)
        .migrate(analyticsPrefs, analyticsMapping)
        .migrate(appPrefs, appMapping)
        .migrate(appNamePrefs, appNameMapping)
        .migrate(configPrefs, configMapping)
        .migrate(syncPrefs, syncMapping)
        .migrate(scannerPrefs, scannerMapping);

    return editor;
  }

  /**
   * Subclasses can override this to supply a different MapMigrator; the default makes a fresh one
   * on every call.
   */
  protected MapMigrator getMigrator() {
    return new MapMigrator();
  }

  /**
   * One setter call per legacy key; the implementation does the cast, which can throw
   * ClassCastException.
   */
  interface MigrateFunction {
    void migrate(Object value);
  }

  /**
   * Applies one table of functions to one map of stored entries and returns itself so several
   * files can be chained.
   */
  static class MapMigrator {
    private static final String TAG = MapMigrator.class.getSimpleName();

    /**
     * Entries are visited in the map's own iteration order; since no table here sends two keys to
     * the same setter, that order does not change the result within one file.
     */
    MapMigrator migrate(Map<String, ?> map, Map<String, MigrateFunction> migrationMapping) {
      for (Map.Entry<String, ?> entry : map.entrySet()) {
        MigrateFunction migrateFunction = migrationMapping.get(entry.getKey());
        if (migrateFunction != null) {
          try {
            migrateFunction.migrate(entry.getValue());
          } catch (ClassCastException exception) {
            Log.e(TAG, "Invalid cast in shared prefs migration for " + entry.getKey());
          }
        } else {
          // Keys with no function are reported at debug level and otherwise ignored.
          Log.d(TAG, "Missing migration for " + entry.getKey());
        }
      }
      return this;
    }
  }
}
