/*
 * Supplies BeaconNetworkSyncProcessorImpl instances to Dagger: get() constructs one and sets its
 * requester and context from the held providers through the members injector's static setters.
 */
package com.dorromex.trigger.ble.sync;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconNetworkSyncProcessorImpl_Factory implements Factory<BeaconNetworkSyncProcessorImpl> {
  private final Provider<BeaconNetworkSyncRequester> mRequesterProvider;

  private final Provider<Context> mContextProvider;

  public BeaconNetworkSyncProcessorImpl_Factory(
      Provider<BeaconNetworkSyncRequester> mRequesterProvider,
      Provider<Context> mContextProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override 
  public BeaconNetworkSyncProcessorImpl get() {  
    // A new instance per call; the requester is set before the context, each taken from its
    // provider at that moment.
    BeaconNetworkSyncProcessorImpl instance = new BeaconNetworkSyncProcessorImpl();
    BeaconNetworkSyncProcessorImpl_MembersInjector.injectMRequester(instance, mRequesterProvider.get());
    BeaconNetworkSyncProcessorImpl_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static BeaconNetworkSyncProcessorImpl_Factory create(
      Provider<BeaconNetworkSyncRequester> mRequesterProvider,
      Provider<Context> mContextProvider) {  
    return new BeaconNetworkSyncProcessorImpl_Factory(mRequesterProvider, mContextProvider);
  }

  /**
   * Returns an instance with neither field set; both must be injected before synchronise is used.
   */
  public static BeaconNetworkSyncProcessorImpl newInstance() {  
    return new BeaconNetworkSyncProcessorImpl();
  }
}
