package com.dorromex.tappoint.internal.sync.module;

/**
 * Runs a synchronisation with the TapPoint server.
 */
public interface SyncControlModule {

    /**
     * @param listener The listener of the outcome, called on the main thread.
     */
    void sync(SyncResultListener listener);
}
