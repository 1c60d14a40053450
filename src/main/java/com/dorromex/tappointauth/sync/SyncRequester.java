package com.dorromex.tappointauth.sync;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.utility.Parameter;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The class responsible for making the {@code prepare_for_sync} request to the TapPoint server in
 * order to advise that the device wants to receive synchronisations as soon as possible.
 */
public class SyncRequester {

    private static final String TAG = SyncRequester.class.getSimpleName();

    private static final String PREPARE_FOR_SYNC_URI = "/api/reward/v1/prepare_for_sync.json";

    /**
     * These fields are set only by SyncRequester_MembersInjector. Calling prepareForSync before
     * injection fails on the null mConfigManager.
     */
    @Inject
    RequesterWrapper mRequesterWrapper;

    @Inject
    PrepareSyncResultProcessor mResultProcessor;

    @Inject
    ConfigManager mConfigManager;

    /**
     * Constructor for creating a new instance of {@link SyncRequester}.
     */
    public SyncRequester() {

    }

    /**
     * Sends a request to the TapPoint server to advise that the device wishes to receive
     * synchronisation events as soon as possible at this point in time. The result of the request
     * is conveyed to the TapPoint SDK via the given {@link ResultReceiver}. All actions related to
     * this method occur on whichever thread this method is called from.
     * 
     * @param callbackReceiver the {@link ResultReceiver} notified of the result code, with
     *            possible error described by the tappoint_error parameter
     */
    public void prepareForSync(final ResultReceiver callbackReceiver) {
        // This check sits outside the try, so a missing receiver is reported to the caller and
        // never through a receiver.
        Parameter.isNotNull(callbackReceiver, "Callback receiver must not be null");

        try {
            final String baseUri = mConfigManager.getSDKConfig().getServerUrl();
            final String prepareToSyncResponse = mRequesterWrapper
                    .post(baseUri + PREPARE_FOR_SYNC_URI, new HashMap<>());

            Log.d(TAG, "Prepare to sync response received, forwarding to processor");

            // On success the processor sends the result to callbackReceiver. This method sends
            // nothing itself on this path.
            mResultProcessor.processResult(prepareToSyncResponse, callbackReceiver);
        } catch (final HttpRequesterException ex) {
            Log.e(TAG, "There was an error sending the prepare to sync request", ex);

            // Only HttpRequesterException becomes RESULT_CODE_FAILURE. The error is stored under
            // EXTRA_TAPPOINT_ERROR with a null details map and the HTTP response code.
            final Bundle bundle = new Bundle();
            bundle.putParcelable(SyncBroadcastReceiver.EXTRA_TAPPOINT_ERROR,
                    new TapPointError(ex.getMessage(), null, ex.getErrorResponseCode()));

            callbackReceiver.send(SyncBroadcastReceiver.RESULT_CODE_FAILURE, bundle);
        }
    }
}
