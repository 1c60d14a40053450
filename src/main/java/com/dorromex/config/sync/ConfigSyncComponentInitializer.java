/*
 * Wires config sync into the auth module's sync machinery. initialise fetches the TpAuthComponent
 * stored under TpAuthModule.GRAPH_KEY, so that component must be stored first, and creates the
 * config sync subcomponent from it. It then registers the built processor under its sync type,
 * adds the "item_changed" message key and stores the module under CONFIG_SYNC_GRAPH_KEY.
 */
package com.dorromex.config.sync;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;

/**
 * Initialises the Config sync components.
 */
public class ConfigSyncComponentInitializer {

  private static final String MESSAGE_TYPE_SYNC = "item_changed";

  public void initialise() {
    ConfigSyncModule syncModule = new ConfigSyncModule();
    TpAuthComponent tpAuthComponent = (TpAuthComponent) DaggerObjectsRepository
        .getInstance()
        .get(TpAuthModule.GRAPH_KEY);

    ConfigSyncComponent syncComponent = tpAuthComponent.plus(syncModule);

    SyncProcessorContainer syncProcessorContainer = tpAuthComponent.getSyncProcessorContainer();
    ConfigSyncProcessorImpl syncProcessor = syncComponent.getConfigSyncProcessorImpl();
    // The processor is keyed by its own getSyncType(), which is "config".
    syncProcessorContainer.addProcessor(syncProcessor.getSyncType(), syncProcessor);

    SyncKeyContainer syncKeyContainer = tpAuthComponent.getSyncKeyContainer();
    syncKeyContainer.addSyncKey(
        MESSAGE_TYPE_SYNC);

    DaggerObjectsRepository.getInstance()
        .add(ConfigSyncModule.CONFIG_SYNC_GRAPH_KEY, syncModule);
  }
}
