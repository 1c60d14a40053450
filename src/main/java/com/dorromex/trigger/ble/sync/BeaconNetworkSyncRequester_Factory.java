/*
 * Supplies BeaconNetworkSyncRequester instances: it holds providers for the config manager,
 * requester wrapper and result processor, and each get() builds a new requester and sets the three
 * fields through the members injector's static setters. The constructor and create only store the
 * providers; nothing is read from them until get() runs.
 */
package com.dorromex.trigger.ble.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconNetworkSyncRequester_Factory implements Factory<BeaconNetworkSyncRequester> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider;

  public BeaconNetworkSyncRequester_Factory(
      Provider<ConfigManager> mConfigManagerProvider,
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider) {  
    this.mConfigManagerProvider = mConfigManagerProvider;
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mResultProcessorProvider = mResultProcessorProvider;
  }

  @Override 
  public BeaconNetworkSyncRequester get() {  
    // Fields are set in the order config manager, wrapper, processor; syncBeaconNetwork needs all
    // three, since getUri reads the config manager and the request and parsing use the other two.
    BeaconNetworkSyncRequester instance = new BeaconNetworkSyncRequester();
    BeaconNetworkSyncRequester_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    BeaconNetworkSyncRequester_MembersInjector.injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    BeaconNetworkSyncRequester_MembersInjector.injectMResultProcessor(instance, mResultProcessorProvider.get());
    return instance;
  }

  public static BeaconNetworkSyncRequester_Factory create(
      Provider<ConfigManager> mConfigManagerProvider,
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider) {  
    return new BeaconNetworkSyncRequester_Factory(mConfigManagerProvider, mRequesterWrapperProvider, mResultProcessorProvider);
  }

  /**
   * Skips injection, so all three fields stay null until set elsewhere.
   */
  public static BeaconNetworkSyncRequester newInstance() {  
    return new BeaconNetworkSyncRequester();
  }
}
