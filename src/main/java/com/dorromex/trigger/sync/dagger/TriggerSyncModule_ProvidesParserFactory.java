/*
 * A Factory that yields an ITriggerParser from a held TriggerSyncModule. get delegates to the
 * static providesParser, which calls the module method and rejects a null result.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.trigger.sync.model.ITriggerParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TriggerSyncModule_ProvidesParserFactory implements Factory<ITriggerParser>
{
    private final TriggerSyncModule module;

    public TriggerSyncModule_ProvidesParserFactory(TriggerSyncModule module)
    {
        this.module = module;
    }

    @Override
    public ITriggerParser get()
    {
        return providesParser(module);
    }

    public static TriggerSyncModule_ProvidesParserFactory create(TriggerSyncModule module)
    {
        return new TriggerSyncModule_ProvidesParserFactory(module);
    }

    public static ITriggerParser providesParser(TriggerSyncModule instance)
    {
        // The provider is not marked @Nullable, so checkNotNull throws with this message if the
        // module returns null.
        return Preconditions.checkNotNull(instance.providesParser(),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
