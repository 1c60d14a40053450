/*
 * Fluent editor for every field GeoConfig exposes, covering both the general and the relevant
 * location update groups. Each setter returns the editor so changes can be chained before
 * commit(). The relevant priority and timeout setters sit before the other relevant-group setters
 * here, unlike the getter order in GeoConfig.
 */
package com.dorromex.config;

import com.dorromex.config.internal.LocationUpdatesPriority;

import java.util.Set;

public interface GeoConfigEditor {
    GeoConfigEditor setGeoTrackingEnabled(boolean isEnabled);

    GeoConfigEditor setLocationUpdatesEnabled(boolean isEnabled);

    GeoConfigEditor setLocationUpdatesRadius(int locationUpdatesRadius);

    GeoConfigEditor setLocationUpdatesInterval(int locationUpdatesInterval);

    GeoConfigEditor setLocationUpdatesFastestInterval(int locationUpdatesFastestInterval);

    GeoConfigEditor setLocationUpdatesPriority(LocationUpdatesPriority locationUpdatesPriority);

    GeoConfigEditor setRelevantLocationUpdatesPriority(LocationUpdatesPriority relevantLocationUpdatesPriority);

    GeoConfigEditor setRelevantLocationUpdatesTimeout(int relevantLocationUpdatesTimeout);

    GeoConfigEditor setRelevantLocationUpdatesGeohexes(Set<String> geohexes);

    GeoConfigEditor setRelevantLocationUpdatesEnabled(boolean isEnabled);

    GeoConfigEditor setRelevantLocationUpdatesRadius(int radius);

    GeoConfigEditor setRelevantLocationUpdatesInterval(int interval);

    GeoConfigEditor setRelevantLocationUpdatesFastestInterval(int fastestInterval);

    /**
     * Finishes a chain of setters.
     */
    void commit();
}
