/*
 * Supplies the GeoHexDao used for a given Context.
 */
package com.dorromex.geo.model.dao;

import android.content.Context;

public interface DaoDependencyFactory {

    GeoHexDao getGeoHexDao(Context context);
}
