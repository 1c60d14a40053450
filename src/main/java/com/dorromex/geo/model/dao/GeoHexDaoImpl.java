/*
 * Keeps the last zone entered at each GeoHex level in a private SharedPreferences file, one JSON
 * string per level. storeGeoHex skips the write when the record already stored for that level has
 * the same id, and otherwise replaces it. Loading parses the JSON back into a GeoHexZone, and
 * loadGeoHexZones does this for each supported level. JSON errors are logged, not thrown.
 */
package com.dorromex.geo.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorromex.geo.geohex.GeoHexCalculatorImpl;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GeoHexDaoImpl implements GeoHexDao {

    private static final String TAG = GeoHexDaoImpl.class.getName();

    private static final String SHARED_PREFERENCES_NAME = "com.dorromex.geo.GEO_HEX";
    /**
     * The level number is appended to this prefix, e.g. level 7 gives "geohex_zone_for_level_7",
     * so each level has one slot and a new zone overwrites the old one.
     */
    private static final String SHARED_PREFERENCES_KEY_GEOHEX_FOR_LEVEL = "geohex_zone_for_level_";

    private static final String JSON_KEY_ZONE_ID = "zone_id";
    private static final String JSON_KEY_ZONE_LEVEL = "zone_level";
    private static final String JSON_KEY_TIME_ZONE_ENTERED = "time_zone_entered";
    private static final String JSON_KEY_ZONE_X_COORDINATE = "x_coordinate";
    private static final String JSON_KEY_ZONE_Y_COORDINATE = "y_coordinate";
    private static final String JSON_KEY_ZONE_LATITUDE = "latitude";
    private static final String JSON_KEY_ZONE_LONGITUDE = "longitude";
    private static final String JSON_KEY_ZONE_ORIGIN_LATITUDE = "origin_latitude";
    private static final String JSON_KEY_ZONE_ORIGIN_LONGITUDE = "origin_longitude";

    private final SharedPreferences mSharedPreferences;

    GeoHexDaoImpl(Context context) {

        Parameter.isNotNull(context, "Parameter context must not be null.");

        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void storeGeoHex(final GeoHexZone geoHexZone) {
        // Only ids are compared, so entering the same zone again keeps the stored entry time and
        // origin rather than updating them.
        if (!zoneAlreadySaved(geoHexZone)) {
            JSONObject geoHexZoneJsonObject = new JSONObject();

            try {
                String zoneId = geoHexZone.getZoneId();
                // The x/y coordinates are written only together with an id, and
                // getGeoHexZoneFromJson reads them only when an id is present, so both sides must
                // keep this pairing.
                if (zoneId != null) {
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_ID, zoneId);
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_X_COORDINATE, geoHexZone.getXCoordinate());
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_Y_COORDINATE, geoHexZone.getYCoordinate());
                }
                if (geoHexZone.getZoneLocation() != null) {
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_LATITUDE, geoHexZone.getZoneLocation().getLatitude());
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_LONGITUDE, geoHexZone.getZoneLocation().getLongitude());
                }
                if (geoHexZone.getOriginLocation() != null) {
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_ORIGIN_LATITUDE, geoHexZone.getOriginLocation().getLatitude());
                    geoHexZoneJsonObject.put(JSON_KEY_ZONE_ORIGIN_LONGITUDE, geoHexZone.getOriginLocation().getLongitude());
                }
                // Level and entry time are written on every path that reaches here; the loader
                // treats both as required.
                geoHexZoneJsonObject.put(JSON_KEY_ZONE_LEVEL, geoHexZone.getLevel());
                geoHexZoneJsonObject.put(JSON_KEY_TIME_ZONE_ENTERED, geoHexZone.getTimeZoneEntered());
            } catch (JSONException e) {
                Log.e(TAG, "Unable to create JSON object for GeoHex Zone.");
            }

            // Keys put before any JSONException are still written; the write is skipped only when
            // no key was put at all.
            if (geoHexZoneJsonObject.length() != 0) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString(SHARED_PREFERENCES_KEY_GEOHEX_FOR_LEVEL + geoHexZone.getLevel(), geoHexZoneJsonObject.toString());
                // apply updates the in-memory preferences at once and saves to disk in the
                // background, so a load right after this call already sees the new record.
                editor.apply();
            }
        }
    }

    @Override
    public List<GeoHexZone> loadGeoHexZones() {
        List<GeoHexZone> geoHexZoneList = new ArrayList<>();

        // Both bounds are inclusive; records stored for levels outside this range are never
        // returned here.
        for(int i = GeoHexCalculatorImpl.MIN_SUPPORTED_LEVEL; i <= GeoHexCalculatorImpl.MAX_SUPPORTED_LEVEL; i++) {
            GeoHexZone geoHexZone = loadGeoHexZoneForLevel(i);
            if (geoHexZone != null) {
                geoHexZoneList.add(geoHexZone);
            }
        }

        return geoHexZoneList;
    }

    @Override
    public GeoHexZone loadGeoHexZoneForLevel(final int hexLevel) {
        // A missing key gives the empty default and skips parsing; malformed JSON is logged and
        // leaves the object null. Both cases therefore return null.
        String json = mSharedPreferences.getString(SHARED_PREFERENCES_KEY_GEOHEX_FOR_LEVEL + hexLevel, "");
        JSONObject geoHexZoneJsonObject = null;

        if (!json.isEmpty()) {
            try {
                geoHexZoneJsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Log.e(TAG, "Unable to load JSON for GeoHex Zone.");
            }
        }

        return getGeoHexZoneFromJson(geoHexZoneJsonObject);
    }

    @Nullable
    private GeoHexZone getGeoHexZoneFromJson(@Nullable final JSONObject geoHexZoneJsonObject) {
        // Stays null when there is no JSON or when the level or entry time cannot be read. A
        // failure while reading x/y happens after the zone is built, so that zone is still
        // returned with coordinates 0,0.
        GeoHexZone geoHexZone = null;

        if (geoHexZoneJsonObject != null) {
            try {
                String zoneId = null;
                if (geoHexZoneJsonObject.has(JSON_KEY_ZONE_ID)) {
                    zoneId = geoHexZoneJsonObject.getString(JSON_KEY_ZONE_ID);
                }
                // getInt and getLong throw when the key is absent, which makes level and entry
                // time mandatory for a record to load.
                int zoneLevel = geoHexZoneJsonObject.getInt(JSON_KEY_ZONE_LEVEL);
                long timeZoneEntered = geoHexZoneJsonObject.getLong(JSON_KEY_TIME_ZONE_ENTERED);

                Location zoneLocation = null;
                // A location is restored only when both latitude and longitude are present;
                // otherwise it stays null.
                if (geoHexZoneJsonObject.has(JSON_KEY_ZONE_LONGITUDE) && geoHexZoneJsonObject.has(JSON_KEY_ZONE_LATITUDE)) {
                    // Restored Locations carry only latitude and longitude, under an empty
                    // provider name.
                    zoneLocation = new Location("");
                    zoneLocation.setLongitude(geoHexZoneJsonObject.getDouble(JSON_KEY_ZONE_LONGITUDE));
                    zoneLocation.setLatitude(geoHexZoneJsonObject.getDouble(JSON_KEY_ZONE_LATITUDE));
                }

                Location originLocation = null;
                if (geoHexZoneJsonObject.has(JSON_KEY_ZONE_ORIGIN_LONGITUDE) && geoHexZoneJsonObject.has(JSON_KEY_ZONE_ORIGIN_LATITUDE)) {
                    originLocation = new Location("");
                    originLocation.setLongitude(geoHexZoneJsonObject.getDouble(JSON_KEY_ZONE_ORIGIN_LONGITUDE));
                    originLocation.setLatitude(geoHexZoneJsonObject.getDouble(JSON_KEY_ZONE_ORIGIN_LATITUDE));
                }

                geoHexZone = new GeoHexZone(zoneId, zoneLevel, timeZoneEntered, zoneLocation);
                geoHexZone.setOriginLocation(originLocation);

                // This mirrors storeGeoHex, which writes coordinates only for zones that have an
                // id.
                if (zoneId != null) {
                    long xCoordinate = geoHexZoneJsonObject.getLong(JSON_KEY_ZONE_X_COORDINATE);
                    long yCoordinate = geoHexZoneJsonObject.getLong(JSON_KEY_ZONE_Y_COORDINATE);
                    geoHexZone.setXY(xCoordinate, yCoordinate);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Unable to obtain values from JSON for GeoHex Zone.");
            }
        }

        return geoHexZone;
    }

    /**
     * Returns true only when a record for the same level has a non-null id equal to the incoming
     * id. A null zone, an empty slot or a stored zone without an id all return false, which leads
     * to a write.
     */
    private boolean zoneAlreadySaved(final GeoHexZone geoHexZone) {
        if (geoHexZone != null) {
            GeoHexZone currentSavedZoneForLevel = loadGeoHexZoneForLevel(geoHexZone.getLevel());
            if (currentSavedZoneForLevel != null) {
                String currentZoneId = currentSavedZoneForLevel.getZoneId();
                if (currentZoneId != null && currentZoneId.equals(geoHexZone.getZoneId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
