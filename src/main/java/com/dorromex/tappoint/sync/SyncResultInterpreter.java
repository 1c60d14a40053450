/*
 * Translates sync-layer outcomes into the public sync types. A list of TriggerModels becomes a
 * SyncResult built with TriggerBuilder, and a TapPointError becomes one ApiError by matching its
 * response code and message text. Both methods keep no state between calls.
 */
package com.dorromex.tappoint.sync;

import com.dorromex.tappoint.error.ApiError;
import com.dorromex.tappoint.trigger.Trigger;
import com.dorromex.tappoint.trigger.TriggerBuilder;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the outcome of a synchronisation into what the host hears: the triggers added and removed, or an
 * {@link ApiError}.
 */
class SyncResultInterpreter
{
    /**
     * The message of the failure reported when the device had no network.
     */
    private static final String NO_CONNECTIVITY_MESSAGE = "Network connectivity unavailable";

    /**
     * The start of the messages of the failures to read a reply.
     */
    private static final String PARSE_FAILURE_PREFIX = "Error parsing JSON string";

    /**
     * @param triggersChanged The triggers the synchronisation returned, or {@code null}.
     * @return The deleted triggers as removed and every other one as added.
     * @throws JSONException if a trigger's payload is not a JSON object.
     */
    SyncResult interpretResult(List<TriggerModel> triggersChanged) throws JSONException
    {
        final List<Trigger> added = new ArrayList<>();
        final List<Trigger> removed = new ArrayList<>();
        // A null list yields a SyncResult with two empty lists, never null ones.
        if (triggersChanged != null)
        {
            for (final TriggerModel model : triggersChanged)
            {
                // A payload that is not a JSON object throws JSONException here and aborts the
                // whole call, discarding the triggers built so far. The builder also rejects a
                // null or empty id.
                final Trigger trigger = new TriggerBuilder()
                        .setTriggerId(model.getId())
                        .setTriggerPayload(new JSONObject(model.getPayloadJson()))
                        .build();
                // This is a case-insensitive match on TRIGGER_STATUS_DELETED; a null status or any
                // other status counts as added.
                if (TriggerModel.TRIGGER_STATUS_DELETED.equalsIgnoreCase(model.getStatus()))
                {
                    removed.add(trigger);
                }
                else
                {
                    added.add(trigger);
                }
            }
        }
        return new SyncResult(added, removed);
    }

    /**
     * @param error The error of the synchronisation.
     * @return NO_INTERNET when the device had no network, INVALID_SERVER_RESPONSE when a reply could not be read,
     * UNEXPECTED_INTERNAL_ERROR otherwise.
     */
    ApiError interpretError(TapPointError error)
    {
        if (error == null || error.getErrorMessage() == null)
        {
            return ApiError.UNEXPECTED_INTERNAL_ERROR;
        }
        // Order matters here. The connectivity case needs both code 0 and the exact message, so
        // the same message with code 503 falls through and, lacking the parse prefix, gives
        // UNEXPECTED_INTERNAL_ERROR.
        if (error.getResponseCode() == 0 && NO_CONNECTIVITY_MESSAGE.equals(error.getErrorMessage()))
        {
            return ApiError.NO_INTERNET;
        }
        // This matches the message PrepareSyncResultProcessor builds when it cannot parse a reply,
        // which starts with this prefix followed by the reply text.
        if (error.getErrorMessage().startsWith(PARSE_FAILURE_PREFIX))
        {
            return ApiError.INVALID_SERVER_RESPONSE;
        }
        return ApiError.UNEXPECTED_INTERNAL_ERROR;
    }
}
