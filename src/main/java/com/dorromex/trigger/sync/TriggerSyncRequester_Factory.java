/*
 * Builds TriggerSyncRequester instances for Dagger. get calls the no-argument constructor, then
 * sets the requester wrapper, result processor and config manager fields from three providers
 * using the members injector's static setters.
 */
package com.dorromex.trigger.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerSyncRequester_Factory implements Factory<TriggerSyncRequester> {
  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<TriggerSyncResultProcessor> mResultProcessorProvider;

  private final Provider<ConfigManager> mConfigManagerProvider;

  public TriggerSyncRequester_Factory(
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<TriggerSyncResultProcessor> mResultProcessorProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mResultProcessorProvider = mResultProcessorProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  @Override
  public TriggerSyncRequester get() {
    // Construction and field setting happen here in one step, so the returned requester is ready
    // for syncTriggers, which uses all three fields.
    TriggerSyncRequester instance = new TriggerSyncRequester();
    TriggerSyncRequester_MembersInjector.injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    TriggerSyncRequester_MembersInjector.injectMResultProcessor(instance, mResultProcessorProvider.get());
    TriggerSyncRequester_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    return instance;
  }

  /**
   * create only stores the providers, and each later get call asks each provider again.
   */
  public static TriggerSyncRequester_Factory create(
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<TriggerSyncResultProcessor> mResultProcessorProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    return new TriggerSyncRequester_Factory(mRequesterWrapperProvider, mResultProcessorProvider, mConfigManagerProvider);
  }

  /**
   * newInstance skips injection, which leaves all three fields null until they are set separately.
   */
  public static TriggerSyncRequester newInstance() {
    return new TriggerSyncRequester();
  }
}
