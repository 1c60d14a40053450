/*
 * Carries the synced triggers of a trigger sync, grouped by type key, together with the error of a
 * failed request. isSuccessful depends only on the error being null, not on what the map contains.
 */
package com.dorromex.trigger.sync;

import android.support.annotation.Nullable;

import com.dorromex.tappointauth.connect.TapPointError;
import com.dorromex.trigger.sync.model.TriggerModel;
import com.dorromex.utility.Parameter;

import java.util.List;
import java.util.Map;

/**
 * The outcome of a trigger sync request: the triggers by type, or the error. Success is the absence of an error.
 */
public class TriggerSyncResultContainer {

    private final Map<String, List<TriggerModel>> mTriggers;
    private final TapPointError mError;

    /**
     * @param triggers The synced triggers, keyed by trigger type; empty on failure.
     * @param error    The error, or {@code null} when the request succeeded.
     */
    public TriggerSyncResultContainer(Map<String, List<TriggerModel>> triggers, @Nullable TapPointError error) {
        // A null map throws IllegalArgumentException, so getTriggers never returns null; the map
        // is kept as given and is not copied.
        Parameter.isNotNull(triggers, "Parameter triggers must not be null.");
        mTriggers = triggers;
        mError = error;
    }

    public boolean isSuccessful() {
        return mError == null;
    }

    public Map<String, List<TriggerModel>> getTriggers() {
        return mTriggers;
    }

    public TapPointError getError() {
        return mError;
    }
}
