/*
 * An immutable pair of a transaction id and its server status, as SyncProgressProcessor builds it
 * from one reply element. The id is always present there, while the status may be null.
 */
package com.dorromex.tappointauth.sync;

/**
 * A synchronisation transaction as the consumer task reply of the TapPoint server describes it.
 */
public class SyncTransaction {

    private final String mTransactionId;
    private final String mStatus;

    public SyncTransaction(String transactionId, String status) {
        mTransactionId = transactionId;
        mStatus = status;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    /**
     * @return The status of the transaction as the server sent it, or {@code null} when it sent none.
     */
    public String getStatus() {
        return mStatus;
    }
}
