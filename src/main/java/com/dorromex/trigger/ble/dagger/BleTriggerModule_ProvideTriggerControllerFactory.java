/*
 * Dagger factory that supplies the trigger controller by calling
 * BleTriggerModule.provideTriggerController and rejecting a null result.
 */
package com.dorromex.trigger.ble.dagger;

import com.dorromex.trigger.ble.BleTriggerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Generated code - do not manually manage.
 */
public final class BleTriggerModule_ProvideTriggerControllerFactory implements Factory<BleTriggerController> {
    
    private final BleTriggerModule module;
    
    public BleTriggerModule_ProvideTriggerControllerFactory(BleTriggerModule module){
        this.module = module;
    }
    
    @Override
    public BleTriggerController get() {
        return provideTriggerController(module);
    }
    
    /**
     * Static creator that takes the place of the constructor; the module passed here is the only
     * source of the controller.
     */
    public static BleTriggerModule_ProvideTriggerControllerFactory create(BleTriggerModule module) {
        return new BleTriggerModule_ProvideTriggerControllerFactory(module);
    }
    
    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message when the module
     * returns null, so get() never hands out a null controller.
     */
    public static BleTriggerController provideTriggerController(BleTriggerModule instance) {
        return Preconditions.checkNotNull(
        instance.provideTriggerController(), 
        "Cannot return null from a non-@Nullable @Provides method");
    }
}
