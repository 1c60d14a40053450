package com.dorromex.config;

/**
 * Combines the six settings editor interfaces into a single editor type.
 */
public interface ConfigEditor extends BLEConfigEditor,
    GeoConfigEditor,
    RegistrationConfigEditor,
    ReportingConfigEditor,
    SDKConfigEditor,
    SyncConfigEditor {
}
