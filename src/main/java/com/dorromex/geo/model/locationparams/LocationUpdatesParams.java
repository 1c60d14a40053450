/*
 * Reads the regular location-update settings from GeoConfig once, at construction, and converts
 * them into a Play services LocationRequest. Later changes to the config are not seen by an
 * existing instance. equals and hashCode cover all five fields, so two instances are equal only
 * when every setting matches.
 */
package com.dorromex.geo.model.locationparams;

import com.google.android.gms.location.LocationRequest;
import com.dorromex.config.GeoConfig;
import com.dorromex.config.internal.LocationUpdatesPriority;

public class LocationUpdatesParams {

    private int interval;
    private int fastestInterval;
    private LocationUpdatesPriority priority;
    private int radius;
    private boolean isTrackingEnabled;

    public LocationUpdatesParams(GeoConfig geoConfig) {

        interval = geoConfig.getLocationUpdatesInterval();
        fastestInterval = geoConfig.getLocationUpdatesFastestInterval();
        priority = geoConfig.getLocationUpdatesPriority();
        radius = geoConfig.getLocationUpdatesRadius();
        // Tracking counts as enabled only when both location updates and geo tracking as a whole
        // are switched on.
        isTrackingEnabled = geoConfig.isLocationUpdatesEnabled() && geoConfig.isGeoTrackingEnabled();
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

    public boolean isTrackingEnabled() {

        return isTrackingEnabled;
    }

    public LocationRequest toLocationRequest() {

        LocationRequest locationRequest = LocationRequest.create();

        // The configured intervals are multiplied by 1000 because LocationRequest takes
        // milliseconds, e.g. 30 becomes 30000 ms.
        locationRequest.setInterval(interval * 1000);
        locationRequest.setFastestInterval(fastestInterval * 1000);
        locationRequest.setPriority(priority.getLocationRequestValue());
        // The radius becomes the smallest displacement in metres; updates for smaller moves are
        // suppressed.
        locationRequest.setSmallestDisplacement(radius);

        return locationRequest;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationUpdatesParams that = (LocationUpdatesParams) o;

        if (interval != that.interval) return false;
        if (fastestInterval != that.fastestInterval) return false;
        if (radius != that.radius) return false;
        if (isTrackingEnabled != that.isTrackingEnabled) return false;
        // Priority is an enum, so an identity comparison is enough.
        return priority == that.priority;
    }

    @Override
    public int hashCode() {

        // The standard 31-multiplier combination over the same fields equals checks keeps equal
        // instances hashing alike. priority must be non-null here, or hashCode throws a
        // NullPointerException.
        int result = interval;
        result = 31 * result + fastestInterval;
        result = 31 * result + priority.hashCode();
        result = 31 * result + radius;
        result = 31 * result + (isTrackingEnabled ? 1 : 0);

        return result;
    }
}
