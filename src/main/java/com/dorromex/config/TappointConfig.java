package com.dorromex.config;

/**
 * Combines all six read-only settings views into a single config type.
 */
public interface TappointConfig extends BLEConfig,
    GeoConfig,
    RegistrationConfig,
    ReportingConfig,
    SDKConfig,
    SyncConfig {
}
