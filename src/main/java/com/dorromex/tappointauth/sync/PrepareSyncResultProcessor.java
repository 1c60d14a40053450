/*
 * Turns the body of a prepare_for_sync reply into one ResultReceiver callback. That is either a
 * success bundle with the transaction id, or a failure bundle holding a TapPointError with code 0.
 * Exactly one send happens per call, unless the receiver null check fails first. The same
 * EXTRA_TRANSACTION_ID constant names both the JSON field inside data and the bundle key.
 */
package com.dorromex.tappointauth.sync;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Processes the reply of the {@code prepare_for_sync} request and tells the given {@link ResultReceiver} the
 * transaction id it carries, or the error.
 */
public class PrepareSyncResultProcessor {

    private static final String TAG = PrepareSyncResultProcessor.class.getSimpleName();

    private static final String JSON_NAME_DATA = "data";
    private static final String JSON_NAME_ERROR = "error";

    @Inject
    public PrepareSyncResultProcessor() {
    }

    /**
     * Parses the reply and sends {@link SyncBroadcastReceiver#RESULT_CODE_SUCCESS} with the transaction id under
     * {@link SyncBroadcastReceiver#EXTRA_TRANSACTION_ID}, or {@link SyncBroadcastReceiver#RESULT_CODE_FAILURE} with
     * a {@link TapPointError} under {@link SyncBroadcastReceiver#EXTRA_TAPPOINT_ERROR}.
     *
     * @param response         The body of the reply.
     * @param callbackReceiver The receiver to tell.
     */
    public void processResult(String response, ResultReceiver callbackReceiver) {
        Parameter.isNotNull(callbackReceiver, "Callback receiver must not be null");
        final Bundle bundle = new Bundle();
        try {
            final JSONObject json = new JSONObject(response);
            // The error key is checked before data, so a reply with both is reported as a failure
            // carrying the error text.
            if (json.has(JSON_NAME_ERROR)) {
                sendFailure(json.getString(JSON_NAME_ERROR), callbackReceiver);
                return;
            }
            final String transactionId =
                    json.getJSONObject(JSON_NAME_DATA).getString(SyncBroadcastReceiver.EXTRA_TRANSACTION_ID);
            bundle.putString(SyncBroadcastReceiver.EXTRA_TRANSACTION_ID, transactionId);
            callbackReceiver.send(SyncBroadcastReceiver.RESULT_CODE_SUCCESS, bundle);
        } catch (JSONException | NullPointerException ex) {
            Log.e(TAG, "Could not parse the prepare to sync response", ex);
            sendFailure("Error parsing JSON string " + response, callbackReceiver);
        }
    }

    private void sendFailure(String message, ResultReceiver callbackReceiver) {
        final Bundle bundle = new Bundle();
        // This builds its own bundle; the one created in processResult stays unused on failure.
        bundle.putParcelable(SyncBroadcastReceiver.EXTRA_TAPPOINT_ERROR, new TapPointError(message, null, 0));
        callbackReceiver.send(SyncBroadcastReceiver.RESULT_CODE_FAILURE, bundle);
    }
}
