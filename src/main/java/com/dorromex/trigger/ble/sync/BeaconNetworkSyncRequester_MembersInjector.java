/*
 * Assigns the config manager, requester wrapper and result processor to a
 * BeaconNetworkSyncRequester. injectMembers fills all three from the stored providers on an
 * existing instance, while the static setters let the factory set each field on a newly built one.
 * Both routes write the package-private fields directly, which requires this class to be in the
 * same package.
 */
package com.dorromex.trigger.ble.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeaconNetworkSyncRequester_MembersInjector implements MembersInjector<BeaconNetworkSyncRequester> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider;

  /**
   * Only stores the providers; no values are read until injectMembers runs.
   */
  public BeaconNetworkSyncRequester_MembersInjector(
      Provider<ConfigManager> mConfigManagerProvider,
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider) {  
    this.mConfigManagerProvider = mConfigManagerProvider;
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mResultProcessorProvider = mResultProcessorProvider;
  }

  public static MembersInjector<BeaconNetworkSyncRequester> create(
      Provider<ConfigManager> mConfigManagerProvider,
      Provider<RequesterWrapper> mRequesterWrapperProvider,
      Provider<BeaconNetworkSyncResultProcessor> mResultProcessorProvider) {  
    return new BeaconNetworkSyncRequester_MembersInjector(mConfigManagerProvider, mRequesterWrapperProvider, mResultProcessorProvider);
  }

  /**
   * Reads one value per provider on each call and overwrites the current fields, in the same order
   * the factory uses.
   */
  @Override 
  public void injectMembers(BeaconNetworkSyncRequester instance) {  
    injectMConfigManager(instance, mConfigManagerProvider.get());
    injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    injectMResultProcessor(instance, mResultProcessorProvider.get());
  }

  /**
   * Plain field assignment with no null check; a null here leaves the requester unable to build
   * its URI.
   */
  public static void injectMConfigManager(BeaconNetworkSyncRequester instance, ConfigManager mConfigManager) {  
    instance.mConfigManager = mConfigManager;
  }

  public static void injectMRequesterWrapper(BeaconNetworkSyncRequester instance, RequesterWrapper mRequesterWrapper) {  
    instance.mRequesterWrapper = mRequesterWrapper;
  }

  public static void injectMResultProcessor(BeaconNetworkSyncRequester instance, BeaconNetworkSyncResultProcessor mResultProcessor) {  
    instance.mResultProcessor = mResultProcessor;
  }
}
