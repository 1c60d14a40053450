package com.dorromex.config;

/**
 * Fluent reporting editor with chained setters ending in commit(). The SDK version that
 * ReportingConfig exposes has no setter here.
 */
public interface ReportingConfigEditor {
    ReportingConfigEditor setDebuggingEnabled(boolean isEnabled);

    ReportingConfigEditor setReportingEnabled(boolean isEnabled);

    ReportingConfigEditor setWriteKey(String writeKey);

    ReportingConfigEditor setReportingUrl(String reportingUrl);

    ReportingConfigEditor setMaxQueueSize(int maxQueueSize);

    ReportingConfigEditor setExternalUserReference(String externalUserReference);

    void commit();
}
