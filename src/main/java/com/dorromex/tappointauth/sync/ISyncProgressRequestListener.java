package com.dorromex.tappointauth.sync;

import com.dorromex.tappointauth.connect.TapPointError;

/**
 * Hears the outcome of a {@link SyncProgressRequester#requestProgress} request.
 */
public interface ISyncProgressRequestListener {

    /**
     * The server returned the requested transaction.
     *
     * @param transaction The transaction.
     */
    void onRequestSuccess(SyncTransaction transaction);

    /**
     * The request failed.
     *
     * @param transactionId The requested transaction id.
     * @param error         What went wrong.
     */
    void onRequestFailed(String transactionId, TapPointError error);
}
