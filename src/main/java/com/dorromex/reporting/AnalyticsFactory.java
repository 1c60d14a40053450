/*
 * Turns configuration into analytics objects in two steps. createAnalyticsConfig reads the
 * reporting and SDK config from a ConfigManager and returns an AnalyticsConfig, or null when the
 * write key or URL is missing or the queue size is below one. createAnalytics then feeds such a
 * config into an Analytics.Builder. Consent decides whether the advertising id is attached, and
 * the debugging flag picks the log level.
 */
package com.dorromex.reporting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorromex.analytics.Analytics;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.ReportingConfig;
import com.dorromex.config.SDKConfig;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

/**
 * This factory is used to layer the creation of the AnalyticsWrapper.
 */
class AnalyticsFactory {

    /**
     * Creates an initialised Analytics instance.
     *
     * @param context the context to use
     * @return returns an initialised analytics instance
     */
    Analytics createAnalytics(@NonNull Context context, @NonNull AnalyticsConfig configuration) {
        Parameter.isNotNull(context, "Parameter context must not be null");
        Parameter.isNotNull(configuration, "Parameter configuration must not be null");

        // Only OPT_IN attaches the advertising id; any other consent status leaves it off.
        boolean shouldSendAdId = (configuration.getConsentStatus() == ConsentStatus.OPT_IN);

        return getAnalyticsBuilder(context, configuration.getWriteKey())
                .apiUrl(configuration.getReportingUrl())
                .logLevel(getLogLevel(configuration.isDebuggingEnabled()))
                .flushQueueSize(configuration.getMaxQueueSize())
                .attachAdvertisingId(shouldSendAdId)
                .build();
    }

    /**
     * Builds the AnalyticsConfig.
     *
     * @param configManager contains the reporting config values
     * @return an AnalyticsConfig if it is valid, null otherwise
     */
    @Nullable
    AnalyticsConfig createAnalyticsConfig(@NonNull ConfigManager configManager) {
        Parameter.isNotNull(configManager, "Parameter configManager must not be null");

        ReportingConfig config = configManager.getReportingConfig();
        SDKConfig sdkConfig = configManager.getSDKConfig();

        // Mirrors the checks in AnalyticsConfig's constructor, so invalid settings yield null here
        // instead of an IllegalArgumentException from that constructor; for example, a queue size
        // of 0 returns null.
        boolean isConfigInvalid = (config.getWriteKey() == null || config.getWriteKey().isEmpty() ||
                config.getReportingUrl() == null || config.getReportingUrl().isEmpty() || config.getMaxQueueSize() < 1);

        if (isConfigInvalid) {
            return null;
        } else {
            return new AnalyticsConfig(config.getWriteKey(), config.getReportingUrl(), config.getMaxQueueSize(), config.isDebuggingEnabled(), sdkConfig.getConsentStatus());
        }
    }

    /**
     * Protected and non-final, so a subclass can return a different builder.
     */
    protected Analytics.Builder getAnalyticsBuilder(Context context, String writeKey) {
        return new Analytics.Builder(context, writeKey);
    }

    /**
     * true maps to VERBOSE and false to NONE; no other level is used.
     */
    private Analytics.LogLevel getLogLevel(boolean isDebuggingEnabled) {
        Analytics.LogLevel logLevel;
        if (isDebuggingEnabled) {
            logLevel = Analytics.LogLevel.VERBOSE;
        } else {
            logLevel = Analytics.LogLevel.NONE;
        }
        return logLevel;
    }

}
