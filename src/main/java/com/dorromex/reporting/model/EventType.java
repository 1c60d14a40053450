package com.dorromex.reporting.model;

/**
 * Type of {@link AnalyticsEvent}.
 *
 */
public enum EventType {
    /**
     * AnalyticsEventBuilder.build throws IllegalStateException when no type is set.
     */
    TELEMETRY,
    LOCATION
}
