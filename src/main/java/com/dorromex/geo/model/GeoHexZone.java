/*
 * Holds one GeoHex cell: its code, level, entry time, centre location, an optional origin location
 * and its x/y grid coordinates. It is built either from raw values, which is how stored records
 * are rebuilt, or from a GeoHex.Zone, which fills in every field except the origin when none is
 * given. Entry time, origin and coordinates stay mutable through setters after construction.
 */
package com.dorromex.geo.model;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.geohex.geohex4j.GeoHex;

public class GeoHexZone {

    @Nullable
    private String mZoneId;
    private int mLevel;
    private long mTimeZoneEntered;
    @Nullable
    private Location zoneLocation;
    @Nullable
    private Location originLocation;
    private long mXCoordinate;
    private long mYCoordinate;

    /**
     * Leaves originLocation null and both coordinates at 0; callers that have them must follow up
     * with setOriginLocation and setXY, as the DAO does when restoring a stored zone.
     */
    public GeoHexZone(@Nullable String zoneId, int level, long timeZoneEntered, @Nullable final Location zoneLocation) {
        this.mZoneId = zoneId;
        this.mLevel = level;
        this.mTimeZoneEntered = timeZoneEntered;
        this.zoneLocation = zoneLocation;
    }

    public GeoHexZone(@NonNull final GeoHex.Zone zone, final long timeZoneEntered) {
        this(zone, timeZoneEntered, null);
    }

    /**
     * Creates a new Location for the cell centre from zone.lat and zone.lon, so the zone location
     * is never null on this path.
     */
    public GeoHexZone(
            @NonNull final GeoHex.Zone zone,
            final long timeZoneEntered,
            @Nullable final Location originLocation) {

        this.mZoneId = zone.code;
        this.mLevel = zone.level;
        this.mTimeZoneEntered = timeZoneEntered;
        this.originLocation = originLocation;
        // The provider name "Zone" only labels the Location; records rebuilt from storage use an
        // empty provider instead.
        this.zoneLocation = new Location("Zone");
        this.zoneLocation.setLatitude(zone.lat);
        this.zoneLocation.setLongitude(zone.lon);
        this.mXCoordinate = zone.x;
        this.mYCoordinate = zone.y;
    }

    /**
     * The copy shares the zone and origin locations with this instance.
     *
     * @return A copy of the current GeoHexZone.
     */
    public GeoHexZone copy() {

        // Goes through the raw-values constructor, which sets neither origin nor coordinates, so
        // the three assignments below are what carry them over; without them a copy would have a
        // null origin and coordinates 0,0.
        GeoHexZone copy = new GeoHexZone(mZoneId, mLevel, mTimeZoneEntered, zoneLocation);
        copy.originLocation = this.originLocation;
        copy.mYCoordinate = this.mYCoordinate;
        copy.mXCoordinate = this.mXCoordinate;

        return copy;
    }

    @Nullable
    public String getZoneId() {

        return mZoneId;
    }

    public int getLevel() {

        return mLevel;
    }

    public long getTimeZoneEntered() {
        return mTimeZoneEntered;
    }

    /**
     * The only way to give coordinates to a zone built from raw values.
     */
    public void setXY(long xCoordinate, long yCoordinate) {

        this.mXCoordinate = xCoordinate;
        this.mYCoordinate = yCoordinate;
    }

    public long getXCoordinate() {
        return mXCoordinate;
    }

    public long getYCoordinate() {
        return mYCoordinate;
    }

    @Nullable
    public Location getZoneLocation() {

        return zoneLocation;
    }

    @Nullable
    public Location getOriginLocation() {

        return originLocation;
    }

    public void setOriginLocation(@Nullable final Location originLocation) {

        this.originLocation = originLocation;
    }

    public void setTimeZoneEntered(final long timeZoneEntered) {

        this.mTimeZoneEntered = timeZoneEntered;
    }
}
