/*
 * Supplies RequesterWrapper instances: get() calls the no-argument constructor, then assigns the
 * HttpRequester and then the ConfigManager through RequesterWrapper_MembersInjector's static
 * setters. newInstance() returns a wrapper whose two fields are still null, so it must be injected
 * before any request method is called.
 */
package com.dorromex.tappointauth.connect;

import com.dorromex.config.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequesterWrapper_Factory implements Factory<RequesterWrapper> {
  private final Provider<HttpRequester> mRequesterProvider;
  private final Provider<ConfigManager> mConfigManagerProvider;

  public RequesterWrapper_Factory(Provider<HttpRequester> mRequesterProvider, Provider<ConfigManager> mConfigManagerProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  @Override
  public RequesterWrapper get() {    
    // The two-argument constructor is not used here; the fields are set after construction.
    RequesterWrapper instance = new RequesterWrapper();
    RequesterWrapper_MembersInjector.injectMRequester(instance, mRequesterProvider.get());
    RequesterWrapper_MembersInjector.injectMConfigManager(instance, mConfigManagerProvider.get());
    return instance;
  }

  public static RequesterWrapper_Factory create(Provider<HttpRequester> mRequesterProvider, Provider<ConfigManager> mConfigManagerProvider) {    
    return new RequesterWrapper_Factory(mRequesterProvider, mConfigManagerProvider);
  }

  /** Proxy for constructor {@link RequesterWrapper#RequesterWrapper} */
  public static RequesterWrapper newInstance() {    
    return new RequesterWrapper();
  }
}
