package com.dorromex.trigger.sync;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;

import java.util.List;

/**
 * Hears the outcome of a trigger sync from the {@link TriggerSyncNotifier}.
 */
public interface ISyncResultListener {

    /**
     * @param updatedTriggers Every trigger the sync returned.
     */
    void onSyncSuccess(List<TriggerModel> updatedTriggers);

    /**
     * @param error What went wrong.
     */
    void onSyncFailure(TapPointError error);
}
