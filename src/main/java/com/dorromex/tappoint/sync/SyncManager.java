package com.dorromex.tappoint.sync;

/**
 * Synchronises the config, triggers and beacon networks with the TapPoint server.
 */
public interface SyncManager {

    /**
     * Starts a synchronisation and tells the listener the outcome on the main thread.
     *
     * @param listener The listener of the outcome.
     */
    void synchronise(SyncListener listener);
}
