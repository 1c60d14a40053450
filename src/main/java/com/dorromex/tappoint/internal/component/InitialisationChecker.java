package com.dorromex.tappoint.internal.component;

import com.dorromex.config.sync.ConfigSyncModule;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.trigger.ble.dagger.BleTriggerModule;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule;

/**
 * Checker to determine if the individual modules have been initialised, by looking up their
 * object graphs in the {@link DaggerObjectsRepository}.
 * 
 */
public final class InitialisationChecker {

    /**
     * Default constructor to prevent creation.
     */
    private InitialisationChecker() {

    }

    /**
     * Checks if the module with the given object graph key has been initialised.
     * 
     * @param graphKey The key of the module's object graph.
     * @return {@code true} if the module has been initialised, {@code false} otherwise.
     */
    private static boolean isModuleInitialised(int graphKey) {
        // A module counts as initialised once its object graph is stored under this key; only
        // non-null is tested.
        return DaggerObjectsRepository.getInstance().get(graphKey) != null;
    }

    /**
     * Checks if Reporting has been initialised.
     * 
     * @return {@code true} if Reporting has been initialised, {@code false} otherwise.
     */
    public static boolean isReportingInitialised() {
        // Each key must equal the one the module registers its graph under. A mismatch makes the
        // check always false, so callers would initialise the module again on every call.
        return isModuleInitialised(9914);
    }

    /**
     * Checks if TpAuth has been initialised.
     * 
     * @return {@code true} if TpAuth has been initialised, {@code false} otherwise.
     */
    public static boolean isTpAuthInitialised() {
        return isModuleInitialised(TpAuthModule.GRAPH_KEY);
    }

    /**
     * Checks if Consumer has been initialised.
     * 
     * @return {@code true} if Consumer has been initialised, {@code false} otherwise.
     */
    static boolean isConsumerAuthInitialised() {
        return isModuleInitialised(ConsumerModule.GRAPH_KEY);
    }

    /**
     * Checks if Trigger Sync has been initialised.
     * 
     * @return {@code true} if Trigger Sync has been initialised, {@code false} otherwise.
     */
    static boolean isTriggerSyncInitialised() {
        // Trigger Sync uses its module's own constant instead of a literal key, and
        // TriggerSyncFactory reads the graph under the same key.
        return isModuleInitialised(TriggerSyncModule.TRIGGER_SYNC_GRAPH_KEY);
    }

    /**
     * Checks if BLE Trigger has been initialised.
     * 
     * @return {@code true} if BLE Trigger has been initialised, {@code false} otherwise.
     */
    public static boolean isBleTriggerInitialised() {
        return isModuleInitialised(BleTriggerModule.GRAPH_KEY);
    }

    /**
     * Checks if the Config Sync Trigger has been initialised.
     *
     * @return {@code true} if Config Sync has been initialised, {@code false} otherwise.
     */
    public static boolean isConfigSyncInitialised() {
        return isModuleInitialised(ConfigSyncModule.CONFIG_SYNC_GRAPH_KEY);
    }
}
