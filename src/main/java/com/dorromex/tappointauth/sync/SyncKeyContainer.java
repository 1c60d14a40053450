/*
 * Gathers the message types that start a sync, as components add them. The synchronized
 * LinkedHashSet keeps the order of first insertion and drops duplicates, so adding a key twice
 * leaves one entry in its first position.
 */
package com.dorromex.tappointauth.sync;

import com.dorromex.utility.Parameter;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * The message types that the sync layer reacts to, added by the components that sync.
 */
public class SyncKeyContainer {

    private final Set<String> mSyncKeys = Collections.synchronizedSet(new LinkedHashSet<String>());

    @Inject
    public SyncKeyContainer() {
    }

    /**
     * Adds a message type that starts a sync.
     *
     * @param syncKey The message type.
     */
    public void addSyncKey(String syncKey) {
        Parameter.isNotNullOrEmpty(syncKey, "Parameter syncKey cannot be null or empty.");
        mSyncKeys.add(syncKey);
    }
}
