/*
 * Dagger members injector that sets ConfigSyncProcessorImpl's mRequester and mContext fields.
 * injectMembers pulls both values from providers, while the static helpers set one field from a
 * value already obtained, as the factory's get does.
 */
package com.dorromex.config.sync;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigSyncProcessorImpl_MembersInjector implements MembersInjector<ConfigSyncProcessorImpl> {
  private final Provider<ConfigSyncRequester> mRequesterProvider;

  private final Provider<Context> mContextProvider;

  public ConfigSyncProcessorImpl_MembersInjector(Provider<ConfigSyncRequester> mRequesterProvider, Provider<Context> mContextProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ConfigSyncProcessorImpl> create(Provider<ConfigSyncRequester> mRequesterProvider, Provider<Context> mContextProvider) {  
      return new ConfigSyncProcessorImpl_MembersInjector(mRequesterProvider, mContextProvider);
  }

  /**
   * Fills both fields on an instance built elsewhere, asking each provider once.
   */
  @Override
  public void injectMembers(ConfigSyncProcessorImpl instance) {  
    instance.mRequester = mRequesterProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * Takes Object and casts, so anything other than a ConfigSyncRequester throws ClassCastException
   * here.
   */
  public static void injectMRequester(ConfigSyncProcessorImpl instance, Object mRequester) {
    instance.mRequester = (ConfigSyncRequester) mRequester;
  }

  public static void injectMContext(ConfigSyncProcessorImpl instance, Context mContext) {
    instance.mContext = mContext;
  }
}
