package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request: how often, how far apart and for how long location updates
 * are wanted.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    /**
     * Fixed at ten minutes whatever interval is set; Play services defaults the fastest interval
     * to a sixth of the interval, which itself defaults to an hour.
     */
    private long mFastestInterval = 600000;
    private float mSmallestDisplacement;
    private long mExpirationDuration = Long.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Updates come as often as the fastest interval allows, so the interval is not kept.
     */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    /**
     * Every provider of the LocationManager serves the request, so the priority is not kept.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        mSmallestDisplacement = metres;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        mExpirationDuration = millis;
        return this;
    }

    public long getFastestInterval() {
        return mFastestInterval;
    }

    public float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }

    public long getExpirationDuration() {
        return mExpirationDuration;
    }
}
