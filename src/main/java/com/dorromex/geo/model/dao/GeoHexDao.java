/*
 * Stores GeoHexZone records and reads them back, either one level at a time or all together; an
 * empty level yields null.
 */
package com.dorromex.geo.model.dao;

import android.support.annotation.Nullable;

import com.dorromex.geo.model.GeoHexZone;

import java.util.List;

public interface GeoHexDao {

    void storeGeoHex(GeoHexZone geoHexZone);

    List<GeoHexZone> loadGeoHexZones();

    @Nullable
    GeoHexZone loadGeoHexZoneForLevel(int hexLevel);
}
