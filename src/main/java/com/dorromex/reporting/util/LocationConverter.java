package com.dorromex.reporting.util;

import android.location.Location;
import android.support.annotation.Nullable;

import com.dorromex.analytics.AnalyticsContext;

/**
 * Converter for copying data from a {@link android.location.Location} into an
 * {@link AnalyticsContext.Location}.
 */
public class LocationConverter {

    /** The Constant REPORTING_KEY_LOCATION_PROVIDER. */
    private static final String REPORTING_KEY_LOCATION_PROVIDER = "provider";

    /** The Constant REPORTING_KEY_HORIZONTAL_ACCURACY. */
    private static final String REPORTING_KEY_HORIZONTAL_ACCURACY = "horizontalAccuracy";

    /** The Constant REPORTING_KEY_ALTITUDE. */
    private static final String REPORTING_KEY_ALTITUDE = "altitude";

    /** The Constant REPORTING_KEY_BEARING. */
    private static final String REPORTING_KEY_BEARING = "bearing";

    /**
     * Convert {@link android.location.Location} into a
     * {@link AnalyticsContext.Location}.
     * 
     * @param location
     *            the location to be converted.
     * @return AnalyticsContext.Location,
     *         null if the location is null.
     */
    @Nullable
    public AnalyticsContext.Location convert(@Nullable Location location) {
        AnalyticsContext.Location toReturn = null;
        // A null input gives a null result, and nothing is created.
        if (null != location) {

            toReturn = createLocation();
            toReturn.putLatitude(location.getLatitude());
            toReturn.putLongitude(location.getLongitude());
            // The provider is always written. The optional values below are written only when the
            // Location reports them, so a missing key means not measured, not zero.
            toReturn.putValue(REPORTING_KEY_LOCATION_PROVIDER, location.getProvider());
            if (location.hasAccuracy()) {
                toReturn.putValue(REPORTING_KEY_HORIZONTAL_ACCURACY, location.getAccuracy());
            }
            if (location.hasAltitude()) {
                toReturn.putValue(REPORTING_KEY_ALTITUDE, location.getAltitude());
            }
            if (location.hasBearing()) {
                toReturn.putValue(REPORTING_KEY_BEARING, location.getBearing());
            }
            if (location.hasSpeed()) {
                // Speed goes through its own setter, not a generic key.
                toReturn.putSpeed(location.getSpeed());
            }
        }
        return toReturn;
    }

    /** @return a new instance of the location. This can be overridden if need be, for unit tests. */
    protected AnalyticsContext.Location createLocation() {
        // This is protected so a subclass can return a different Location object.
        return new AnalyticsContext.Location();
    }

}
