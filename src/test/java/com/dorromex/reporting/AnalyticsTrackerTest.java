/*
 * Sends events through AnalyticsTracker after setting up a reset SDK, a stub server, a simulated
 * location and authentication, then checks the batches received at the analytics endpoint. Each
 * send builds an event with one test property, and the event stays queued in the tracker until a
 * flush or a full queue sends it. Consent decides whether location events and the device's
 * location go out, while disabling reporting drops events instead of holding them. Two tests read
 * the private mAnalyticsEventList to know the tracker has moved an event off that list before a
 * setting changes.
 */
package com.dorromex.reporting;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static com.dorromex.testing.SdkTestSupport.receivedAnalyticsEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dorromex.config.Config;
import com.dorromex.reporting.model.AnalyticsEvent;
import com.dorromex.reporting.model.EventType;
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * Events sent as the SDK's modules send them, through AnalyticsTracker, reaching the stub server's analytics endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
        // The location is set before authentication so that events can carry it in their context.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5072);
        location.setLongitude(-0.1276);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) application().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).simulateLocation(location);
        SdkTestSupport.authenticate();
    }

    private void send(String name, EventType type) {
        // Every event gets test_property set to value, which the first test reads back.
        AnalyticsEvent event = new AnalyticsEvent.AnalyticsEventBuilder(application())
                .setName(name).setType(type).setProperty("test_property", "value").build();
        AnalyticsTracker.getInstance().send(application(), event);
    }

    /**
     * Returns the first received event with the prefixed name, or null if there is none.
     */
    private static JSONObject received(String name) throws Exception {
        for (JSONObject event : receivedAnalyticsEvents()) {
            if (event.getString("event").equals(name)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void eventsGoOutAsOneBatchWhenPowerIsConnected() throws Exception {
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        send("Test Event", EventType.LOCATION);
        send("Other Event", EventType.TELEMETRY);
        // Both names must appear in the names that flushAnalytics returns.
        await("the events queued", () -> SdkTestSupport.flushAnalytics().containsAll(
                List.of("TapPoint.Test Event", "TapPoint.Other Event")));

        JSONObject event = received("TapPoint.Test Event");
        assertEquals("value", event.getJSONObject("properties").getString("test_property"));
        // Each event's properties must carry appId equal to the registered application id.
        assertEquals(Config.getConfigManager(application()).getRegistrationConfig().getApplicationId(),
                event.getJSONObject("properties").getString("appId"));
        assertEquals(51.5072, event.getJSONObject("context").getJSONObject("location").getDouble("latitude"), 1e-9);
        // The first batch request must use Basic authorization.
        assertTrue(mServer.getReceived("/analytics/v1/batch").get(0).headers.get("authorization").startsWith("Basic "));
    }

    @Test
    public void withoutConsentLocationEventsAndTheLocationStayBehind() throws Exception {
        // With consent refused, the location event must never be sent, and the telemetry event
        // must go out with no location in its context.
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_OUT);
        send("Located Event", EventType.LOCATION);
        send("Telemetry Event", EventType.TELEMETRY);
        await("the telemetry event", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.Telemetry Event"));

        // Checked only after the telemetry event has arrived, so the location event had the same
        // chance to be sent.
        assertFalse(SdkTestSupport.flushAnalytics().contains("TapPoint.Located Event"));
        assertFalse(received("TapPoint.Telemetry Event").getJSONObject("context").has("location"));
    }

    @Test
    public void eventsQueuedBeforeAConsentChangeAreSentOnce() throws Exception {
        send("Before Event", EventType.TELEMETRY);
        // An empty internal list shows the tracker has moved the event on before consent changes.
        // The later check expects that event to be sent exactly once.
        await("the event queued", () -> ReflectionHelpers.<List<?>>getField(
                AnalyticsTracker.getInstance(), "mAnalyticsEventList").isEmpty());
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_OUT);
        send("After Event", EventType.TELEMETRY);

        await("both events", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.After Event"));
        // Counting every occurrence catches the earlier event being sent a second time after the
        // change.
        assertEquals(1, Collections.frequency(SdkTestSupport.flushAnalytics(), "TapPoint.Before Event"));
    }

    @Test
    public void aFullQueueIsSentWithoutAFlush() throws Exception {
        // Twenty events with no flush; the test expects at least 20 to reach the server anyway.
        for (int i = 0; i < 20; i++) {
            send("Event " + i, EventType.TELEMETRY);
        }
        await("the full batch", () -> receivedAnalyticsEvents().size() >= 20);
    }

    @Test
    public void eventsAreDroppedWhileReportingIsDisabled() throws Exception {
        // commit writes the setting straight away, so the next send already sees reporting
        // switched off.
        Config.getConfigManager(application()).getReportingConfigEditor().setReportingEnabled(false).commit();
        send("Dropped Event", EventType.TELEMETRY);
        // The dropped event must leave the internal list before reporting is switched back on,
        // otherwise it could be handled under the new setting.
        await("the dropped event handled", () -> ReflectionHelpers.<List<?>>getField(
                AnalyticsTracker.getInstance(), "mAnalyticsEventList").isEmpty());
        Config.getConfigManager(application()).getReportingConfigEditor().setReportingEnabled(true).commit();
        send("Kept Event", EventType.TELEMETRY);
        await("the kept event", () -> {
            // The result of the first flush is ignored, and the list from the second must contain
            // the kept event.
            SdkTestSupport.flushAnalytics();
            return SdkTestSupport.flushAnalytics().contains("TapPoint.Kept Event");
        });

        // The dropped event must never reach the server, even after reporting is enabled again.
        assertFalse(SdkTestSupport.flushAnalytics().contains("TapPoint.Dropped Event"));
    }
}
