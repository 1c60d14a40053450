/*
 * Runs single sync processors through syncOnly, then checks what they stored in the trigger
 * database and configuration and what they asked of the stub server. Each test starts from a reset
 * SDK and server, an authenticated host, and a successful full sync that fills the tables the
 * tests read.
 */
package com.dorromex.trigger.sync;

import static com.dorromex.testing.SdkTestSupport.application;
import static com.dorromex.testing.SdkTestSupport.rows;
import static com.dorromex.testing.SdkTestSupport.syncOnly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappoint.sync.SyncResult;
import com.dorromex.testing.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The sync processors as SyncBroadcastReceiver runs them, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncProcessorsTest {

    private static final String TRIGGERS = "/api/reward/v1/triggers.json";

    private StubServer mServer;
    private ConfigManager mConfigManager;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.resetSdk();
        mServer = SdkTestSupport.server();
        SdkTestSupport.authenticate();
        // The full sync must succeed, since every test compares against the triggers, networks and
        // sync time that it stored.
        assertTrue(SdkTestSupport.synchronise() instanceof SyncResult);
        mConfigManager = Config.getConfigManager(application());
    }

    @Test
    public void triggerSyncStoresTriggersAndAsksForChangesSinceTheLastServerTime() throws Exception {
        assertEquals(2, rows("ble_trigger"));
        long serverTime = mConfigManager.getSyncConfig().getLastTriggerSyncTime();
        assertTrue(serverTime > 0);

        // putTrigger stamps the trigger one second after now, which is later than the server time
        // stored by setUp's sync. The delta sync therefore returns this trigger, and its deleted
        // status takes it out of the table.
        mServer.putTrigger(new JSONObject("{\"id\": \"ibeacon-entrance\", \"status\": \"deleted\", \"type\": \"ibeacon\","
                + " \"data\": {\"uuid\": \"f7826da6-4fa2-4e98-8024-bc5b71e0893e\", \"major\": 100, \"minor\": 1,"
                + " \"trigger_on\": \"in\", \"trigger_range\": \"far\"}, \"payload\": {}}"));
        syncOnly("triggers", TRIGGERS);

        // Index 1 is this sync's request; index 0 came from the full sync in setUp.
        assertEquals("updated_after=" + serverTime, mServer.getReceived(TRIGGERS).get(1).query);
        assertEquals(1, rows("ble_trigger"));
    }

    @Test
    public void anErrorReplyKeepsTheTriggersAndTheStoredTime() throws Exception {
        long serverTime = mConfigManager.getSyncConfig().getLastTriggerSyncTime();
        // Non-numeric text makes the server answer status 200 with an error body, rather than with
        // an HTTP error status.
        mServer.failPath(TRIGGERS, "Triggers unavailable");

        syncOnly("triggers", TRIGGERS);

        assertEquals(serverTime, mConfigManager.getSyncConfig().getLastTriggerSyncTime());
        assertEquals(2, rows("ble_trigger"));
    }

    @Test
    public void networkSyncReplacesTheStoredNetworks() throws Exception {
        assertEquals(1, rows("beacon_network"));

        syncOnly("beacon_network", "/api/reward/v1/networks.json");

        // The count stays at 1, so the received networks replace the stored ones rather than being
        // added to them.
        assertEquals(1, rows("beacon_network"));
    }

    @Test
    public void configSyncAppliesTheSettings() throws Exception {
        // A different URL is stored first, so the assertion can pass only if the config sync wrote
        // the server's value.
        mConfigManager.getReportingConfigEditor().setReportingUrl("https://stale.example").commit();

        // The path ends with the application id that the server issued at authentication.
        syncOnly("config", "/v1/configuration/android/5.0.0/example-app/"
                + mConfigManager.getRegistrationConfig().getApplicationId());

        assertEquals(mServer.getBaseUrl() + "/analytics/v1/batch", mConfigManager.getReportingConfig().getReportingUrl());
    }
}
