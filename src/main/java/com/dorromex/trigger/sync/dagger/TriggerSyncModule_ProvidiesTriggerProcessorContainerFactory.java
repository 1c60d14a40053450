package com.dorromex.trigger.sync.dagger;

import com.dorromex.trigger.sync.TriggerProcessorContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a new container; this factory keeps no instance of its own.
 */
public final class TriggerSyncModule_ProvidiesTriggerProcessorContainerFactory
    implements Factory<TriggerProcessorContainer>
{
    private final TriggerSyncModule module;

    public TriggerSyncModule_ProvidiesTriggerProcessorContainerFactory(TriggerSyncModule module)
    {
        this.module = module;
    }

    @Override
    public TriggerProcessorContainer get()
    {
        return providiesTriggerProcessorContainer(module);
    }

    public static TriggerSyncModule_ProvidiesTriggerProcessorContainerFactory create(TriggerSyncModule module)
    {
        return new TriggerSyncModule_ProvidiesTriggerProcessorContainerFactory(module);
    }

    public static TriggerProcessorContainer providiesTriggerProcessorContainer(TriggerSyncModule instance)
    {
        // A null from the module becomes an exception here, so callers never receive null.
        return Preconditions.checkNotNull(instance.providiesTriggerProcessorContainer(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
