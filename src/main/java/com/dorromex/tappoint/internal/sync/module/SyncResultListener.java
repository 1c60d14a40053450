package com.dorromex.tappoint.internal.sync.module;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;

import java.util.List;

/**
 * Hears the outcome of a synchronisation.
 */
public interface SyncResultListener {

    /**
     * @param triggersChanged The triggers the synchronisation returned.
     */
    void onSyncSuccess(List<TriggerModel> triggersChanged);

    /**
     * @param error What went wrong.
     */
    void onSyncFailure(TapPointError error);
}
