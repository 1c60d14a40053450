/*
 * Reads the relevant-location update settings from GeoConfig once, at construction: intervals,
 * priority, radius, a timeout and a set of geohex strings. toLocationRequest turns them into a
 * Play services LocationRequest that expires after the timeout. equals and hashCode cover every
 * field except locationGeohexes, so two instances that differ only in their geohex set count as
 * equal.
 */
package com.dorromex.geo.model.locationparams;

import com.google.android.gms.location.LocationRequest;
import com.dorromex.config.GeoConfig;
import com.dorromex.config.internal.LocationUpdatesPriority;

import java.util.Set;

public class RelevantLocationUpdatesParams {

    private int interval;
    private int fastestInterval;
    private LocationUpdatesPriority priority;
    private int radius;
    private int timeout;
    private boolean isTrackingEnabled;
    private Set<String> locationGeohexes;

    public RelevantLocationUpdatesParams(GeoConfig geoConfig) {

        interval = geoConfig.getRelevantLocationUpdatesInterval();
        fastestInterval = geoConfig.getRelevantLocationUpdatesFastestInterval();
        priority = geoConfig.getRelevantLocationUpdatesPriority();
        radius = geoConfig.getRelevantLocationUpdatesRadius();
        timeout = geoConfig.getRelevantLocationUpdatesTimeout();
        // Enabled only when relevant-location updates and geo tracking as a whole are both
        // switched on.
        isTrackingEnabled = geoConfig.isRelevantLocationUpdatesEnabled() && geoConfig.isGeoTrackingEnabled();
        // This set is exposed only through its getter; it plays no part in the LocationRequest or
        // in equality.
        locationGeohexes = geoConfig.getRelevantLocationUpdatesGeohexes();
    }

    public int getInterval() {

        return interval;
    }

    public int getFastestInterval() {

        return fastestInterval;
    }

    public LocationUpdatesPriority getPriority() {

        return priority;
    }

    public int getRadius() {

        return radius;
    }

    public int getTimeout() {

        return timeout;
    }

    public boolean isTrackingEnabled() {

        return isTrackingEnabled;
    }

    public Set<String> getLocationGeohexes() {
        return locationGeohexes;
    }

    public LocationRequest toLocationRequest() {

        LocationRequest locationRequest = LocationRequest.create();

        // Intervals are converted to the milliseconds that LocationRequest expects, e.g. 15
        // becomes 15000.
        locationRequest.setInterval(interval * 1000);
        locationRequest.setFastestInterval(fastestInterval * 1000);
        locationRequest.setPriority(priority.getLocationRequestValue());
        locationRequest.setSmallestDisplacement(radius);
        // The timeout becomes the request's expiration duration in milliseconds, e.g. 120 gives
        // 120000, after which the request expires.
        locationRequest.setExpirationDuration(timeout * 1000);

        return locationRequest;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelevantLocationUpdatesParams that = (RelevantLocationUpdatesParams) o;

        if (interval != that.interval) return false;
        if (fastestInterval != that.fastestInterval) return false;
        if (radius != that.radius) return false;
        if (timeout != that.timeout) return false;
        if (isTrackingEnabled != that.isTrackingEnabled) return false;
        // locationGeohexes is left out of this comparison, matching hashCode below.
        return priority == that.priority;
    }

    @Override
    public int hashCode() {

        // This hash covers the same six fields as equals, which keeps it consistent with equals;
        // priority must be non-null, or hashCode throws.
        int result = interval;
        result = 31 * result + fastestInterval;
        result = 31 * result + priority.hashCode();
        result = 31 * result + radius;
        result = 31 * result + timeout;
        result = 31 * result + (isTrackingEnabled ? 1 : 0);

        return result;
    }
}
