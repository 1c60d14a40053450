/*
 * Sets the three injected fields of a TriggerSyncProcessor. injectMembers pulls a requester, a
 * processor container and a notifier from its providers and hands each one to a static setter. The
 * static setters write the package-private fields directly, which only works because this class is
 * in the same package, and the factory calls the same setters.
 */
package com.dorromex.trigger.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TriggerSyncProcessor_MembersInjector implements MembersInjector<TriggerSyncProcessor> {
  private final Provider<TriggerSyncRequester> mRequesterProvider;

  private final Provider<TriggerProcessorContainer> mProcessorContainerProvider;

  private final Provider<TriggerSyncNotifier> mNotifierProvider;

  public TriggerSyncProcessor_MembersInjector(
      Provider<TriggerSyncRequester> mRequesterProvider,
      Provider<TriggerProcessorContainer> mProcessorContainerProvider,
      Provider<TriggerSyncNotifier> mNotifierProvider) {
    this.mRequesterProvider = mRequesterProvider;
    this.mProcessorContainerProvider = mProcessorContainerProvider;
    this.mNotifierProvider = mNotifierProvider;
  }

  /**
   * create just wraps the three providers, and nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<TriggerSyncProcessor> create(
      Provider<TriggerSyncRequester> mRequesterProvider,
      Provider<TriggerProcessorContainer> mProcessorContainerProvider,
      Provider<TriggerSyncNotifier> mNotifierProvider) {
    return new TriggerSyncProcessor_MembersInjector(mRequesterProvider, mProcessorContainerProvider, mNotifierProvider);
  }

  @Override
  public void injectMembers(TriggerSyncProcessor instance) {
    // All three fields must be set before synchronise runs, because it uses the requester, the
    // container and the notifier without null checks.
    injectMRequester(instance, mRequesterProvider.get());
    injectMProcessorContainer(instance, mProcessorContainerProvider.get());
    injectMNotifier(instance, mNotifierProvider.get());
  }

  public static void injectMRequester(TriggerSyncProcessor instance,
      TriggerSyncRequester mRequester) {
    instance.mRequester = mRequester;
  }

  public static void injectMProcessorContainer(TriggerSyncProcessor instance,
      TriggerProcessorContainer mProcessorContainer) {
    instance.mProcessorContainer = mProcessorContainer;
  }

  public static void injectMNotifier(TriggerSyncProcessor instance,
      TriggerSyncNotifier mNotifier) {
    instance.mNotifier = mNotifier;
  }
}
