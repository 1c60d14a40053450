/*
 * Sets the one injected field, mContext, on an existing ApplicationRequestDetailBuilder.
 * injectMembers takes a value from the provider on each call, while the static injectMContext does
 * the bare assignment and is shared with ApplicationRequestDetailBuilder_Factory, so it needs no
 * provider.
 */
package com.dorromex.tappointauth.application.model;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationRequestDetailBuilder_MembersInjector implements MembersInjector<ApplicationRequestDetailBuilder> {
  private final Provider<Context> mContextProvider;

  public ApplicationRequestDetailBuilder_MembersInjector(Provider<Context> mContextProvider) {  
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ApplicationRequestDetailBuilder> create(Provider<Context> mContextProvider) {    
    return new ApplicationRequestDetailBuilder_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ApplicationRequestDetailBuilder instance) {    
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(ApplicationRequestDetailBuilder instance, Context mContext) {    
    // Direct assignment works because mContext is package-private; the value is stored as given,
    // without a null check.
    instance.mContext = mContext;
  }
}
