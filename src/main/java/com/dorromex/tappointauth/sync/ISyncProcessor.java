package com.dorromex.tappointauth.sync;

/**
 * A processor that synchronises one kind of data with the TapPoint server when a SYNC broadcast names its type, or
 * names none.
 */
public interface ISyncProcessor {

    /**
     * @return The sync type this processor answers to, as sent in the sync_type extra.
     */
    String getSyncType();

    /**
     * Synchronises the processor's data. Runs on the thread of the caller.
     *
     * @param transactionId The transaction the sync belongs to, or {@code null}.
     */
    void synchronise(String transactionId);
}
