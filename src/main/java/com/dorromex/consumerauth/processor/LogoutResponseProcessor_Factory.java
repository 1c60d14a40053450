/*
 * Creates LogoutResponseProcessor instances and injects the config manager into each one after
 * constructing it.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.config.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutResponseProcessor_Factory implements Factory<LogoutResponseProcessor> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  public LogoutResponseProcessor_Factory(Provider<ConfigManager> mConfigManagerProvider) {
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  /**
   * Each call asks the provider for a config manager and builds a new processor around it.
   */
  @Override
  public LogoutResponseProcessor get() {
    LogoutResponseProcessor instance = new LogoutResponseProcessor();
    LogoutResponseProcessor_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    return instance;
  }

  public static LogoutResponseProcessor_Factory create(Provider<ConfigManager> mConfigManagerProvider) {
    return new LogoutResponseProcessor_Factory(mConfigManagerProvider);
  }

  /**
   * Leaves the config manager null, so process fails until the field is injected.
   */
  public static LogoutResponseProcessor newInstance() {
    return new LogoutResponseProcessor();
  }
}
