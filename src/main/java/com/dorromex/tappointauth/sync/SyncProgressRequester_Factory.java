/*
 * Builds SyncProgressRequester for Dagger from three providers: each get call draws a wrapper,
 * config manager and result processor and passes them to the constructor, which checks that each
 * is not null. create wraps given providers in a new factory, while newInstance skips providers
 * and takes the objects directly.
 */
package com.dorromex.tappointauth.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncProgressRequester_Factory implements Factory<SyncProgressRequester> {
  private final Provider<RequesterWrapper> requesterWrapperProvider;

  private final Provider<ConfigManager> configManagerProvider;

  private final Provider<SyncProgressProcessor> resultProcessorProvider;

  public SyncProgressRequester_Factory(Provider<RequesterWrapper> requesterWrapperProvider, Provider<ConfigManager> configManagerProvider, Provider<SyncProgressProcessor> resultProcessorProvider) {  
    this.requesterWrapperProvider = requesterWrapperProvider;
    this.configManagerProvider = configManagerProvider;
    this.resultProcessorProvider = resultProcessorProvider;
  }

  /**
   * Providers are queried on each call rather than when the factory is built, so the factory can
   * exist before its dependencies are ready.
   */
  @Override
  public SyncProgressRequester get() {  
    return new SyncProgressRequester(requesterWrapperProvider.get(), configManagerProvider.get(), resultProcessorProvider.get());
  }

  public static SyncProgressRequester_Factory create(Provider<RequesterWrapper> requesterWrapperProvider, Provider<ConfigManager> configManagerProvider, Provider<SyncProgressProcessor> resultProcessorProvider) {  
    return new SyncProgressRequester_Factory(requesterWrapperProvider, configManagerProvider, resultProcessorProvider);
  }

  /**
   * Argument order must match the constructor: wrapper, config manager, then processor.
   */
  public static SyncProgressRequester newInstance(RequesterWrapper requesterWrapper, ConfigManager configManager, SyncProgressProcessor resultProcessor) {
    return new SyncProgressRequester(requesterWrapper, configManager, resultProcessor);
  }
}
