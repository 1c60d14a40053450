/*
 * Fills the two injectable fields of a SyncBroadcastReceiver from Dagger providers: injectMembers
 * draws one value from each provider and passes it to a static setter, which writes the receiver's
 * package-private field directly.
 */
package com.dorromex.tappointauth.sync;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncBroadcastReceiver_MembersInjector implements MembersInjector<SyncBroadcastReceiver> {
  private final Provider<Context> mContextProvider;

  private final Provider<SyncProcessorContainer> mSyncProcessorContainerProvider;

  public SyncBroadcastReceiver_MembersInjector(Provider<Context> mContextProvider, Provider<SyncProcessorContainer> mSyncProcessorContainerProvider) {  
    this.mContextProvider = mContextProvider;
    this.mSyncProcessorContainerProvider = mSyncProcessorContainerProvider;
  }

  public static MembersInjector<SyncBroadcastReceiver> create(Provider<Context> mContextProvider, Provider<SyncProcessorContainer> mSyncProcessorContainerProvider) {  
      return new SyncBroadcastReceiver_MembersInjector(mContextProvider, mSyncProcessorContainerProvider);
  }

  @Override
  public void injectMembers(SyncBroadcastReceiver instance) {  
    // The context is set first, then the sync processor container; whatever a provider returns,
    // including null, is stored as is, and handleSync later reads both fields.
    injectMContext(instance, mContextProvider.get());
    injectMSyncProcessorContainer(instance, mSyncProcessorContainerProvider.get());
  }

  /**
   * Static setters let other injection code set a single field without building an injector.
   */
  public static void injectMContext(SyncBroadcastReceiver instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMSyncProcessorContainer(SyncBroadcastReceiver instance, SyncProcessorContainer mSyncProcessorContainer) {
    instance.mSyncProcessorContainer = mSyncProcessorContainer;
  }
}
