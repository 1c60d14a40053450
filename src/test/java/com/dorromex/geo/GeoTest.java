/*
 * Tests geohex monitoring from end to end. Each test resets the SDK, starts the stub server, sets
 * device locations through Robolectric's LocationManager shadow, and then waits for what the SDK
 * stores or reports. Stored zones are read back as the string form of every GEO_HEX preference,
 * and events are read from the analytics batches flushed to the server. Tests that expect events
 * set consent before authenticating, and most set a location first. The last test calls
 * GeoHexCalculatorImpl directly, using away to place points a known number of hexagon sizes from a
 * zone centre.
 */
package com.dorromex.geo;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static com.dorromex.testing.SdkTestSupport.receivedAnalyticsEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dorromex.config.Config;
import com.dorromex.geo.geofence.GeofenceFactoryImpl;
import com.dorromex.geo.geohex.GeoHexCalculator;
import com.dorromex.geo.geohex.GeoHexCalculatorImpl;
import com.dorromex.geo.geohex.GeoHexWrapper;
import com.dorromex.geo.model.GeoHexZone;
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.testing.SdkTestSupport;
import com.dorromex.utility.TimeHelper;

import org.geohex.geohex4j.GeoHex;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Geohex zones, geofences and location updates, with the device's locations set through Robolectric's
 * LocationManager and the Play services stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {

    /**
     * Reference point. The expected zone codes are computed from it with the GeoHex library at
     * level 8, so the tests follow the library's codes.
     */
    private static final double LATITUDE = 51.5072;
    private static final double LONGITUDE = -0.1276;

    private LocationManager mLocationManager;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        SdkTestSupport.server();
        mLocationManager = (LocationManager) application().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each fix has an accuracy of 5 and the current time. simulateLocation hands it to whatever
     * the SDK has registered with the LocationManager.
     */
    private void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf(mLocationManager).simulateLocation(location);
    }

    /**
     * Returns every stored preference as one string, so callers can use contains to find a zone
     * code anywhere among the keys or values.
     */
    private static String storedZone() {
        String zone = application().getSharedPreferences("com.dorromex.geo.GEO_HEX", Context.MODE_PRIVATE)
                .getAll().toString();
        return zone;
    }

    /**
     * The names returned by flushAnalytics carry a prefix, so the bare event name is prefixed
     * before the lookup.
     */
    private static boolean reported(String eventName) throws Exception {
        return SdkTestSupport.flushAnalytics().contains("TapPoint." + eventName);
    }

    /**
     * Flushes first so that queued events reach the server, then returns the first received event
     * with that name, or null if there is none.
     */
    private static JSONObject reportedEvent(String eventName) throws Exception {
        SdkTestSupport.flushAnalytics();
        for (JSONObject event : receivedAnalyticsEvents()) {
            if (event.getString("event").equals("TapPoint." + eventName)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Wraps the settings object in a config response, so it goes through the same update path as a
     * config sent by the server.
     */
    private static void applySettings(String settings) throws Exception {
        Config.getConfigManager(application()).updateConfigFromResponse(
                new JSONObject("{\"config_version\": \"1.0.0\", \"settings\": " + settings + "}"));
    }

    @Test
    public void monitoringStoresTheZoneOfTheLocationAndReportsTheTransition() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();

        // Level 8 is the level whose zone code is expected in storage.
        final String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        await("the stored zone", () -> storedZone().contains(zone));
        await("the transition event", () -> reported("GeoHex Transition"));
        // Monitoring must also schedule a reset alarm. The test passes if any scheduled alarm's
        // PendingIntent carries the reset action.
        AlarmManager alarmManager = (AlarmManager) application().getSystemService(Context.ALARM_SERVICE);
        boolean resetSet = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarmManager).getScheduledAlarms()) {
            resetSet |= alarm.operation != null && "com.dorromex.geo.GEOHEX_RESET_ACTION".equals(
                    Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(resetSet);
    }

    @Test
    public void locationUpdatesAreReportedAndFlaggedInsideARelevantZone() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        // Relevant tracking is switched on with this zone as its only geohex, so updates made
        // inside the zone are expected to name it as flagged_tile.
        applySettings("{\"relevant_location_updates_enabled\": true, \"relevant_location_updates_interval\": 60,"
                + " \"relevant_location_updates_fastest_interval\": 1, \"relevant_location_updates_radius\": 1,"
                + " \"relevant_location_updates_priority\": 1, \"relevant_location_updates_timeout\": 600,"
                + " \"relevant_location_updates_geohexes\": [\"" + zone + "\"]}");
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        await("the zone", () -> storedZone().contains(zone));

        // A move of 0.0002 degrees of latitude, about 22 m north, which should trigger the
        // granular location update.
        moveTo(LATITUDE + 0.0002, LONGITUDE);

        // reportedEvent flushes again on every call. The wait needs the first matching event to
        // carry flagged_tile.
        await("the location update", () -> reportedEvent("Granular Location Update") != null
                && reportedEvent("Granular Location Update").getJSONObject("properties").has("flagged_tile"));
        assertEquals(zone, reportedEvent("Granular Location Update").getJSONObject("properties")
                .getString("flagged_tile"));

        // Background tracking, switched on while relevant tracking runs, takes over when that is switched off.
        applySettings("{\"location_updates_enabled\": true, \"location_updates_interval\": 60,"
                + " \"location_updates_fastest_interval\": 1, \"location_updates_radius\": 1,"
                + " \"location_updates_priority\": 1}");
        // Switching relevant tracking off is what hands over to background tracking. The main
        // looper is idled so that anything this change posted to it runs before the next move.
        applySettings("{\"relevant_location_updates_enabled\": false}");
        ShadowLooper.idleMainLooper();
        moveTo(LATITUDE + 0.0004, LONGITUDE);

        // Background updates are told apart from relevant ones by having no flagged_tile.
        await("the background location update", () -> {
            SdkTestSupport.flushAnalytics();
            for (JSONObject event : receivedAnalyticsEvents()) {
                if (event.getString("event").equals("TapPoint.Granular Location Update")
                        && !event.getJSONObject("properties").has("flagged_tile")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void beaconScanningIsAllowedOnlyInsideTheBeaconGeohexes() throws Exception {
        final String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        // The first four characters of the level-8 code name a coarser zone that contains the
        // point, so scanning is allowed there.
        applySettings("{\"beacon_geohexes\": [\"" + zone.substring(0, 4) + "\"]}");
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        await("the zone", () -> storedZone().contains(zone));
        assertTrue(Config.getConfigManager(application()).getBLEConfig().isBeaconScanningEnabled());

        // A point far outside that coarse zone, which must switch scanning off.
        moveTo(40.7128, -74.0060);

        await("scanning disabled", () -> !Config.getConfigManager(application()).getBLEConfig()
                .isBeaconScanningEnabled());
    }

    @Test
    public void withoutALocationMonitoringGivesUpAfterItsRetries() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        SdkTestSupport.authenticate();

        await("the failure event", () -> reported("GeoHex Location Failed"));
    }

    @Test
    public void aResetInTheSameZoneKeepsTheTimeTheZoneWasEntered() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        final String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        await("the zone", () -> storedZone().contains(zone));
        // The stored level-8 value is a JSON object. Its entry time is kept so it can be compared
        // after the reset.
        String entered = new JSONObject(application().getSharedPreferences("com.dorromex.geo.GEO_HEX",
                Context.MODE_PRIVATE).getString("geohex_zone_for_level_8", "")).getString("time_zone_entered");

        // The reset broadcast is limited to this package and carries the same action as the alarm
        // checked above.
        application().sendBroadcast(new Intent("com.dorromex.geo.GEOHEX_RESET_ACTION")
                .setPackage(application().getPackageName()));

        // reported is called here only for its flush. The count over all received events must
        // reach two: the first transition and the one after the reset.
        await("the second transition", () -> {
            reported("GeoHex Transition");
            int transitions = 0;
            for (JSONObject event : receivedAnalyticsEvents()) {
                transitions += event.getString("event").equals("TapPoint.GeoHex Transition") ? 1 : 0;
            }
            return transitions == 2;
        });
        assertEquals(entered, new JSONObject(application().getSharedPreferences("com.dorromex.geo.GEO_HEX",
                Context.MODE_PRIVATE).getString("geohex_zone_for_level_8", "")).getString("time_zone_entered"));
    }

    @Test
    public void bootRestartsMonitoringOfTheStoredLevels() throws Exception {
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        final String first = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        await("the first zone", () -> storedZone().contains(first));
        // After the restart, the last known network location moves to another city and is given a
        // later time, so boot handling reads a fix newer than the one stored.
        SdkTestSupport.restartProcess();
        Location away = new Location(LocationManager.NETWORK_PROVIDER);
        away.setLatitude(48.8566);
        away.setLongitude(2.3522);
        away.setTime(System.currentTimeMillis() + 1000);
        Shadows.shadowOf(mLocationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, away);

        // Only the boot broadcast restarts monitoring here. The zone of the new last known
        // location must then be stored.
        application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application().getPackageName()));

        final String paris = GeoHex.getZoneByLocation(48.8566, 2.3522, 8).code;
        await("the zone after the boot", () -> storedZone().contains(paris));
    }

    @Test
    public void leavingTheFenceArmsTheZoneOfTheNewLocation() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        final GeoHex.Zone first = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8);
        await("the first zone", () -> storedZone().contains(first.code));

        // Across the first zone's south-east edge, to the centre of the zone that shares it.
        Location next = away(first.lat, first.lon, Math.sqrt(3), 8, 300);
        // At level 8 a size is 984150 / 6561 = 150 m, so root 3 sizes is about 260 m. That is the
        // distance between the centres of touching hexagons.
        moveTo(next.getLatitude(), next.getLongitude());

        final String second = GeoHex.getZoneByLocation(next.getLatitude(), next.getLongitude(), 8).code;
        // Checks the geometry: the computed point must lie in a different zone.
        assertNotEquals(first.code, second);
        await("the second zone", () -> storedZone().contains(second));
        // Finds the first transition whose current_tile is the second zone and requires its
        // last_tile to be the first zone.
        await("the transition from the adjacent zone", () -> {
            reported("GeoHex Transition");
            for (JSONObject event : receivedAnalyticsEvents()) {
                JSONObject properties = event.getJSONObject("properties");
                if (second.equals(properties.optString("current_tile"))) {
                    return first.code.equals(properties.optString("last_tile"));
                }
            }
            return false;
        });

        // A move of 0.01 degrees of latitude, about 1.1 km north of the start, after which the
        // test expects the safety fence event.
        moveTo(LATITUDE + 0.01, LONGITUDE);
        await("the safety fence event", () -> reported("GeoHex Safety Fence"));
    }

    @Test
    public void touchingZonesAreAdjacentAndCoarserCodesArePrefixesAwayFromEdges() {
        // The calculator is built straight from its parts and uses none of the SDK's stored state.
        GeoHexCalculator calculator = new GeoHexCalculatorImpl(new GeoHexWrapper(), new GeofenceFactoryImpl(),
                new TimeHelper());
        // Snaps a point to the centre of its level-8 zone, so every later offset starts from a
        // centre. With 0 sizes, away returns the point unchanged.
        Location centre = calculator.getZoneForLocation(away(38.72268, -9.13835, 0, 8, 0), 8).getZoneLocation();
        GeoHexZone zone = calculator.getZoneForLocation(centre, 8);
        // Every 30 degrees in turn: a touching zone, root 3 sizes away, then a zone two apart, 3 sizes away.
        for (int degrees = 0; degrees < 360; degrees += 30) {
            // At multiples of 60 degrees, root 3 sizes reaches the centre of a touching neighbour.
            // At the 30-degree directions in between, 3 sizes reaches a zone two steps away, which
            // must not count as adjacent.
            boolean touching = degrees % 60 == 0;
            GeoHexZone other = calculator.getZoneForLocation(away(centre.getLatitude(), centre.getLongitude(),
                    touching ? Math.sqrt(3) : 3, 8, degrees), 8);
            assertEquals("at " + degrees + " degrees", touching, calculator.areAdjacent(zone, other));
        }

        // For levels 4 to 7, points half a size from the coarse centre lie well inside the coarse
        // zone, so their level-8 codes must begin with the coarse code.
        for (int level = 4; level < 8; level++) {
            GeoHexZone coarse = calculator.getZoneForLocation(centre, level);
            for (int degrees = 0; degrees < 360; degrees += 45) {
                Location point = away(coarse.getZoneLocation().getLatitude(), coarse.getZoneLocation().getLongitude(),
                        0.5, level, degrees);
                assertTrue(calculator.getZoneForLocation(point, 8).getZoneId().startsWith(coarse.getZoneId()));
            }
        }
    }

    /**
     * @return The point the given distance and direction away on the Mercator plane of the GeoHex stand-in, the
     * distance in hexagon sizes (centre to corner) of the level: 984150 m at level 0, a third of that a level finer.
     */
    private static Location away(double latitude, double longitude, double sizes, int level, int degrees) {
        // Turns sizes into metres, then divides by 6378137 m to get an angle; 1 size at level 8 is
        // 150 m, about 2.35e-5 radians. On the Mercator plane a northward step changes latitude by
        // cos(latitude) times as much, while longitude maps one to one, so only the latitude term
        // takes the cosine. 0 degrees points east.
        double radians = sizes * 984150 / Math.pow(3, level) / 6378137;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude + Math.toDegrees(radians * Math.sin(Math.toRadians(degrees))
                * Math.cos(Math.toRadians(latitude))));
        location.setLongitude(longitude + Math.toDegrees(radians * Math.cos(Math.toRadians(degrees))));
        return location;
    }
}
