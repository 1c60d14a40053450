/*
 * Assigns the parser and config manager of a TriggerSyncResultProcessor. injectMembers reads each
 * one from its provider and passes it to a static setter that writes the package-private field.
 * The factory uses the same setters after it constructs an instance.
 */
package com.dorromex.trigger.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.trigger.sync.model.ITriggerParser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TriggerSyncResultProcessor_MembersInjector implements MembersInjector<TriggerSyncResultProcessor> {
  private final Provider<ITriggerParser> mParserProvider;

  private final Provider<ConfigManager> mConfigManagerProvider;

  public TriggerSyncResultProcessor_MembersInjector(
      Provider<ITriggerParser> mParserProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    this.mParserProvider = mParserProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  /**
   * create stores the providers only, and nothing is read until injectMembers runs.
   */
  public static MembersInjector<TriggerSyncResultProcessor> create(
      Provider<ITriggerParser> mParserProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    return new TriggerSyncResultProcessor_MembersInjector(mParserProvider, mConfigManagerProvider);
  }

  @Override
  public void injectMembers(TriggerSyncResultProcessor instance) {
    // Each call asks both providers again, so injecting the same instance twice replaces both
    // fields.
    injectMParser(instance, mParserProvider.get());
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  public static void injectMParser(TriggerSyncResultProcessor instance,
      ITriggerParser mParser) {
    instance.mParser = mParser;
  }

  public static void injectMConfigManager(TriggerSyncResultProcessor instance,
      ConfigManager mConfigManager) {
    instance.mConfigManager = mConfigManager;
  }
}
