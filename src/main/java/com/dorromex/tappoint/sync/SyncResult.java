/*
 * Holds the added and removed trigger lists of one synchronisation. The lists are stored and
 * returned by reference, not copied, so a caller that changes a returned list changes what every
 * other holder of this result sees.
 */
package com.dorromex.tappoint.sync;

import com.dorromex.tappoint.trigger.Trigger;

import java.util.List;

/**
 * The triggers a synchronisation added and removed.
 */
public class SyncResult {

    private final List<Trigger> mAddedTriggers;
    private final List<Trigger> mRemovedTriggers;

    public SyncResult(List<Trigger> addedTriggers, List<Trigger> removedTriggers) {
        mAddedTriggers = addedTriggers;
        mRemovedTriggers = removedTriggers;
    }

    /**
     * @return The triggers added or updated by the synchronisation.
     */
    public List<Trigger> getAddedTriggers() {
        return mAddedTriggers;
    }

    /**
     * @return The triggers removed by the synchronisation.
     */
    public List<Trigger> getRemovedTriggers() {
        return mRemovedTriggers;
    }
}
