package com.dorromex.tappoint.internal.reporting.module;

import android.content.Context;

import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.utility.Parameter;

/**
 * Class for sending events to the reporting module
 */
public class AnalyticsReportingWrapper {
    /**
     * Both fields are fixed at construction; every send uses the same context and tracker.
     */
    private Context mContext;
    private AnalyticsTracker mAnalyticsTracker;

    public AnalyticsReportingWrapper(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mContext = context;
        // The tracker comes from AnalyticsTracker.getInstance() once, not on each send.
        mAnalyticsTracker = AnalyticsTracker.getInstance();
    }

    /**
     * Send a reporting event to the Reporting library
     *
     * @param event analytics event to send
     */
    public void send(AnalyticsEvent event) {
        // The event is passed on unchecked; callers such as AnalyticsReportingModuleImpl validate
        // it first.
        mAnalyticsTracker.send(mContext, event);
    }
}
