package com.dorromex.trigger.sync;

import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.ITriggerParser;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a server response and parses it into a collection
 * of {@link com.dorromex.trigger.sync.model.TriggerModel}s
 */
public class TriggerSyncResultProcessor {

    /**
     * current_time, error and triggers are read as top-level keys of the response object.
     */
    private static final String
        TAG = TriggerSyncResultProcessor.class.getSimpleName(),
        JSON_KEY_TIME_STAMP = "current_time",
        JSON_KEY_ERROR = "error",
        JSON_KEY_TRIGGERS = "triggers";


    @Inject
    ITriggerParser mParser;

    @Inject
    ConfigManager mConfigManager;

    @Inject
    TriggerSyncResultProcessor() {
    }

    /**
     * Parse the returned server response into a collection of {@link com.dorromex.trigger.sync.model.TriggerModel}s
     * <p>
     *     If the server response is not in a valid format an empty container holding an error will be returned.
     * </p>
     *
     * @param serverResponse The server response to parse.
     * @return A container with all the parsed triggers.
     */
    public TriggerSyncResultContainer processResult(String serverResponse) {
        // Null or empty input is rejected before any JSON is parsed.
        Parameter.isNotNullOrEmpty(serverResponse, "Server response must not be null or empty");
        TriggerSyncResultContainer result = null;
        try {
            JSONObject jsonObject = new JSONObject(serverResponse);
            // An error key wins even if triggers are also present. Code 0 is used because there is
            // no HTTP status here.
            if(jsonObject.has(JSON_KEY_ERROR)) {
                TapPointError error = new TapPointError(jsonObject.getString(JSON_KEY_ERROR), null, 0);
                result = new TriggerSyncResultContainer(new HashMap<String, List<TriggerModel>>(), error);
            } else {
                // A missing triggers array throws and ends in the error branch below.
                JSONArray triggersJson = jsonObject.getJSONArray(JSON_KEY_TRIGGERS);
                Map<String, List<TriggerModel>> triggerMap = buildTriggerMap(triggersJson);
                result = new TriggerSyncResultContainer(triggerMap, null);

                // Update the last trigger sync time with the time returned by the server.
                final long currentTime = jsonObject.getLong(JSON_KEY_TIME_STAMP);
                // The time is saved only after every trigger has parsed. If current_time is
                // missing, getLong throws, the result is replaced by an error and the stored time
                // stays as it was. The next request then asks from the old time.
                mConfigManager.getSyncConfigEditor().setLastTriggerSyncTime(currentTime).commit();
            }
        } catch (JSONException ex) {
            // The whole response is placed in both the error message and the log.
            final String errorMessage = "Error parsing JSON string: " + serverResponse;
            Log.e(TAG, errorMessage + ": " + ex.getMessage());
            result = new TriggerSyncResultContainer(new HashMap<String, List<TriggerModel>>(), new TapPointError(errorMessage, null, 0));
        }
        return result;

    }

    /**
     * Parse the returned json array into a map.
     * <p>
     *     Each {@link com.dorromex.trigger.sync.model.TriggerModel} is mapped to a list in the return HashMap based on its trigger type.
     * </p>
     * @param triggersJson The json array to be parsed.
     * @return A HashMap with a key representing the trigger type. The trigger type is mapped to a list with all {@link com.dorromex.trigger.sync.model.TriggerModel}s of that type.
     * @throws JSONException Exception thrown if the triggers cannot be parsed.
     */
    private Map<String, List<TriggerModel>> buildTriggerMap(JSONArray triggersJson) throws JSONException {
        // There is one list per type, in server order within each type. For example, types a, b, a
        // give a to the 1st and 3rd triggers and b to the 2nd.
        Map<String, List<TriggerModel>> triggerListMap = new HashMap<>();
        for(int i=0; i< triggersJson.length(); i++) {
            // An element that is not an object throws, and that fails the whole batch.
            TriggerModel trigger = mParser.parse(triggersJson.getJSONObject(i));
            String type = trigger.getType();
            List<TriggerModel> triggerList = triggerListMap.get(type);
            if(triggerList == null) {
                triggerList = new ArrayList<>();
                triggerListMap.put(type, triggerList);
            }
            triggerList.add(trigger);

        }
        return triggerListMap;
    }
}
