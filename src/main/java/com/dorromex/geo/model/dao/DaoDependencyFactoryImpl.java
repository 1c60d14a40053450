/*
 * Creates a GeoHexDaoImpl the first time it is asked for one and hands back that same instance
 * afterwards.
 */
package com.dorromex.geo.model.dao;

import android.content.Context;

import com.dorromex.utility.Parameter;

public class DaoDependencyFactoryImpl implements DaoDependencyFactory {

    private GeoHexDao mGeoHexDao;

    public DaoDependencyFactoryImpl() {
    }

    @Override
    public GeoHexDao getGeoHexDao(final Context context) {

        Parameter.isNotNull(context, "Parameter context must not be null.");

        // Only the first non-null context builds the DAO; contexts passed on later calls are only
        // checked for null.
        if (mGeoHexDao == null) {
            mGeoHexDao = new GeoHexDaoImpl(context);
        }

        return mGeoHexDao;
    }
}
