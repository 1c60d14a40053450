/*
 * Builds TriggerSyncResultProcessor instances for Dagger. get constructs one with the no-argument
 * constructor and then sets its parser and config manager from two providers through the members
 * injector's static setters.
 */
package com.dorromex.trigger.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.trigger.sync.model.ITriggerParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerSyncResultProcessor_Factory implements Factory<TriggerSyncResultProcessor> {
  private final Provider<ITriggerParser> mParserProvider;

  private final Provider<ConfigManager> mConfigManagerProvider;

  public TriggerSyncResultProcessor_Factory(
      Provider<ITriggerParser> mParserProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    this.mParserProvider = mParserProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  @Override
  public TriggerSyncResultProcessor get() {
    // Both fields must be set before processResult runs, because it uses the parser for each
    // trigger and the config manager to store the server time.
    TriggerSyncResultProcessor instance = new TriggerSyncResultProcessor();
    TriggerSyncResultProcessor_MembersInjector.injectMParser(instance, mParserProvider.get());
    TriggerSyncResultProcessor_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    return instance;
  }

  public static TriggerSyncResultProcessor_Factory create(
      Provider<ITriggerParser> mParserProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    return new TriggerSyncResultProcessor_Factory(mParserProvider, mConfigManagerProvider);
  }

  /**
   * newInstance leaves both fields null.
   */
  public static TriggerSyncResultProcessor newInstance() {
    return new TriggerSyncResultProcessor();
  }
}
