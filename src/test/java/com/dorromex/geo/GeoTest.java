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
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.testing.SdkTestSupport;

import org.geohex.geohex4j.GeoHex;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Geohex zones, geofences and location updates, with the device's locations set through Robolectric's
 * LocationManager and the Play services stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoTest {

    private static final double LATITUDE = 51.5072;
    private static final double LONGITUDE = -0.1276;

    private LocationManager mLocationManager;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        SdkTestSupport.server();
        mLocationManager = (LocationManager) application().getSystemService(Context.LOCATION_SERVICE);
    }

    private void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf(mLocationManager).simulateLocation(location);
    }

    private static String storedZone() {
        String zone = application().getSharedPreferences("com.dorromex.geo.GEO_HEX", Context.MODE_PRIVATE)
                .getAll().toString();
        return zone;
    }

    private static boolean reported(String eventName) throws Exception {
        return SdkTestSupport.flushAnalytics().contains("TapPoint." + eventName);
    }

    private static JSONObject reportedEvent(String eventName) throws Exception {
        SdkTestSupport.flushAnalytics();
        for (JSONObject event : receivedAnalyticsEvents()) {
            if (event.getString("event").equals("TapPoint." + eventName)) {
                return event;
            }
        }
        return null;
    }

    private static void applySettings(String settings) throws Exception {
        Config.getConfigManager(application()).updateConfigFromResponse(
                new JSONObject("{\"config_version\": \"1.0.0\", \"settings\": " + settings + "}"));
    }

    @Test
    public void monitoringStoresTheZoneOfTheLocationAndReportsTheTransition() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();

        final String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        await("the stored zone", () -> storedZone().contains(zone));
        await("the transition event", () -> reported("GeoHex Transition"));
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
        applySettings("{\"relevant_location_updates_enabled\": true, \"relevant_location_updates_interval\": 60,"
                + " \"relevant_location_updates_fastest_interval\": 1, \"relevant_location_updates_radius\": 1,"
                + " \"relevant_location_updates_priority\": 1, \"relevant_location_updates_timeout\": 600,"
                + " \"relevant_location_updates_geohexes\": [\"" + zone + "\"]}");
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        await("the zone", () -> storedZone().contains(zone));

        moveTo(LATITUDE + 0.0002, LONGITUDE);

        await("the location update", () -> reportedEvent("Granular Location Update") != null
                && reportedEvent("Granular Location Update").getJSONObject("properties").has("flagged_tile"));
        assertEquals(zone, reportedEvent("Granular Location Update").getJSONObject("properties")
                .getString("flagged_tile"));
    }

    @Test
    public void beaconScanningIsAllowedOnlyInsideTheBeaconGeohexes() throws Exception {
        final String zone = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        applySettings("{\"beacon_geohexes\": [\"" + zone.substring(0, 4) + "\"]}");
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        await("the zone", () -> storedZone().contains(zone));
        assertTrue(Config.getConfigManager(application()).getBLEConfig().isBeaconScanningEnabled());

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
        String entered = new JSONObject(application().getSharedPreferences("com.dorromex.geo.GEO_HEX",
                Context.MODE_PRIVATE).getString("geohex_zone_for_level_8", "")).getString("time_zone_entered");

        application().sendBroadcast(new Intent("com.dorromex.geo.GEOHEX_RESET_ACTION")
                .setPackage(application().getPackageName()));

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
        SdkTestSupport.restartProcess();
        Location away = new Location(LocationManager.NETWORK_PROVIDER);
        away.setLatitude(48.8566);
        away.setLongitude(2.3522);
        away.setTime(System.currentTimeMillis() + 1000);
        Shadows.shadowOf(mLocationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, away);

        application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(application().getPackageName()));

        final String paris = GeoHex.getZoneByLocation(48.8566, 2.3522, 8).code;
        await("the zone after the boot", () -> storedZone().contains(paris));
    }

    @Test
    public void leavingTheFenceArmsTheZoneOfTheNewLocation() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        moveTo(LATITUDE, LONGITUDE);
        SdkTestSupport.authenticate();
        final String first = GeoHex.getZoneByLocation(LATITUDE, LONGITUDE, 8).code;
        await("the first zone", () -> storedZone().contains(first));

        moveTo(LATITUDE + 0.01, LONGITUDE);

        final String second = GeoHex.getZoneByLocation(LATITUDE + 0.01, LONGITUDE, 8).code;
        assertNotEquals(first, second);
        await("the second zone", () -> storedZone().contains(second));
        await("the safety fence event", () -> reported("GeoHex Safety Fence"));
    }
}
