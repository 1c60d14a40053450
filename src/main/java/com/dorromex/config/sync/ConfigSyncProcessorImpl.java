/*
 * Handles the "config" sync type. synchronise looks up a ConfigManager through DependencyFactory,
 * asks the injected ConfigSyncRequester for the server config and, only when the result carries no
 * error, hands the JSON to updateConfigFromResponse. Failures are logged and leave the stored
 * config unchanged.
 */
package com.dorromex.config.sync;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.internal.DependencyFactory;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappointauth.sync.ISyncProcessor;

import javax.inject.Inject;

/**
 * Implementation for an {@link ISyncProcessor}, handling the SDK Config object.
 */
public class ConfigSyncProcessorImpl implements ISyncProcessor {

  private static final String SYNC_TYPE = "config";

  @Inject
  ConfigSyncRequester mRequester;

  @Inject
  Context mContext;

  private ConfigManager mConfigManager;

  @Inject
  ConfigSyncProcessorImpl() {
    // Constructor for injection
  }

  @Override
  public String getSyncType() {
    return SYNC_TYPE;
  }

  /**
   * The ConfigManager is looked up anew on every call, before it is used below; a failed request
   * only logs and changes nothing.
   */
  @Override
  public void synchronise(String transactionId) {
    Logger.logStandard("Config sync started");
    resolveDependencies();

    ConfigSyncResultContainer resultContainer = mRequester.syncConfig();

    if (resultContainer.isSuccessful()) {
      mConfigManager.updateConfigFromResponse(resultContainer.getConfigResponse());
      Logger.logStandard("Config sync successful");
      Logger.logDetailed(resultContainer.getConfigResponse().toString());
    } else {
      Logger.logStandard("Config sync failed");
    }

  }

  private void resolveDependencies() {
    mConfigManager = getDependencyFactory().getConfigManager(mContext);
  }

  /**
   * Overridable so a subclass can supply another factory than the singleton.
   */
  protected DependencyFactory getDependencyFactory() {
    return DependencyFactory.getInstance();
  }
}
