/*
 * Fetches the triggers changed since the last stored sync time and turns the server response into
 * a TriggerSyncResultContainer. syncTriggers reads the sync time and server URL from the config
 * manager, sends a GET through the requester wrapper, and passes the body to the result processor,
 * which parses it and stores the new sync time. A failed HTTP request becomes a container holding
 * an error rather than an exception.
 */
package com.dorromex.trigger.sync;

import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Handles the request to sync triggers with the server.
 */
public class TriggerSyncRequester {

    private static final String
        TAG = TriggerSyncRequester.class.getSimpleName(),
        TRIGGER_SYNC_URI = "/api/reward/v1/triggers.json",
        PARAMETER_UPDATED_AFTER = "updated_after";

    @Inject
    RequesterWrapper mRequesterWrapper;

    @Inject
    TriggerSyncResultProcessor mResultProcessor;

    @Inject
    ConfigManager mConfigManager;

    @Inject
    TriggerSyncRequester() {
    }

    /**
     * Send a sync request to the server.
     *
     * @return The triggers to action on the device. Holds an error if the sync request failed.
     */
    public TriggerSyncResultContainer syncTriggers() {
        TriggerSyncResultContainer result = null;
        try {
            final long lastTriggerSyncTime = mConfigManager.getSyncConfig().getLastTriggerSyncTime();
            Map<String, String> params = new HashMap<>();
            // The stored time is sent as its decimal string, so a stored 1500 becomes
            // updated_after=1500.
            params.put(PARAMETER_UPDATED_AFTER, String.valueOf(lastTriggerSyncTime));

            String serverUrl = mConfigManager.getSDKConfig().getServerUrl() + TRIGGER_SYNC_URI;
            String response = mRequesterWrapper.get(serverUrl, params);
            Log.d(TAG, "Trigger sync response received, forwarding to processor");
            result = mResultProcessor.processResult(response);
        } catch (HttpRequesterException ex) {
            Log.e(TAG, "Sync request failed: " + ex.getLocalizedMessage(), ex);

            // The empty map lets callers look up triggers without null checks, and the error
            // carries the exception message and the response code.
            result = new TriggerSyncResultContainer(new HashMap<>(), new TapPointError(ex.getLocalizedMessage(), null, ex.getErrorResponseCode()));
        }
        return result;
    }
}
