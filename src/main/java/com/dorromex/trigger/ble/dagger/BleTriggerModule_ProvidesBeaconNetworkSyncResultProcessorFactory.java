/*
 * Dagger factory that supplies the beacon network sync result processor by calling the module's
 * provider method and rejecting a null result.
 */
package com.dorromex.trigger.ble.dagger;

import com.dorromex.trigger.ble.sync.BeaconNetworkSyncResultProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Generated code - do not manually manage.
 */
public final class BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory implements Factory<BeaconNetworkSyncResultProcessor> {
    
    private final BleTriggerModule module;
    
    public BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory(BleTriggerModule module){
        this.module = module;
    }
    
    /**
     * Builds through the module on every call; any reuse of one instance comes from the
     * component's scoping around this factory, not from the factory itself.
     */
    @Override
    public BeaconNetworkSyncResultProcessor get() {
        return providesBeaconNetworkSyncResultProcessor(module);
    }
    
    public static BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory create(BleTriggerModule module) {
        return new BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory(module);
    }
    
    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message when the module
     * returns null, so callers never receive a null processor.
     */
    public static BeaconNetworkSyncResultProcessor providesBeaconNetworkSyncResultProcessor(BleTriggerModule instance) {
        return Preconditions.checkNotNull(
        instance.providesBeaconNetworkSyncResultProcessor(), 
        "Cannot return null from a non-@Nullable @Provides method");
    }
}
