/*
 * Tests SyncManager through SdkTestSupport.synchronise, which returns a SyncResult on success and
 * an ApiError on failure, hence the casts. It covers storing synced triggers and networks,
 * skipping the server within twelve hours of the last sync, and handing deleted triggers back as
 * removed. Failures reaching the listener, including a refused second call, are covered too.
 */
package com.dorromex.tappoint.sync;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorromex.config.Config;
import com.dorromex.tappoint.error.ApiError;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest {

    private static final String TRIGGERS = "/api/reward/v1/triggers.json";

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
    }

    @Test
    public void synchroniseStoresTheSyncedDataAndHandsTheAddedTriggersOver() throws Exception {
        SdkTestSupport.authenticate();

        SyncResult result = (SyncResult) SdkTestSupport.synchronise();

        // A first sync adds both of the stub's triggers and removes nothing.
        assertEquals(2, result.getAddedTriggers().size());
        assertTrue(result.getRemovedTriggers().isEmpty());
        assertEquals(2, SdkTestSupport.rows("ble_trigger"));
        assertEquals(1, SdkTestSupport.rows("beacon_network"));
        // Sync also fetches configuration from a path built from a version segment, the app name
        // and the stored application id, and exactly one such request is expected.
        assertEquals(1, mServer.getReceived("/v1/configuration/android/5.0.0/example-app/"
                + Config.getConfigManager(application()).getRegistrationConfig().getApplicationId()).size());
        await("the sync event", () -> SdkTestSupport.flushAnalytics().contains("TapPoint.Sync"));
    }

    @Test
    public void withinTwelveHoursTheServerIsNotAskedAgain() throws Exception {
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();

        // A second sync straight after the first adds nothing and fetches triggers only once in
        // total.
        SyncResult result = (SyncResult) SdkTestSupport.synchronise();

        assertTrue(result.getAddedTriggers().isEmpty());
        assertEquals(1, mServer.getReceived(TRIGGERS).size());
    }

    @Test
    public void deletedTriggersAreHandedOverAsRemoved() throws Exception {
        SdkTestSupport.authenticate();
        SdkTestSupport.synchronise();
        // Setting the last sync time to 0 makes the previous sync look old, so the next one asks
        // the server again.
        Config.getConfigManager(application()).getSyncConfigEditor().setLastSyncTime(0).commit();
        // The stub now serves this trigger with status deleted.
        mServer.putTrigger(new JSONObject("{\"id\": \"eddystone-checkout\", \"status\": \"deleted\", \"type\":"
                + " \"eddystone\", \"data\": {\"namespace\": \"edd1ebeac04e5defa017\", \"instance\": \"0be1ea5e0001\","
                + " \"trigger_on\": \"in\", \"trigger_range\": \"near\"}, \"payload\": {\"message\": \"bye\"}}"));

        SyncResult result = (SyncResult) SdkTestSupport.synchronise();

        assertEquals(1, result.getRemovedTriggers().size());
        assertEquals("eddystone-checkout", result.getRemovedTriggers().get(0).getTriggerId());
        // The deleted trigger is also removed from storage, taking the row count from 2 down to 1.
        assertEquals(1, SdkTestSupport.rows("ble_trigger"));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // Before authentication, sync fails with NOT_AUTHENTICATED.
        assertEquals(ApiError.NOT_AUTHENTICATED, SdkTestSupport.synchronise());

        SdkTestSupport.authenticate();
        final List<ApiError> failures = new ArrayList<>();
        SyncListener listener = new SyncListener() {
            @Override
            public void onSyncSuccess(SyncResult result) {
            }

            @Override
            public void onSyncFailure(ApiError error) {
                failures.add(error);
            }
        };
        mServer.failPath(TRIGGERS, "Triggers unavailable");
        Synchronisation.getSyncManager(application()).synchronise(listener);
        // The second call is refused synchronously, so SYNC_ALREADY_IN_PROGRESS arrives first and
        // the triggers failure arrives afterwards as UNEXPECTED_INTERNAL_ERROR.
        Synchronisation.getSyncManager(application()).synchronise(listener);

        assertEquals(ApiError.SYNC_ALREADY_IN_PROGRESS, failures.get(0));
        await("the failed sync", () -> failures.size() == 2);
        assertEquals(ApiError.UNEXPECTED_INTERNAL_ERROR, failures.get(1));
    }
}
