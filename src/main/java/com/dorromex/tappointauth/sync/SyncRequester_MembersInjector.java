/*
 * Fills the three injectable fields of a SyncRequester, whose constructor is empty, so
 * prepareForSync depends on this step having run. injectMembers takes one value from each provider
 * and writes it through a static setter that assigns the package-private field directly.
 */
package com.dorromex.tappointauth.sync;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncRequester_MembersInjector implements MembersInjector<SyncRequester> {
  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<PrepareSyncResultProcessor> mResultProcessorProvider;

  private final Provider<ConfigManager> mConfigManagerProvider;

  /**
   * Keeps providers rather than values so each injectMembers call draws its dependencies at
   * injection time.
   */
  public SyncRequester_MembersInjector(Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<PrepareSyncResultProcessor> mResultProcessorProvider, Provider<ConfigManager> mConfigManagerProvider) {  
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mResultProcessorProvider = mResultProcessorProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  public static MembersInjector<SyncRequester> create(Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<PrepareSyncResultProcessor> mResultProcessorProvider, Provider<ConfigManager> mConfigManagerProvider) {  
      return new SyncRequester_MembersInjector(mRequesterWrapperProvider, mResultProcessorProvider, mConfigManagerProvider);
  }

  @Override
  public void injectMembers(SyncRequester instance) {  
    // prepareForSync reads the config manager first, posts through the wrapper, then hands the
    // response to the result processor, so all three must be set before it is called.
    injectMRequesterWrapper(instance, mRequesterWrapperProvider.get());
    injectMResultProcessor(instance, mResultProcessorProvider.get());
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  public static void injectMRequesterWrapper(SyncRequester instance, RequesterWrapper mRequesterWrapper) {
    instance.mRequesterWrapper = mRequesterWrapper;
  }

  public static void injectMResultProcessor(SyncRequester instance, PrepareSyncResultProcessor mResultProcessor) {
    instance.mResultProcessor = mResultProcessor;
  }

  public static void injectMConfigManager(SyncRequester instance, ConfigManager mConfigManager) {
    instance.mConfigManager = mConfigManager;
  }
}
