package com.dorromex.tappoint.internal.sync.module;

/**
 * Asks the sync layer for a synchronisation and reports its outcome.
 */
public interface SyncClient {

    /**
     * @param listener The listener of the outcome.
     */
    void synchronise(SyncResultListener listener);
}
