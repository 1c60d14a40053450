/*
 * Builds GeoModule instances from the stored context; each getGeoModule call wraps whatever
 * Geo.getGeoManager returns in a new GeoModuleImpl.
 */
package com.dorromex.tappoint.internal.geo.module;

import android.content.Context;

import com.dorromex.geo.Geo;
import com.dorromex.utility.Parameter;

public class GeoModuleFactory {
    private Context mContext;

    public GeoModuleFactory(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mContext = context;
    }

    public GeoModule getGeoModule() {
        return new GeoModuleImpl(Geo.getGeoManager(mContext));
    }
}
