package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' geofence: a circle watched for the transitions of its type.
 */
public final class Geofence {
    public static final long NEVER_EXPIRE = -1L;
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    private final String mRequestId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final int mTransitionTypes;

    private Geofence(Builder builder) {
        mRequestId = builder.mRequestId;
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mRadius = builder.mRadius;
        mTransitionTypes = builder.mTransitionTypes;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getTransitionTypes() {
        return mTransitionTypes;
    }

    /**
     * Builds a {@link Geofence}.
     */
    public static final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private int mTransitionTypes;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        /**
         * The stand-in keeps every fence until it is removed, whatever its expiration.
         */
        public Builder setExpirationDuration(long millis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        /**
         * @throws IllegalArgumentException without a request id, a positive radius or a transition type.
         */
        public Geofence build() {
            // A missing expiration duration passes here, while Play services' build also rejects a
            // geofence whose expiration was not set.
            if (mRequestId == null || mRadius <= 0 || mTransitionTypes == 0) {
                throw new IllegalArgumentException("A geofence needs a request id, a positive radius and a transition type.");
            }
            return new Geofence(this);
        }
    }
}
