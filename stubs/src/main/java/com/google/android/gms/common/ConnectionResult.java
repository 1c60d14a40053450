package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (Play services cannot connect on this host): why a
 * {@link com.google.android.gms.common.api.GoogleApiClient} failed to connect.
 */
public class ConnectionResult {
    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
