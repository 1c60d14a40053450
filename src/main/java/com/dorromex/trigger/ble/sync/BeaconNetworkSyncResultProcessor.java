/*
 * Turns the JSON body of a network sync reply into BeaconNetworks, one for each entry of its
 * networks array, in order. Any malformed part throws JSONException for the whole reply, so a
 * partial list is never returned.
 */
package com.dorromex.trigger.ble.sync;

import com.dorromex.trigger.ble.model.BeaconNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the beacon network sync reply of the TapPoint server.
 */
public class BeaconNetworkSyncResultProcessor {

    private static final String
            JSON_KEY_NETWORKS = "networks",
            JSON_KEY_ID = "id",
            JSON_KEY_NAME = "name",
            JSON_KEY_NETWORK_ID = "network_id",
            JSON_KEY_BEACON_PROFILE = "beacon_profile",
            JSON_KEY_SECURITY_PROFILE = "security_profile";

    /**
     * @param response The body of the reply.
     * @return The networks of the reply.
     * @throws JSONException if the reply is missing or not of the expected form.
     */
    public List<BeaconNetwork> processResult(String response) throws JSONException {
        if (response == null) {
            throw new JSONException("No response to process");
        }
        // The top level must be an object that holds an array under networks; an array with no
        // entries gives an empty list.
        final JSONArray networksJson = new JSONObject(response).getJSONArray(JSON_KEY_NETWORKS);
        final List<BeaconNetwork> networks = new ArrayList<>(networksJson.length());
        for (int i = 0; i < networksJson.length(); i++) {
            final JSONObject networkJson = networksJson.getJSONObject(i);
            // id, name, network_id and beacon_profile are required, because getString throws when
            // a key is absent.
            final BeaconNetwork network = new BeaconNetwork(networkJson.getString(JSON_KEY_ID),
                    networkJson.getString(JSON_KEY_NAME), networkJson.getString(JSON_KEY_NETWORK_ID),
                    networkJson.getString(JSON_KEY_BEACON_PROFILE));
            // security_profile is optional. The isNull test also skips an explicit JSON null,
            // which getString would otherwise turn into the text "null".
            if (networkJson.has(JSON_KEY_SECURITY_PROFILE) && !networkJson.isNull(JSON_KEY_SECURITY_PROFILE)) {
                network.setSecurityProfile(networkJson.getString(JSON_KEY_SECURITY_PROFILE));
            }
            networks.add(network);
        }
        return networks;
    }
}
