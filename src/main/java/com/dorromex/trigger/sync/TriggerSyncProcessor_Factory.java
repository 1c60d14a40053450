/*
 * Builds TriggerSyncProcessor instances for Dagger. get creates a processor with its no-argument
 * constructor, then fills its requester, processor container and notifier fields from the three
 * providers through the members injector's static setters.
 */
package com.dorromex.trigger.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerSyncProcessor_Factory implements Factory<TriggerSyncProcessor> {
  private final Provider<TriggerSyncRequester> mRequesterProvider;

  private final Provider<TriggerProcessorContainer> mProcessorContainerProvider;

  private final Provider<TriggerSyncNotifier> mNotifierProvider;

  public TriggerSyncProcessor_Factory(
      Provider<TriggerSyncRequester> mRequesterProvider,
      Provider<TriggerProcessorContainer> mProcessorContainerProvider,
      Provider<TriggerSyncNotifier> mNotifierProvider) {
    this.mRequesterProvider = mRequesterProvider;
    this.mProcessorContainerProvider = mProcessorContainerProvider;
    this.mNotifierProvider = mNotifierProvider;
  }

  @Override
  public TriggerSyncProcessor get() {
    // Each provider is asked once per get call, so whether instances are shared between processors
    // depends on how those providers are scoped.
    TriggerSyncProcessor instance = new TriggerSyncProcessor();
    TriggerSyncProcessor_MembersInjector.injectMRequester(instance, mRequesterProvider.get());
    TriggerSyncProcessor_MembersInjector.injectMProcessorContainer(instance, mProcessorContainerProvider.get());
    TriggerSyncProcessor_MembersInjector.injectMNotifier(instance, mNotifierProvider.get());
    return instance;
  }

  public static TriggerSyncProcessor_Factory create(
      Provider<TriggerSyncRequester> mRequesterProvider,
      Provider<TriggerProcessorContainer> mProcessorContainerProvider,
      Provider<TriggerSyncNotifier> mNotifierProvider) {
    return new TriggerSyncProcessor_Factory(mRequesterProvider, mProcessorContainerProvider, mNotifierProvider);
  }

  /**
   * newInstance returns a processor with no fields set, so its requester, container and notifier
   * stay null until injected.
   */
  public static TriggerSyncProcessor newInstance() {
    return new TriggerSyncProcessor();
  }
}
