/*
 * Copies a server configuration response into a ConfigEditor, one field at a time.
 * updateConfigInEditor reads the top-level version string and then passes the nested settings
 * object to populateEditorFromSettings. That method applies the location-update values first, then
 * the reporting, scanning, consent, log-level and geohex values. Every value goes through one of
 * four parse helpers, which return null when the key is missing or the value cannot be converted.
 * A setter is called only for a non-null result, so absent keys leave the editor's current values
 * alone. The parser only calls setters and never commits the editor.
 */
package com.dorromex.config.internal;

import android.support.annotation.NonNull;

import com.dorromex.config.ConfigEditor;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigParserImpl implements ConfigParser {

    @Override
    public void updateConfigInEditor(JSONObject response, @NonNull ConfigEditor editor) {
        // A null editor is rejected through Parameter.isNotNull, while a null response is a plain
        // no-op that leaves the editor unchanged.
        Parameter.isNotNull(editor, "Parameter editor should be not null");
        if (response == null) {
            return;
        }

        // The version is read from the top level of the response, not from inside settings.
        String configVersion = parseString(response, ConfigParserKeys.JSON_CONFIG_VERSION_KEY);
        if (configVersion != null) {
            editor.setConfigVersion(configVersion);
        }

        // optJSONObject returns null when settings is missing or is not an object; in that case
        // only the version, if present, reaches the editor.
        JSONObject settings = response.optJSONObject(ConfigParserKeys.JSON_CONFIG_SETTINGS_KEY);
        if (settings != null) {
            populateEditorFromSettings(editor, settings);
        }
    }

    /**
     * Location-update keys are applied before the remaining settings; each key is looked up
     * independently, so one bad value does not stop the others.
     */
    private void populateEditorFromSettings(ConfigEditor editor, JSONObject settings) {
        populateLocationUpdatesData(editor, settings);

        String stringResult;
        Boolean booleanResult;
        Integer integerResult;

        stringResult = parseString(settings, ConfigParserKeys.JSON_CONFIG_REPORTING_URL_KEY);
        if (stringResult != null) {
            editor.setReportingUrl(stringResult);
        }

        stringResult = parseString(settings, ConfigParserKeys.JSON_CONFIG_REPORTING_KEY_KEY);
        if (stringResult != null) {
            editor.setWriteKey(stringResult);
        }

        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_GEO_TRACKING_STATE_KEY);
        if (booleanResult != null) {
            editor.setGeoTrackingEnabled(booleanResult);
        }

        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_BEACON_SCANNING_STATE_KEY);
        if (booleanResult != null) {
            editor.setBeaconScanningEnabled(booleanResult);
        }

        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_REPORTING_STATE_KEY);
        if (booleanResult != null) {
            editor.setReportingEnabled(booleanResult);
        }

        // Consent arrives as a JSON boolean: true becomes OPT_IN and false becomes OPT_OUT.
        // UNDEFINED cannot be set from a response, and a missing key leaves consent as it was.
        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_CONSENT_STATUS_KEY);
        if (booleanResult != null) {
            editor.setConsentStatus(booleanResult ? ConsentStatus.OPT_IN : ConsentStatus.OPT_OUT);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_BEACON_SCANNING_DURATION_KEY);
        if (integerResult != null) {
            editor.setBeaconScanDuration(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_BEACON_SCANNING_INTERVAL_KEY);
        if (integerResult != null) {
            editor.setBeaconScanInterval(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_LOG_LEVEL);
        if (integerResult != null) {
            editor.setLogLevel(integerResult);
        }

        Set<String> setResult;

        // A present array replaces the beacon geohex set as a whole; an empty array yields an
        // empty set, which differs from a missing key (null, no change).
        setResult = parseStringSet(settings, ConfigParserKeys.JSON_CONFIG_ALLOWED_ZONES_TO_BEACON_SCAN_KEY);
        if (setResult != null) {
            editor.setBeaconGeohexes(setResult);
        }
    }

    private void populateLocationUpdatesData(ConfigEditor editor, JSONObject settings) {
        Boolean booleanResult;
        Integer integerResult;

        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_LOCATION_UPDATES_STATE_KEY);
        if (booleanResult != null) {
            editor.setLocationUpdatesEnabled(booleanResult);
        }

        booleanResult = parseBoolean(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_STATE_KEY);
        if (booleanResult != null) {
            editor.setRelevantLocationUpdatesEnabled(booleanResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_LOCATION_UPDATES_INTERVAL_KEY);
        if (integerResult != null) {
            editor.setLocationUpdatesInterval(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_LOCATION_UPDATES_FASTEST_INTERVAL_KEY);
        if (integerResult != null) {
            editor.setLocationUpdatesFastestInterval(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_LOCATION_UPDATES_RADIUS_KEY);
        if (integerResult != null) {
            editor.setLocationUpdatesRadius(integerResult);
        }

        // The raw integer is mapped through LocationUpdatesPriority.fromInt, so the accepted
        // numbers are whatever that mapping defines.
        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_LOCATION_UPDATES_PRIORITY_KEY);
        if (integerResult != null) {
            editor.setLocationUpdatesPriority(LocationUpdatesPriority.fromInt(integerResult));
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_INTERVAL_KEY);
        if (integerResult != null) {
            editor.setRelevantLocationUpdatesInterval(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_FASTEST_INTERVAL_KEY);
        if (integerResult != null) {
            editor.setRelevantLocationUpdatesFastestInterval(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_RADIUS_KEY);
        if (integerResult != null) {
            editor.setRelevantLocationUpdatesRadius(integerResult);
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_PRIORITY_KEY);
        if (integerResult != null) {
            editor.setRelevantLocationUpdatesPriority(LocationUpdatesPriority.fromInt(integerResult));
        }

        integerResult = parseInteger(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_TIMEOUT_KEY);
        if (integerResult != null) {
            editor.setRelevantLocationUpdatesTimeout(integerResult);
        }

        Set<String> setResult;

        setResult = parseStringSet(settings, ConfigParserKeys.JSON_CONFIG_RELEVANT_LOCATION_UPDATES_GEOHEXES_KEY);
        if (setResult != null) {
            editor.setRelevantLocationUpdatesGeohexes(setResult);
        }
    }

    /**
     * Boxed return types let null stand for absence. Through org.json, getString also returns the
     * text form of a non-string value.
     */
    private String parseString(JSONObject json, String key) {
        String result = null;
        try {
            result = json.getString(key);
        } catch (JSONException ex) {
            // Missing or mistyped value yields null
        }
        return result;
    }

    private Boolean parseBoolean(JSONObject json, String key) {
        Boolean result = null;
        try {
            result = json.getBoolean(key);
        } catch (JSONException ex) {
            // Missing or mistyped value yields null
        }
        return result;
    }

    /**
     * org.json's getInt converts numeric values, so a number such as 3000.7 is truncated to 3000
     * and a numeric string is accepted.
     */
    private Integer parseInteger(JSONObject json, String key) {
        Integer result = null;
        try {
            result = json.getInt(key);
        } catch (JSONException ex) {
            // Missing or mistyped value yields null
        }
        return result;
    }

    private Set<String> parseStringSet(JSONObject json, String key) {
        Set<String> result = null;
        try {
            // getJSONArray throws before the set is created when the key is missing or is not an
            // array, which is why that case returns null rather than an empty set.
            JSONArray array = json.getJSONArray(key);
            result = new HashSet<>();

            // Elements are collected into a HashSet, so duplicates collapse: ["a","b","a"] gives
            // two entries, and input order is not kept.
            for (int i = 0; i < array.length(); ++i) {
                result.add(array.getString(i));
            }
        } catch (JSONException ex) {
            // Missing array yields null; a bad element keeps the items read so far
        }
        return result;
    }

}
