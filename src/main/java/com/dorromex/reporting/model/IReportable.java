package com.dorromex.reporting.model;

import java.util.Map;

/**
 * An IReportable is used to specify the properties that need to be analysed for a given
 * AnalyticsEvent
 * However, Objects that do not implement the IReportable interface can still be passed in as properties
 * to the {@link AnalyticsEvent}
 *
 */
public interface IReportable {

    /**
     * Returns a Map<String, Object> representing the properties to be sent as properties when
     * reporting this object as an event to be analysed
     *
     * @return Map containing the properties and their associated values
     */
    Map<String, Object> getProperties();
}
