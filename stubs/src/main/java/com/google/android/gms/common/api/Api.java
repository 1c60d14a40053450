package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API that a {@link GoogleApiClient} is built with; it only names the API.
 */
public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
