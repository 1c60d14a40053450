/*
 * Dagger factory that supplies the trigger parser by calling
 * BleTriggerModule.provideBleTriggerParser and rejecting a null result.
 */
package com.dorromex.trigger.ble.dagger;

import com.dorromex.trigger.ble.model.IBleTriggerParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Generated code - do not manually manage.
 */
public final class BleTriggerModule_ProvideBleTriggerParserFactory implements Factory<IBleTriggerParser> {
    
    private final BleTriggerModule module;
    
    public BleTriggerModule_ProvideBleTriggerParserFactory(BleTriggerModule module){
        this.module = module;
    }
    
    @Override
    public IBleTriggerParser get() {
        return provideBleTriggerParser(module);
    }
    
    /**
     * Static creator that takes the place of the constructor; the module passed here is the only
     * source of the parser.
     */
    public static BleTriggerModule_ProvideBleTriggerParserFactory create(BleTriggerModule module) {
        return new BleTriggerModule_ProvideBleTriggerParserFactory(module);
    }
    
    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message when the module
     * returns null, so get() never hands out a null parser.
     */
    public static IBleTriggerParser provideBleTriggerParser(BleTriggerModule instance) {
        return Preconditions.checkNotNull(
        instance.provideBleTriggerParser(), 
        "Cannot return null from a non-@Nullable @Provides method");
    }
}
