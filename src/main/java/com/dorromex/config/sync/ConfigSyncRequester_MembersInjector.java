/*
 * Dagger members injector that sets ConfigSyncRequester's mConfigManager, mRequesterWrapper and
 * mContext fields. injectMembers fills all three from providers on an existing instance; the
 * static helpers set one field each from a supplied value and are what the factory's get uses.
 */
package com.dorromex.config.sync;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigSyncRequester_MembersInjector implements MembersInjector<ConfigSyncRequester> {
  private final Provider<ConfigManager> mConfigManagerProvider;

  private final Provider<RequesterWrapper> mRequesterWrapperProvider;

  private final Provider<Context> mContextProvider;

  /**
   * Keeps the providers; values are fetched only when injectMembers runs.
   */
  public ConfigSyncRequester_MembersInjector(Provider<ConfigManager> mConfigManagerProvider, Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<Context> mContextProvider) {  
    this.mConfigManagerProvider = mConfigManagerProvider;
    this.mRequesterWrapperProvider = mRequesterWrapperProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ConfigSyncRequester> create(Provider<ConfigManager> mConfigManagerProvider, Provider<RequesterWrapper> mRequesterWrapperProvider, Provider<Context> mContextProvider) {  
      return new ConfigSyncRequester_MembersInjector(mConfigManagerProvider, mRequesterWrapperProvider, mContextProvider);
  }

  /**
   * Asks each provider once and overwrites any values already in the three fields.
   */
  @Override
  public void injectMembers(ConfigSyncRequester instance) {  
    instance.mConfigManager = mConfigManagerProvider.get();
    instance.mRequesterWrapper = mRequesterWrapperProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * The instance parameter is typed Object and cast, so passing anything other than a
   * ConfigSyncRequester throws ClassCastException.
   */
  public static void injectMConfigManager(Object instance, ConfigManager mConfigManager) {
    ((ConfigSyncRequester) instance).mConfigManager = mConfigManager;
  }

  /**
   * Same cast as the other helpers; only the wrapper field changes.
   */
  public static void injectMRequesterWrapper(Object instance, RequesterWrapper mRequesterWrapper) {
    ((ConfigSyncRequester) instance).mRequesterWrapper = mRequesterWrapper;
  }

  /**
   * Same cast as the other helpers; only the context field changes.
   */
  public static void injectMContext(Object instance, Context mContext) {
    ((ConfigSyncRequester) instance).mContext = mContext;
  }
}
