package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location listener: hears location updates requested through
 * {@link FusedLocationProviderApi}.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
