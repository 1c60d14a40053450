/*
 * Read-only view of location settings. Besides a geo-tracking flag, it holds two parallel groups:
 * general location updates and relevant location updates. Each group has an enable flag, radius,
 * interval, fastest interval and priority. The relevant group also has a timeout and a geohex set.
 */
package com.dorromex.config;

import com.dorromex.config.internal.LocationUpdatesPriority;

import java.util.Set;

public interface GeoConfig {
    boolean isGeoTrackingEnabled();

    boolean isLocationUpdatesEnabled();

    int getLocationUpdatesRadius();

    int getLocationUpdatesInterval();

    int getLocationUpdatesFastestInterval();

    LocationUpdatesPriority getLocationUpdatesPriority();

    int getRelevantLocationUpdatesTimeout();

    Set<String> getRelevantLocationUpdatesGeohexes();

    boolean isRelevantLocationUpdatesEnabled();

    int getRelevantLocationUpdatesRadius();

    int getRelevantLocationUpdatesInterval();

    int getRelevantLocationUpdatesFastestInterval();

    LocationUpdatesPriority getRelevantLocationUpdatesPriority();
}
