/*
 * Returns a new AnalyticsEvent builder on each call, bound to the given context, so no builder
 * state carries over between events.
 */
package com.dorromex.reporting.model;

import android.content.Context;

/**
 * Creates the builders of {@link AnalyticsEvent}s.
 */
public class AnalyticsEventBuilderFactory {

    /**
     * @param context The context the event is built in.
     * @return A new builder.
     */
    public AnalyticsEvent.AnalyticsEventBuilder getAnalyticsEventBuilder(Context context) {
        return new AnalyticsEvent.AnalyticsEventBuilder(context);
    }
}
