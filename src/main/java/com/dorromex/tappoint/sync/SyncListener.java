package com.dorromex.tappoint.sync;

import com.dorromex.tappoint.error.ApiError;

/**
 * Hears the outcome of {@link SyncManager#synchronise(SyncListener)}.
 */
public interface SyncListener {

    /**
     * @param result The triggers the synchronisation added and removed.
     */
    void onSyncSuccess(SyncResult result);

    /**
     * @param error Why the synchronisation failed.
     */
    void onSyncFailure(ApiError error);
}
