/*
 * Dagger factory for TriggerProcessorContainer. Both get and the static
 * providesTriggerProcessorContainer end in the module's provider method; the static form lets
 * callers reach the module without creating a factory instance.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.trigger.sync.TriggerProcessorContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a new container; this factory keeps no instance of its own.
 */
public final class TriggerSyncModule_ProvidesTriggerProcessorContainerFactory
    implements Factory<TriggerProcessorContainer>
{
    private final TriggerSyncModule module;

    public TriggerSyncModule_ProvidesTriggerProcessorContainerFactory(TriggerSyncModule module)
    {
        this.module = module;
    }

    @Override
    public TriggerProcessorContainer get()
    {
        return providesTriggerProcessorContainer(module);
    }

    /**
     * Builds a factory bound to the given module. The module is stored without a null check, so a
     * null module fails only on the first get.
     */
    public static TriggerSyncModule_ProvidesTriggerProcessorContainerFactory create(TriggerSyncModule module)
    {
        return new TriggerSyncModule_ProvidesTriggerProcessorContainerFactory(module);
    }

    public static TriggerProcessorContainer providesTriggerProcessorContainer(TriggerSyncModule instance)
    {
        // A null from the module becomes an exception here, so callers never receive null.
        return Preconditions.checkNotNull(instance.providesTriggerProcessorContainer(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
