/*
 * Turns a trigger JSON object into a TriggerModel, reading five required string fields and an
 * optional rate control id.
 */
package com.dorromex.trigger.sync.model;

import com.dorromex.utility.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerParser implements ITriggerParser
{
    private static final String JSON_KEY_ID = "id";

    private static final String JSON_KEY_STATUS = "status";

    private static final String JSON_KEY_TYPE = "type";

    private static final String JSON_KEY_PAYLOAD = "payload";

    private static final String JSON_KEY_DATA = "data";

    private static final String JSON_KEY_RATE_CONTROL_ID = "rate_control_id";

    @Override
    public TriggerModel parse(JSONObject jsonObject) throws JSONException
    {
        Parameter.isNotNull(jsonObject, "JSON object should not be null");

        // getString throws JSONException when a key is missing, so an object that lacks any of
        // these five keys yields no model.
        String id = jsonObject.getString(JSON_KEY_ID);
        String status = jsonObject.getString(JSON_KEY_STATUS);
        String type = jsonObject.getString(JSON_KEY_TYPE);
        String data = jsonObject.getString(JSON_KEY_DATA);
        String payload = jsonObject.getString(JSON_KEY_PAYLOAD);

        TriggerModel triggerModel = new TriggerModel(id, status, type, data, payload);
        // When rate_control_id is absent, optString returns an empty string, so the model keeps
        // its empty default.
        triggerModel.setRateControlId(jsonObject.optString(JSON_KEY_RATE_CONTROL_ID));

        return triggerModel;
    }
}
