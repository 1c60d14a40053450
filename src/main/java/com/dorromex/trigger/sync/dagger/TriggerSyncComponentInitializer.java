/*
 * Adds trigger sync to the tappoint auth graph. It fetches the auth component from the shared
 * repository, derives the trigger subcomponent from it, registers the trigger processor and a sync
 * key with containers owned by the auth component, and then stores the subcomponent for later
 * lookup. The auth component must already be in the repository under TpAuthModule.GRAPH_KEY,
 * because plus is called on whatever the lookup returns.
 */
package com.dorromex.trigger.sync.dagger;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;
import com.dorromex.trigger.sync.TriggerSyncProcessor;

public class TriggerSyncComponentInitializer
{
    /**
     * The message type added to the auth component's sync key container on each initialise call.
     */
    private static final String MESSAGE_TYPE_SYNC = "item_changed";

    public void initialise()
    {
        final TpAuthComponent tpAuthComponent = (TpAuthComponent) DaggerObjectsRepository.getInstance().get(TpAuthModule.GRAPH_KEY);

        final TriggerSyncComponent triggerSyncComponent = tpAuthComponent.plus(new TriggerSyncModule());

        registerSyncProcessor(tpAuthComponent, triggerSyncComponent);

        registerSyncKeys(tpAuthComponent);

        // The subcomponent is stored last, so it reaches the repository only after its processor
        // and sync key are registered.
        DaggerObjectsRepository.getInstance().add(TriggerSyncModule.TRIGGER_SYNC_GRAPH_KEY, triggerSyncComponent);
    }

    private void registerSyncProcessor(TpAuthComponent tpAuthComponent, TriggerSyncComponent triggerSyncComponent)
    {
        final SyncProcessorContainer container = tpAuthComponent.getSyncProcessorContainer();

        final TriggerSyncProcessor triggerSyncProcessor = triggerSyncComponent.getTriggerSyncProcessor();

        // The container key comes from the processor's own getSyncType, not from a constant in
        // this class.
        container.addProcessor(triggerSyncProcessor.getSyncType(), triggerSyncProcessor);
    }

    private void registerSyncKeys(TpAuthComponent tpAuthComponent)
    {
        final SyncKeyContainer keyContainer = tpAuthComponent.getSyncKeyContainer();

        keyContainer.addSyncKey(MESSAGE_TYPE_SYNC);
    }
}
