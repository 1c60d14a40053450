/*
 * A registry mapping each sync type to the ISyncProcessor that handles it. Components add
 * processors, and callers look one up by type or take a snapshot of all of them. The map is
 * synchronized, so adds and lookups may come from different threads.
 */
package com.dorromex.tappointauth.sync;

import com.dorromex.utility.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The sync processors registered by the components, keyed by their sync type.
 */
@Singleton
public class SyncProcessorContainer {

    /**
     * One processor per sync type. A later add for the same type replaces the earlier processor.
     */
    private final Map<String, ISyncProcessor> mProcessors =
            Collections.synchronizedMap(new HashMap<String, ISyncProcessor>());

    @Inject
    public SyncProcessorContainer() {
    }

    /**
     * Adds a processor to the container.
     *
     * @param syncType      The sync type the processor answers to.
     * @param syncProcessor The processor.
     */
    public void addProcessor(String syncType, ISyncProcessor syncProcessor) {
        Parameter.isNotNullOrEmpty(syncType, "Parameter syncType cannot be null or empty.");
        Parameter.isNotNull(syncProcessor, "Parameter syncProcessor cannot be null.");
        mProcessors.put(syncType, syncProcessor);
    }

    /**
     * @param syncType The sync type.
     * @return The processor of the given type, or {@code null} when none is registered.
     */
    public ISyncProcessor getProcessorByType(String syncType) {
        return mProcessors.get(syncType);
    }

    /**
     * @return A copy of the list of registered processors.
     */
    public List<ISyncProcessor> getProcessors() {
        // Iterating a synchronized map's values needs its lock. The copy lets the caller loop
        // without the lock and without being affected by later adds. Its order follows the
        // HashMap, not the order of adds.
        synchronized (mProcessors) {
            return new ArrayList<>(mProcessors.values());
        }
    }
}
