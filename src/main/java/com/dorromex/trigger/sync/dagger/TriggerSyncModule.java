/*
 * Supplies the trigger processor container, the parser and the notifier for the trigger sync
 * subcomponent. Through the @PerIntegration scope, each one is created once per component
 * instance.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.dependency.PerIntegration;
import com.dorromex.trigger.sync.TriggerProcessorContainer;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.trigger.sync.model.ITriggerParser;
import com.dorromex.trigger.sync.model.TriggerParser;

import dagger.Module;
import dagger.Provides;

@Module
public class TriggerSyncModule
{
    public static int TRIGGER_SYNC_GRAPH_KEY = 23;

    @Provides
    @PerIntegration
    TriggerProcessorContainer providesTriggerProcessorContainer()
    {
        return new TriggerProcessorContainer();
    }

    @Provides
    @PerIntegration
    ITriggerParser providesParser()
    {
        return new TriggerParser();
    }

    @Provides
    @PerIntegration
    TriggerSyncNotifier providesNotifier()
    {
        return new TriggerSyncNotifier();
    }
}
