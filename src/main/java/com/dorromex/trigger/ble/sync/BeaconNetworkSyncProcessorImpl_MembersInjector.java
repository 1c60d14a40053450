/*
 * Fills the package-private requester and context fields of a BeaconNetworkSyncProcessorImpl,
 * either on an existing instance through injectMembers or one field at a time through the static
 * setters the factory calls.
 */
package com.dorromex.trigger.ble.sync;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeaconNetworkSyncProcessorImpl_MembersInjector implements MembersInjector<BeaconNetworkSyncProcessorImpl> {
  private final Provider<BeaconNetworkSyncRequester> mRequesterProvider;

  private final Provider<Context> mContextProvider;

  public BeaconNetworkSyncProcessorImpl_MembersInjector(
      Provider<BeaconNetworkSyncRequester> mRequesterProvider,
      Provider<Context> mContextProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<BeaconNetworkSyncProcessorImpl> create(
      Provider<BeaconNetworkSyncRequester> mRequesterProvider,
      Provider<Context> mContextProvider) {  
    return new BeaconNetworkSyncProcessorImpl_MembersInjector(mRequesterProvider, mContextProvider);
  }

  /**
   * Pulls one value from each provider and assigns it, overwriting whatever the fields held
   * before.
   */
  @Override 
  public void injectMembers(BeaconNetworkSyncProcessorImpl instance) {  
    injectMRequester(instance, mRequesterProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * A direct field write, possible only because this class shares a package with the target's
   * package-private fields.
   */
  public static void injectMRequester(BeaconNetworkSyncProcessorImpl instance, BeaconNetworkSyncRequester mRequester) {  
    instance.mRequester = mRequester;
  }

  public static void injectMContext(BeaconNetworkSyncProcessorImpl instance, Context mContext) {  
    instance.mContext = mContext;
  }
}
