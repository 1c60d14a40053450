package com.dorromex.tappoint.internal.reporting.module;

import com.dorromex.reporting.model.AnalyticsEvent;

/**
 * Interface for sending reporting events
 */
public interface ReportingModule {
    /**
     * Send a reporting event
     *
     * @param analyticsEvent analytics event to send
     */
    void sendEvent(AnalyticsEvent analyticsEvent);
}
