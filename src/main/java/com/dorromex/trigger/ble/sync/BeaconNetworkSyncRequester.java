/*
 * Fetches beacon networks from the configured server and wraps the outcome in a
 * BeaconNetworkSyncResultContainer. A GET to the server URL plus the networks path yields a
 * response string that the result processor turns into the network list; request and parse
 * failures are caught and become a container with an empty list and an error.
 */
package com.dorromex.trigger.ble.sync;

import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;

public class BeaconNetworkSyncRequester {

    private static final String TAG = BeaconNetworkSyncRequester.class.getSimpleName();
    private static final String BEACON_NETWORK_SYNC_URI = "/api/reward/v1/networks.json";

    @Inject
    ConfigManager mConfigManager;

    @Inject
    RequesterWrapper mRequesterWrapper;

    @Inject
    BeaconNetworkSyncResultProcessor mResultProcessor;

    @Inject
    BeaconNetworkSyncRequester() {
        // default constructor to enable use of dagger.
    }

    public BeaconNetworkSyncResultContainer syncBeaconNetwork() {
        BeaconNetworkSyncResultContainer resultContainer = null;
        // Declared outside the try so the JSON handler can log and report the raw response.
        String result = null;
        try {
            result = mRequesterWrapper.get(getUri(), new HashMap<>());
            resultContainer = new BeaconNetworkSyncResultContainer(mResultProcessor.processResult(result), null);
        } catch (HttpRequesterException exception) {
            Log.e(TAG, "Sync request failed: " + exception.getLocalizedMessage(), exception);
            // The error carries the exception's response code, and the list is empty rather than
            // null.
            resultContainer = new BeaconNetworkSyncResultContainer(new ArrayList<>(), new TapPointError("Sync request failed: " + exception.getLocalizedMessage(), null, exception.getErrorResponseCode()));
        } catch (JSONException exception) {
            Log.e(TAG, "Error parsing JSON: " + result, exception);
            // Parse failures get error code 0 and embed the raw response in the message.
            resultContainer = new BeaconNetworkSyncResultContainer(new ArrayList<>(), new TapPointError("Failed parsing JSON: " + result, null, 0));
        }
        return resultContainer;
    }

    private String getUri() {
        return mConfigManager.getSDKConfig().getServerUrl() + BEACON_NETWORK_SYNC_URI;
    }
}
