/*
 * Contract for deciding whether an event is reported: filter returns true to keep it.
 */
package com.dorromex.reporting;

import com.dorromex.reporting.model.AnalyticsEvent;

public interface ReportingFilter {
    boolean filter(AnalyticsEvent analyticsEvent);
}
