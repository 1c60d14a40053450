/*
 * Dagger factory that builds ConfigSyncProcessorImpl instances. get calls the no-argument
 * constructor and then fills the requester and context fields from the two providers through the
 * members injector.
 */
package com.dorromex.config.sync;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigSyncProcessorImpl_Factory implements Factory<ConfigSyncProcessorImpl> {
  private final Provider<ConfigSyncRequester> mRequesterProvider;

  private final Provider<Context> mContextProvider;

  public ConfigSyncProcessorImpl_Factory(Provider<ConfigSyncRequester> mRequesterProvider, Provider<Context> mContextProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Each call builds a new instance and asks both providers for fresh values.
   */
  @Override
  public ConfigSyncProcessorImpl get() {
    ConfigSyncProcessorImpl instance = new ConfigSyncProcessorImpl();
    ConfigSyncProcessorImpl_MembersInjector.injectMRequester(instance, mRequesterProvider.get());
    ConfigSyncProcessorImpl_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static ConfigSyncProcessorImpl_Factory create(Provider<ConfigSyncRequester> mRequesterProvider, Provider<Context> mContextProvider) {  
    return new ConfigSyncProcessorImpl_Factory(mRequesterProvider, mContextProvider);
  }

  /**
   * Returns an instance with no fields injected; mRequester and mContext stay null until
   * injection.
   */
  public static ConfigSyncProcessorImpl newInstance() {  
    return new ConfigSyncProcessorImpl();
  }
}
