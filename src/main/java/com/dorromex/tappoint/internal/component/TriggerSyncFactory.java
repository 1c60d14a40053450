package com.dorromex.tappoint.internal.component;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponent;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule;
import com.dorromex.utility.Parameter;

/**
 * Factory used to create the Trigger Sync component.
 * 
 */
public class TriggerSyncFactory {

    /**
     * An instance of the {@link Initialiser}.
     */
    private Initialiser mInitialiser;

    /**
     * Constructor.
     * 
     * @param initialiser An instance of the {@link Initialiser}.
     */
    public TriggerSyncFactory(Initialiser initialiser) {
        Parameter.isNotNull(initialiser, "Parameter initialiser must not be null.");

        mInitialiser = initialiser;
    }

    /**
     * Gets the Trigger Sync component, initialising Trigger Sync first if needed.
     * 
     * @return An instance of {@link TriggerSyncNotifier} to be used to access Trigger Sync methods,
     *         {@code null} if Trigger Sync was not initialised.
     */

    public TriggerSyncNotifier getTriggerSyncNotifier() {
        TriggerSyncNotifier triggerSyncNotifier = null;

        // Short-circuit evaluation means initialisation is tried only when Trigger Sync is not up.
        // It fails, and null is returned, while TpAuth is not initialised.
        if (InitialisationChecker.isTriggerSyncInitialised() || initialiseTriggerSync()) {
            // This assumes initialise() stored a TriggerSyncComponent under this key. A different
            // type fails the cast, and a missing graph makes the next line throw
            // NullPointerException.
            TriggerSyncComponent component = (TriggerSyncComponent) DaggerObjectsRepository.getInstance()
                    .get(TriggerSyncModule.TRIGGER_SYNC_GRAPH_KEY);
            triggerSyncNotifier = component.getTriggerSyncNotifier();
        }

        return triggerSyncNotifier;
    }

    /**
     * Initialises Trigger Sync via the {@link Initialiser}.
     * 
     * @return {@code true} if Trigger Sync has successfully initialised, {@code false} otherwise.
     */
    private boolean initialiseTriggerSync() {
        // A non-null initializer is taken as success; a null one means TpAuth was not ready.
        return mInitialiser.initialiseTriggerSync() != null;
    }
}
