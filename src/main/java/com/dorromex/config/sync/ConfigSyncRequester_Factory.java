/*
 * Dagger factory that builds ConfigSyncRequester instances. get calls the no-argument constructor,
 * then sets the config manager, requester wrapper and context fields from three providers through
 * the members injector's static helpers.
 */
package com.dorromex.config.sync;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigSyncRequester_Factory implements Factory<ConfigSyncRequester> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Stores the three providers; nothing is requested from them until get runs.
   */
  public ConfigSyncRequester_Factory(Provider<ConfigManager> mConfigManagerProvider, Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<Context> mContextProvider) {  
    this.mConfigManagerProvider = mConfigManagerProvider;
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Each call returns a new instance and asks each provider once, in the order manager, wrapper,
   * context.
   */
  @Override
  public ConfigSyncRequester get() {
    ConfigSyncRequester instance = new ConfigSyncRequester();
    ConfigSyncRequester_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    ConfigSyncRequester_MembersInjector.injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    ConfigSyncRequester_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  /**
   * Static entry point used in place of the constructor; it only stores the providers.
   */
  public static ConfigSyncRequester_Factory create(Provider<ConfigManager> mConfigManagerProvider, Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<Context> mContextProvider) {  
    return new ConfigSyncRequester_Factory(mConfigManagerProvider, mRequesterWrapperProvider, mContextProvider);
  }

  /**
   * Returns an uninjected instance whose three fields stay null, so syncConfig would fail until
   * they are set.
   */
  public static ConfigSyncRequester newInstance() {  
    return new ConfigSyncRequester();
  }
}
