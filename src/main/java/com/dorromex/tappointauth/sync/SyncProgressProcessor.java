/*
 * Parses a consumer task reply into SyncTransactions, one per element of its objects array.
 */
package com.dorromex.tappointauth.sync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Processes the consumer task reply of the TapPoint server into the transactions it lists.
 */
public class SyncProgressProcessor {

    private static final String JSON_NAME_OBJECTS = "objects";
    private static final String JSON_NAME_TRANSACTION_ID = "transaction_id";
    private static final String JSON_NAME_STATUS = "status";

    @Inject
    public SyncProgressProcessor() {
    }

    /**
     * @param response The body of the reply.
     * @return The transactions of the reply, never {@code null}.
     * @throws JSONException if the reply is not of the expected form.
     */
    public List<SyncTransaction> processResult(String response) throws JSONException {
        if (response == null) {
            // A null body becomes a JSONException, so callers handle one failure type.
            throw new JSONException("No response to process");
        }
        // A missing objects array, a non-object element or a missing transaction_id throws, while
        // status is optional. Example:
        // {"objects":[{"transaction_id":"a","status":"done"},{"transaction_id":"b"}]} gives two
        // transactions, the second with a null status. An empty array gives an empty list.
        final JSONArray objects = new JSONObject(response).getJSONArray(JSON_NAME_OBJECTS);
        final List<SyncTransaction> transactions = new ArrayList<>(objects.length());
        for (int i = 0; i < objects.length(); i++) {
            final JSONObject object = objects.getJSONObject(i);
            transactions.add(new SyncTransaction(object.getString(JSON_NAME_TRANSACTION_ID),
                    object.optString(JSON_NAME_STATUS, null)));
        }
        return transactions;
    }
}
