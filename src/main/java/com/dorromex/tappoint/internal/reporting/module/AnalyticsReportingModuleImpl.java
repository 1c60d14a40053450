/*
 * Implements ReportingModule by passing each event to an AnalyticsReportingWrapper taken from the
 * factory at construction. The wrapper then hands the event and its context to the analytics
 * tracker.
 */
package com.dorromex.tappoint.internal.reporting.module;

import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.tappoint.internal.component.AnalyticsReportingLibraryFactory;
import com.dorromex.utility.Parameter;

/**
 * The ReportingModule interface implementation
 */
class AnalyticsReportingModuleImpl implements ReportingModule {

    private AnalyticsReportingWrapper mAnalyticsWrapper;

    public AnalyticsReportingModuleImpl(AnalyticsReportingLibraryFactory reportingFactory) {
        Parameter.isNotNull(reportingFactory, "Parameter reportingFactory must not be null.");

        // The wrapper is fetched once here and reused for every sendEvent call.
        mAnalyticsWrapper = reportingFactory.getAnalyticsWrapper();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendEvent(AnalyticsEvent analyticsEvent) {
        Parameter.isNotNull(analyticsEvent, "Parameter analyticsEvent must not be null.");

        mAnalyticsWrapper.send(analyticsEvent);
    }
}
