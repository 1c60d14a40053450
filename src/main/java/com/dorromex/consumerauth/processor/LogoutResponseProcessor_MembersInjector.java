/*
 * Injects the config manager field of LogoutResponseProcessor, using a stored provider or a value
 * passed to the static setter.
 */
package com.dorromex.consumerauth.processor;

import com.dorromex.config.ConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutResponseProcessor_MembersInjector implements MembersInjector<LogoutResponseProcessor> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  public LogoutResponseProcessor_MembersInjector(Provider<ConfigManager> mConfigManagerProvider) {
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  public static MembersInjector<LogoutResponseProcessor> create(Provider<ConfigManager> mConfigManagerProvider) {
    return new LogoutResponseProcessor_MembersInjector(mConfigManagerProvider);
  }

  /**
   * Replaces the field with a fresh provider value on each call.
   */
  @Override
  public void injectMembers(LogoutResponseProcessor instance) {
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  /**
   * Works because the field has package access and this class shares the package.
   */
  public static void injectMConfigManager(LogoutResponseProcessor instance, ConfigManager mConfigManager) {
    instance.mConfigManager = mConfigManager;
  }
}
