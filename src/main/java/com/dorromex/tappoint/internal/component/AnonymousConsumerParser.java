package com.dorromex.tappoint.internal.component;

import android.util.Log;

import com.dorromex.consumerauth.model.parser.IConsumerModelParser;
import com.dorromex.utility.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link com.dorromex.consumerauth.model.IConsumerModel} parser for a consumer object.
 * 
 */
class AnonymousConsumerParser implements IConsumerModelParser {

    /**
     * The TAG associated with a class instance.
     */
    private static final String TAG = AnonymousConsumerParser.class.getSimpleName();

    /**
     * Name of the consumer ID field in the incoming JSON.
     */
    private static final String JSON_KEY_CONSUMER_ID = "id";

    /**
     * Constructor.
     * 
     * @param appName The name of the application.
     */
    AnonymousConsumerParser(String appName) {
        // appName is checked but not stored, so every parser behaves the same whatever name it is
        // built with.
        Parameter.isNotNullOrEmpty(appName, "Parameter appName must not be null or empty.");
    }

    @Override
    public String parse(JSONObject json) {

        // This stays null when the JSON is null or has no "id" field, so callers must handle a
        // null consumer ID.
        String consumerId = null;

        if (json == null) {
            Log.w(TAG, "Error parsing consumer from JSON - JSON was null");
        } else {
            try {
                consumerId = json.getString(JSON_KEY_CONSUMER_ID);
            } catch (JSONException je) {
                // Parse failures are only logged; they never reach the caller as an exception.
                Log.w(TAG, "Error parsing consumer from JSON", je);
            }
        }

        return consumerId;
    }
}
