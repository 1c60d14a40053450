/*
 * Checks that ReportingManager's trigger and user events reach the stub's analytics endpoint with
 * the right names and properties once the SDK is authenticated. Without authentication, the
 * listener hears NOT_AUTHENTICATED and no request of any kind is made. sentEvents polls
 * flushAnalytics and gathers received events by name until every expected name has arrived.
 */
package com.dorromex.tappoint.reporting;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static com.dorromex.testing.SdkTestSupport.receivedAnalyticsEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorromex.tappoint.auth.AuthListener;
import com.dorromex.tappoint.configuration.Configuration;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    private StubServer mServer;
    private final List<ApiError> mFailures = new ArrayList<>();
    /**
     * Success is a no-op here, so an empty mFailures means every report was accepted.
     */
    private final AuthListener mListener = new AuthListener() {
        @Override
        public void onAuthSuccess() {
        }

        @Override
        public void onAuthFailure(ApiError error) {
            mFailures.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    /**
     * Returns each event's properties keyed by event name. A repeated name keeps the last one
     * seen, and the map lives across polls, so events from earlier flushes still count.
     */
    private static Map<String, JSONObject> sentEvents(String... names) throws Exception {
        final Map<String, JSONObject> events = new HashMap<>();
        await("the events", () -> {
            // Each poll flushes first, so queued events go out and can then be read from
            // receivedAnalyticsEvents.
            SdkTestSupport.flushAnalytics();
            for (JSONObject event : receivedAnalyticsEvents()) {
                events.put(event.getString("event"), event.getJSONObject("properties"));
            }
            return events.keySet().containsAll(Arrays.asList(names));
        });
        return events;
    }

    @Test
    public void triggerAndUserEventsReachTheServerWhenAuthenticated() throws Exception {
        SdkTestSupport.authenticate();
        // Trigger events carry the location type, which goes out only with the user's consent.
        Configuration.getConfigurationManager(application()).setUserDataConsentStatus(ConsentStatus.OPT_IN);
        ReportingManager manager = Reporting.getReportingManager(application());

        // The reference is set before any report, so later events carry it as ext_user_ref.
        manager.setExternalUserReference("user-42");
        // USER_NOTIFIED is sent as Notification Displayed, with the trigger id as triggerID.
        manager.reportTriggerEvent(TriggerEventType.USER_NOTIFIED, "ibeacon-entrance", mListener);
        // The extra argument, ref-1, comes back as the Notification Clicked event's ext_event_ref.
        manager.reportTriggerEvent(TriggerEventType.USER_SELECTED, "ibeacon-entrance", "ref-1", mListener);
        // The overload without a listener still sends the Notification Converted event.
        manager.reportTriggerEvent(TriggerEventType.USER_CONVERTED, "ibeacon-entrance");
        // A user event is named TapPoint.User plus the given name, and the map's entries become
        // its properties.
        manager.reportUserEvent("Opened Offer", Collections.singletonMap("offer", "10% off"), mListener);

        Map<String, JSONObject> events = sentEvents("TapPoint.Notification Displayed",
                "TapPoint.Notification Clicked", "TapPoint.Notification Converted", "TapPoint.User Opened Offer");
        assertEquals("ibeacon-entrance", events.get("TapPoint.Notification Displayed").getString("triggerID"));
        assertEquals("ref-1", events.get("TapPoint.Notification Clicked").getString("ext_event_ref"));
        assertEquals("10% off", events.get("TapPoint.User Opened Offer").getString("offer"));
        assertEquals("user-42", events.get("TapPoint.User Opened Offer").getString("ext_user_ref"));
        assertTrue(mFailures.isEmpty());
    }

    @Test
    public void withoutAuthenticationTheListenerHearsItAndNothingIsSent() throws Exception {
        Reporting.getReportingManager(application()).reportTriggerEvent(TriggerEventType.USER_NOTIFIED,
                "ibeacon-entrance", mListener);

        await("the failure", () -> !mFailures.isEmpty());
        assertEquals(ApiError.NOT_AUTHENTICATED, mFailures.get(0));
        // The record is empty across all paths, so not even an authentication request was made.
        assertTrue(mServer.getReceived().isEmpty());
    }
}
