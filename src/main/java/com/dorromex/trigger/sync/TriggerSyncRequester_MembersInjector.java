/*
 * Injects the dependencies of a TriggerSyncRequester. injectMembers takes a requester wrapper, a
 * result processor and a config manager from its providers and assigns each one through a static
 * setter. The setters write package-private fields directly, so the factory and any other code in
 * this package can reach them.
 */
package com.dorromex.trigger.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TriggerSyncRequester_MembersInjector implements MembersInjector<TriggerSyncRequester> {
  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<TriggerSyncResultProcessor> mResultProcessorProvider;

  private final Provider<ConfigManager> mConfigManagerProvider;

  public TriggerSyncRequester_MembersInjector(
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<TriggerSyncResultProcessor> mResultProcessorProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mResultProcessorProvider = mResultProcessorProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  public static MembersInjector<TriggerSyncRequester> create(
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<TriggerSyncResultProcessor> mResultProcessorProvider,
      Provider<ConfigManager> mConfigManagerProvider) {
    return new TriggerSyncRequester_MembersInjector(mRequesterWrapperProvider, mResultProcessorProvider, mConfigManagerProvider);
  }

  @Override
  public void injectMembers(TriggerSyncRequester instance) {
    // Assignment order does not matter because the setters only store references. All three fields
    // must still be set before syncTriggers runs, since it uses the config manager first and then
    // the wrapper and the result processor.
    injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    injectMResultProcessor(instance, mResultProcessorProvider.get());
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  /**
   * Each static setter overwrites the field with whatever it is given, including null, without
   * checking.
   */
  public static void injectMRequesterWrapper(TriggerSyncRequester instance,
      RequesterWrapper mRequesterWrapper) {
    instance.mRequesterWrapper = mRequesterWrapper;
  }

  public static void injectMResultProcessor(TriggerSyncRequester instance,
      TriggerSyncResultProcessor mResultProcessor) {
    instance.mResultProcessor = mResultProcessor;
  }

  public static void injectMConfigManager(TriggerSyncRequester instance,
      ConfigManager mConfigManager) {
    instance.mConfigManager = mConfigManager;
  }
}
