package com.dorromex.tappointauth.sync;

import com.dorromex.tappointauth.connect.TapPointError;

/**
 * Hears when a synchronisation transaction completes or fails.
 */
public interface ISyncTransactionProgressListener {

    /**
     * @param transactionId The transaction that completed.
     */
    void onTransactionComplete(String transactionId);

    /**
     * @param transactionId The transaction that failed.
     * @param error         What went wrong.
     */
    void onTransactionFailed(String transactionId, TapPointError error);
}
