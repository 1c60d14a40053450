package com.dorromex.config;

/**
 * Read-only reporting settings: flags, write key, URL, queue size and user reference.
 */
public interface ReportingConfig {
    boolean isDebuggingEnabled();

    boolean isReportingEnabled();

    String getSdkVersion();

    String getWriteKey();

    String getReportingUrl();

    int getMaxQueueSize();

    String getExternalUserReference();
}
