/*
 * Decides, event by event, whether an event may be reported under the consent status held in an
 * AnalyticsConfig.
 */
package com.dorromex.reporting;

import android.support.annotation.NonNull;

import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

public class ConsentFilter implements ReportingFilter {

    private AnalyticsConfig mAnalyticsConfig;

    ConsentFilter(@NonNull AnalyticsConfig analyticsConfig) {
        Parameter.isNotNull(analyticsConfig, "Parameter analyticsConfig must not be null.");
        mAnalyticsConfig = analyticsConfig;
    }

    @Override
    public boolean filter(AnalyticsEvent analyticsEvent) {
        // A null event is never reported.
        if (analyticsEvent == null) {
            return false;
        }

        EventType eventType = analyticsEvent.getEventType();
        ConsentStatus sdkConsentStatus = mAnalyticsConfig.getConsentStatus();

        // Non-location events always pass; location events pass only under OPT_IN, so a LOCATION
        // event under any other status returns false.
        return eventType != EventType.LOCATION || sdkConsentStatus == ConsentStatus.OPT_IN;
    }
}
