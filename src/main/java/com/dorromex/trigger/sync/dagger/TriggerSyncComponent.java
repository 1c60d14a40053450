/*
 * Declares the per-integration Dagger subcomponent built from TriggerSyncModule. It exposes the
 * trigger sync processor, the trigger processor container, the notifier and the sync processor
 * container to code that holds the component.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.dependency.PerIntegration;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;
import com.dorromex.trigger.sync.TriggerProcessorContainer;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.trigger.sync.TriggerSyncProcessor;

import dagger.Subcomponent;

@PerIntegration
@Subcomponent(modules = TriggerSyncModule.class)
public interface TriggerSyncComponent
{
    TriggerSyncProcessor getTriggerSyncProcessor();

    TriggerProcessorContainer getTriggerProcessorContainer();

    TriggerSyncNotifier getTriggerSyncNotifier();

    SyncProcessorContainer getSyncProcessorContainer();
}
