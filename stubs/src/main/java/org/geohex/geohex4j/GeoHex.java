package org.geohex.geohex4j;

/**
 * Stand-in for the GeoHex library, which no registry serves: this project's own hexagonal grid over the Web
 * Mercator plane, with only what the SDK calls. Each level divides the hexagon size of the level above by three; a
 * zone's parent is the coarser hexagon nearest to its centre, and its code is two characters naming its level-0
 * ancestor followed by one digit (0 to 8) for each finer level, so the code of a coarser zone that holds a point is,
 * away from hexagon edges, a prefix of the finer one's.
 */
public final class GeoHex {

    /**
     * Hexagon size (centre to corner) at level 0, in metres on the Mercator plane.
     */
    private static final double LEVEL_ZERO_SIZE = 984150.0;
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.0511287798;
    private static final int MAX_LEVEL = 15;
    private static final String LEVEL_ZERO_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final int LEVEL_ZERO_OFFSET = 26;
    private static final double SQRT3 = Math.sqrt(3.0);

    private GeoHex() {
    }

    /**
     * A hexagonal zone: its code and level, the latitude and longitude of its centre, and its grid coordinates at
     * its level, in which the six neighbours are (+1,+1), (-1,-1), (+-1,0) and (0,+-1): the axial q and -r.
     */
    public static final class Zone {
        public final String code;
        public final int level;
        public final double lat;
        public final double lon;
        public final long x;
        public final long y;

        Zone(String code, int level, double lat, double lon, long x, long y) {
            this.code = code;
            this.level = level;
            this.lat = lat;
            this.lon = lon;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * @return The zone of the given level that holds the point.
     * @throws IllegalArgumentException for a latitude outside -90..90, a longitude outside -180..180 or a level
     *                                  outside 0..15.
     */
    public static Zone getZoneByLocation(double lat, double lon, int level) {
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180 || level < 0 || level > MAX_LEVEL) {
            throw new IllegalArgumentException("Location or level out of range: " + lat + ", " + lon + ", " + level);
        }
        final double size = LEVEL_ZERO_SIZE / Math.pow(3, level);
        final double mercatorX = Math.toRadians(lon) * EARTH_RADIUS;
        final double clampedLat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)));
        final double mercatorY = Math.log(Math.tan(Math.PI / 4 + clampedLat / 2)) * EARTH_RADIUS;

        // Pointy-top axial coordinates, rounded through cube coordinates to the nearest hexagon centre.
        final double fractionalQ = (SQRT3 / 3 * mercatorX - mercatorY / 3) / size;
        final double fractionalR = (2.0 / 3 * mercatorY) / size;
        final double fractionalS = -fractionalQ - fractionalR;
        long q = Math.round(fractionalQ);
        long r = Math.round(fractionalR);
        final long s = Math.round(fractionalS);
        final double dq = Math.abs(q - fractionalQ);
        final double dr = Math.abs(r - fractionalR);
        final double ds = Math.abs(s - fractionalS);
        if (dq > dr && dq > ds) {
            q = -r - s;
        } else if (dr > ds) {
            r = -q - s;
        }

        final double centreX = size * (SQRT3 * q + SQRT3 / 2 * r);
        final double centreY = size * 1.5 * r;
        final double centreLon = Math.toDegrees(centreX / EARTH_RADIUS);
        final double centreLat = Math.toDegrees(2 * Math.atan(Math.exp(centreY / EARTH_RADIUS)) - Math.PI / 2);

        return new Zone(encode(q, r, level), level, centreLat, centreLon, q, -r);
    }

    private static String encode(long q, long r, int level) {
        final StringBuilder digits = new StringBuilder();
        long ancestorQ = q;
        long ancestorR = r;
        for (int i = 0; i < level; i++) {
            digits.insert(0, (char) ('0' + 3 * Math.floorMod(ancestorQ, 3L) + Math.floorMod(ancestorR, 3L)));
            // The coarser hexagon nearest to this one's centre: (q / 3, r / 3) rounded through cube coordinates,
            // counted in whole thirds so that a centre on a coarser corner always goes to the same one.
            long parentQ = Math.floorDiv(ancestorQ + 1, 3L);
            long parentR = Math.floorDiv(ancestorR + 1, 3L);
            final long parentS = Math.floorDiv(1 - ancestorQ - ancestorR, 3L);
            final long dq = Math.abs(3 * parentQ - ancestorQ);
            final long dr = Math.abs(3 * parentR - ancestorR);
            final long ds = Math.abs(3 * parentS + ancestorQ + ancestorR);
            if (dq > dr && dq > ds) {
                parentQ = -parentR - parentS;
            } else if (dr > ds) {
                parentR = -parentQ - parentS;
            }
            ancestorQ = parentQ;
            ancestorR = parentR;
        }
        return "" + LEVEL_ZERO_ALPHABET.charAt((int) ancestorQ + LEVEL_ZERO_OFFSET)
                + LEVEL_ZERO_ALPHABET.charAt((int) ancestorR + LEVEL_ZERO_OFFSET) + digits;
    }
}
