package com.dorromex.trigger.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one trigger of the trigger sync reply.
 */
public interface ITriggerParser {

    /**
     * @param jsonObject The trigger as the server sent it.
     * @return The trigger.
     * @throws JSONException if a required key is missing.
     */
    TriggerModel parse(JSONObject jsonObject) throws JSONException;
}
