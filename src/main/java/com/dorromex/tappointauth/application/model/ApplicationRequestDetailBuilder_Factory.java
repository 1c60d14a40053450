/*
 * Supplies ApplicationRequestDetailBuilder instances: get() calls the no-argument constructor and
 * then sets mContext through the members injector's static setter. The context provider is asked
 * once per get() call.
 */
package com.dorromex.tappointauth.application.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationRequestDetailBuilder_Factory implements Factory<ApplicationRequestDetailBuilder> {
  private final Provider<Context> mContextProvider;

  public ApplicationRequestDetailBuilder_Factory(Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  @Override
  public ApplicationRequestDetailBuilder get() {    
    ApplicationRequestDetailBuilder instance = new ApplicationRequestDetailBuilder();
    ApplicationRequestDetailBuilder_MembersInjector.injectMContext(instance, mContextProvider.get());
    return instance;
  }

  public static ApplicationRequestDetailBuilder_Factory create(Provider<Context> mContextProvider) {    
    return new ApplicationRequestDetailBuilder_Factory(mContextProvider);
  }

  /** Proxy for constructor {@link ApplicationRequestDetailBuilder#ApplicationRequestDetailBuilder} */
  public static ApplicationRequestDetailBuilder newInstance() {    
    // The returned builder still has a null mContext, so it must be injected before create() reads
    // the package or configuration.
    return new ApplicationRequestDetailBuilder();
  }
}
