package com.dorromex.tappoint.internal.reporting.module;

import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.tappoint.reporting.TriggerEventType;

import java.util.Map;

/**
 * Interface for creating reporting events
 */
public interface TriggerReportingEventFactoryModule {
    /**
     * Build an AnalyticsEvent object based on the inputted event type.
     *
     * @param triggerEventType type of event
     * @param triggerId        trigger ID to associate with the event
     * @return analytics event - null if not a valid (user) event type is supplied
     */
    AnalyticsEvent buildUserEvent(TriggerEventType triggerEventType, String triggerId);

    /**
     * Build an AnalyticsEvent object based on the inputted event type.
     *
     * @param triggerEventType type of event
     * @param triggerId        trigger ID to associate with the event
     * @param extEventRef      the event ref to associate with the event
     * @return analytics event - null if not a valid (user) event type is supplied
     */
    AnalyticsEvent buildUserEvent(TriggerEventType triggerEventType, String triggerId, String extEventRef);

    /**
     * Build an AnalyticsEvent object based on the inputted event.
     *
     * @param eventName event name
     * @param eventData event data
     * @return analytics event
     */
    AnalyticsEvent buildUserEvent(String eventName, Map<String, Object> eventData);

    /**
     * Build an AnalyticsEvent object based on the inputted event with a map of string values.
     *
     * @param eventName event name
     * @param eventData event data
     * @return analytics event
     */
    AnalyticsEvent buildUserEventWithStrings(
            String eventName, Map<String, String> eventData);
}
