package com.dorromex.geo;

import android.content.Context;

import com.dorromex.utility.Parameter;

/**
 * Geo entry point.
 * Returns a GeoManager reference.
 * You should retain the reference for your class in order to use the Geo functionality.
 */
public final class Geo {

    private static Object mLock = new Object();
    private static GeoManager sInstance;

    private Geo() {
    }

    /**
     * The context from the first call is held by the singleton. Later calls only check their
     * context for null, then return the same manager.
     */
    public static GeoManager getGeoManager(Context context) {
        synchronized (mLock) {
            Parameter.isNotNull(context, "Parameter context must not be null.");
            if (sInstance == null) {
                sInstance = new GeoManagerImpl(context);
            }
            return sInstance;
        }
    }
}
