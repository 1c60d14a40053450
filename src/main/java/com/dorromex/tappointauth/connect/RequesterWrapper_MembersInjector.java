/*
 * Fills the two injected fields of an existing RequesterWrapper. injectMembers takes one value
 * from each provider per call and assigns the requester, then the config manager. The static
 * setters do the bare assignments and are shared with RequesterWrapper_Factory. Calling
 * injectMembers again replaces both fields with whatever the providers return next.
 */
package com.dorromex.tappointauth.connect;

import com.dorromex.config.ConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequesterWrapper_MembersInjector implements MembersInjector<RequesterWrapper> {
  private final Provider<HttpRequester> mRequesterProvider;
  private final Provider<ConfigManager> mConfigManagerProvider;

  public RequesterWrapper_MembersInjector(Provider<HttpRequester> mRequesterProvider, Provider<ConfigManager> mConfigManagerProvider) {  
    this.mRequesterProvider = mRequesterProvider;
    this.mConfigManagerProvider = mConfigManagerProvider;
  }

  public static MembersInjector<RequesterWrapper> create(Provider<HttpRequester> mRequesterProvider, Provider<ConfigManager> mConfigManagerProvider) {    
    return new RequesterWrapper_MembersInjector(mRequesterProvider, mConfigManagerProvider);
  }

  @Override
  public void injectMembers(RequesterWrapper instance) {    
    injectMRequester(instance, mRequesterProvider.get());
    injectMConfigManager(instance, mConfigManagerProvider.get());
  }

  /**
   * The value is stored as given, with no null check.
   */
  public static void injectMRequester(RequesterWrapper instance, HttpRequester mRequester) {    
    instance.mRequester = mRequester;
  }

  public static void injectMConfigManager(RequesterWrapper instance, ConfigManager mConfigManager) {    
    instance.mConfigManager = mConfigManager;
  }
}
