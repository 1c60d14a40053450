/*
 * A Factory that yields a TriggerSyncNotifier from a held TriggerSyncModule. get delegates to the
 * static providesNotifier, which calls the module method and rejects a null result.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.trigger.sync.TriggerSyncNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TriggerSyncModule_ProvidesNotifierFactory implements Factory<TriggerSyncNotifier>
{
    private final TriggerSyncModule module;

    public TriggerSyncModule_ProvidesNotifierFactory(TriggerSyncModule module)
    {
        this.module = module;
    }

    @Override
    public TriggerSyncNotifier get()
    {
        return providesNotifier(module);
    }

    public static TriggerSyncModule_ProvidesNotifierFactory create(TriggerSyncModule module)
    {
        return new TriggerSyncModule_ProvidesNotifierFactory(module);
    }

    public static TriggerSyncNotifier providesNotifier(TriggerSyncModule instance)
    {
        // The provider is not marked @Nullable, so checkNotNull throws with this message if the
        // module returns null.
        return Preconditions.checkNotNull(instance.providesNotifier(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
